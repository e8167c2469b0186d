/*
 * Drives the music screens end to end under Robolectric. openMusic reaches MusicListingActivity
 * from the home screen's options menu. tapTab and tap click a tab or a list row and then call
 * idle, and letter finds the A-Z grid under one index letter. Each test follows one path from a
 * listing to a started activity and checks it with assertPlays, which takes the next started
 * Intent off the queue, so a test that checks several taps must call it once per tap and in the
 * same order. clipsWithoutCast enters from a title's cast grid and edits the grid adapter's
 * mVideoList before any cell is drawn.
 */
package com.valdavan.melody;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.valdavan.melody.adapters.news.MusicAtoZAdapter;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Music (J18-J20): the Featured, A-Z and Genres tabs of MusicListingActivity, and a singer's videos. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest extends Jobs {

    /** The home screen's options menu opens the music screen on its Featured tab. */
    static MusicListingActivity openMusic() {
        // setup() runs the whole create, start and resume sequence, so the options menu can be
        // used at once.
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.melody_option_menu_music));
        // next yields the MusicListingActivity started from home, which every music test then
        // drives.
        return next(home, MusicListingActivity.class);
    }

    static void tapTab(Activity music, int index) {
        ((TabHost) music.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
        // idle() lets the work queued by the click run before the caller looks up views in the new
        // tab.
        idle();
    }

    static void tap(AdapterView<?> list, int position) {
        // No row view is passed, so the list's OnItemClickListener gets a null view and the
        // position reused as the row id.
        list.performItemClick(null, position, position);
        idle();
    }

    /** Taps a letter in the A-Z index and returns the grid of clips under that letter. */
    static GridView letter(Activity music, String letter, int gridId) {
        final ListView index = (ListView) music.findViewById(R.id.fragment_featured_movies_atoz_lv_index_list);
        // The index is filled later than the activity, so the scan waits until it has at least one
        // entry.
        until(() -> index.getAdapter().getCount() > 0);
        for (int i = 0; i < index.getAdapter().getCount(); i++) {
            // The adapter's item must be the letter string itself for equals to match, for example
            // "D"; every matching entry is tapped.
            if (letter.equals(index.getAdapter().getItem(i))) {
                tap(index, i);
            }
        }
        // After the tap each header row is followed by the grid row for its letter, so the loop
        // stops one child early because it reads child i + 1.
        ExpandableListView list = (ExpandableListView) music.findViewById(R.id.fragment_featured_movies_atoz_lv_list);
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            TextView header = (TextView) list.getChildAt(i).findViewById(R.id.item_movies_list_group_tv_index_name);
            // Grid rows have no header TextView and give null, so they are skipped; contentEquals
            // compares the CharSequence without converting it.
            if (header != null && letter.contentEquals(header.getText())) {
                return (GridView) list.getChildAt(i + 1).findViewById(gridId);
            }
        }
        // Reached when the letter is absent from the index or its header is not among the laid-out
        // children.
        throw new AssertionError("no letter " + letter + " shown");
    }

    /** The clip was handed to the login check: the player when signed in, else the login screen, with the clip. */
    static void assertPlays(Activity from, Class<?> screen, int videoId) {
        // getNextStartedActivity removes the Intent it returns, so each call checks a later start;
        // if nothing was started, getComponent fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // 0 is the fallback when the extra is missing, so a missing id fails against any real id.
        assertEquals(videoId, intent.getIntExtra(AppConstants.BUNDLE_VIDEO_ID, 0));
    }

    @Test
    public void featuredClipPlaysWhenSignedIn() {
        // Signed in, the tapped clip goes straight to FullscreenVideoActivity instead of
        // LoginActivity, as the tests without signIn show.
        signIn("demo@mediahub.example", "secret1");
        MusicListingActivity music = openMusic();
        final ListView list = (ListView) music.findViewById(R.id.fragment_music_featured_list_lv_listing);
        until(() -> list.getAdapter().getCount() == 5);
        tap(list, 0);
        // peek leaves the Intent queued, so assertPlays below can still consume and check it.
        Intent intent = shadowOf(music).peekNextStartedActivity();
        assertEquals("http://api.mediahub.example/media/moonlight-song.mp4", intent.getStringExtra(AppConstants.BUNDLE_VIDEO_URL));
        assertPlays(music, FullscreenVideoActivity.class, 201);
    }

    @Test
    public void atozClipPlaysThroughLogin() {
        MusicListingActivity music = openMusic();
        tapTab(music, 1);
        // Under D the phone grid holds exactly one clip, id 203.
        GridView grid = letter(music, "D", R.id.item_atoz_grid_child_lv_listview);
        assertEquals(1, grid.getAdapter().getCount());
        tap(grid, 0);
        // Nobody is signed in here, so the clip goes to LoginActivity with its id attached.
        assertPlays(music, LoginActivity.class, 203);
    }

    @Test
    public void genreClipPlaysThroughLogin() {
        MusicListingActivity music = openMusic();
        tapTab(music, 2);
        // On a phone the genre picker is a dialog; waiting for its list id skips any earlier
        // dialog that lacks it.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.popup_genre_lv_genre_list) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView genres = (ListView) picker.findViewById(R.id.popup_genre_lv_genre_list);
        assertEquals(2, genres.getAdapter().getCount());
        // Picking the second genre must close the picker and retitle tab 2 with the genre's name,
        // which the next lines check.
        tap(genres, 1);
        assertFalse(picker.isShowing());
        TabHost tabs = (TabHost) music.findViewById(android.R.id.tabhost);
        assertEquals("Tarab", ((TextView) tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_icon_title)).getText());
        final RecyclerView clips = (RecyclerView) music.findViewById(R.id.recycler_view);
        until(() -> clips.getAdapter().getItemCount() == 3);
        // The holder at position 0 must already be laid out; findViewHolderForAdapterPosition
        // returns null otherwise.
        clips.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertPlays(music, LoginActivity.class, 202);
    }

    /** A clip's row in the A-Z recycler list reports its tap to the listener. */
    @Test
    public void atozRecyclerRowReportsItsTap() {
        MusicListingActivity music = openMusic();
        final VideoDetail[] tapped = new VideoDetail[1];
        // The lambda stores the reported video in a one-slot array, because a lambda can only
        // capture effectively final locals.
        MusicAtoZAdapter adapter = new MusicAtoZAdapter(music, (video, position) -> tapped[0] = video);
        VideoDetail clip = new VideoDetail(false);
        adapter.setVideos(Collections.singletonList(clip));
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's public entry points, so
        // the adapter's own click wiring runs without a RecyclerView; a bare FrameLayout serves as
        // the parent.
        MusicAtoZAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(music), MusicAtoZAdapter.VIDEO_ITEM_TYPE);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        // assertSame demands the very instance that was bound, not an equal copy.
        assertSame(clip, tapped[0]);
    }

    @Test
    public void clipWithoutUrlGivesCannotPlayToast() {
        signIn("demo@mediahub.example", "secret1");
        MusicListingActivity music = openMusic();
        tapTab(music, 1);
        // The first clip under R has no playable URL, so even a signed-in tap must only toast.
        tap(letter(music, "R", R.id.item_atoz_grid_child_lv_listview), 0);
        assertEquals(music.getString(R.string.toast_alert_text_cannot_play), ShadowToast.getTextOfLatestToast());
        // null shows that no activity was queued after the toast.
        assertNull(shadowOf(music).getNextStartedActivity());
    }

    /** A singer in a title's cast opens that singer's clips over the A-Z tab; Back returns to the A-Z list. */
    @Test
    public void singersVideosFromCastThenBackToTabs() {
        // Title 123 has three cast members; the one at index 2 is a singer, and tapping it opens
        // MusicListingActivity.
        Intent intent = new Intent().putExtra(AppConstants.BUNDLE_VIDEO_ID, 123).putExtra(AppConstants.BUNDLE_MOVIE_TITLE, "Classics");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        final GridView cast = (GridView) detail.findViewById(R.id.activity_video_detail_gv_cast_n_crew);
        until(() -> cast.getAdapter().getCount() == 3);
        tap(cast, 2);
        MusicListingActivity music = next(detail, MusicListingActivity.class);
        assertEquals("Rami Saleh", ((TextView) music.findViewById(R.id.fragment_music_singers_detail_list_tv_name)).getText());
        final GridView clips = (GridView) music.findViewById(R.id.fragment_music_singers_detail_list_gv_listing);
        until(() -> clips.getAdapter().getCount() == 3);
        tap(clips, 1);
        // The second clip, id 203, needs login because nobody is signed in.
        assertPlays(music, LoginActivity.class, 203);

        // Back from the singer's clips must not finish the activity; it must return to tab 1, the
        // A-Z list.
        music.onBackPressed();
        idle();
        assertFalse(music.isFinishing());
        assertEquals(1, ((TabHost) music.findViewById(android.R.id.tabhost)).getCurrentTab());
        // letter throws when W is not shown, so reaching the end of this call is the check.
        letter(music, "W", R.id.item_atoz_grid_child_lv_listview);
    }

    /** The clips of Rami Saleh, opened from the cast of "A Summer in Beirut"; the second one comes without its cast list. */
    static GridView clipsWithoutCast() {
        Intent intent = new Intent().putExtra(AppConstants.BUNDLE_VIDEO_ID, 123).putExtra(AppConstants.BUNDLE_MOVIE_TITLE, "Classics");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        final GridView cast = (GridView) detail.findViewById(R.id.activity_video_detail_gv_cast_n_crew);
        until(() -> cast.getAdapter().getCount() == 3);
        tap(cast, 2);
        final GridView clips = (GridView) next(detail, MusicListingActivity.class).findViewById(R.id.fragment_music_singers_detail_list_gv_listing);
        until(() -> clips.getAdapter().getCount() == 3);
        // ReflectionHelpers reads the adapter's private mVideoList; the recycled-cell tests rely
        // on getView reading this same list.
        List<VideoDetail> videos = ReflectionHelpers.getField(clips.getAdapter(), "mVideoList");
        // After this, cell 0 has a singer and cell 1 has none, which is what the recycled-cell
        // tests compare.
        videos.get(1).CastAndCrew = null;
        return clips;
    }

    /** A cell scrolled from the first clip to one without its cast shows neither the last singer nor the " / " after the title. */
    @Test
    public void recycledCellOfAClipWithoutCastDropsTheSinger() {
        GridView clips = clipsWithoutCast();
        // Binding position 0 into a fresh cell and then position 1 into that same cell mimics a
        // scroll reusing the view, so anything left over from position 0 would still show.
        View cell = clips.getAdapter().getView(0, null, clips);
        clips.getAdapter().getView(1, cell, clips);
        // Both the singer field and the " / " after the title must be gone, leaving only the
        // second clip's title.
        assertEquals("", ((TextView) cell.findViewById(R.id.item_music_grid_tv_singername)).getText().toString());
        assertEquals("Dance of the Sea", ((TextView) cell.findViewById(R.id.item_music_grid_tv_title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletClipWithoutCastShowsNoSinger() {
        GridView clips = clipsWithoutCast();
        View cell = clips.getAdapter().getView(0, null, clips);
        clips.getAdapter().getView(1, cell, clips);
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.item_music_grid_tv_singername).getVisibility());
        assertEquals("Dance of the Sea", ((TextView) cell.findViewById(R.id.item_music_grid_tv_title)).getText().toString());
    }

    /** On a tablet the tabs use their tablet views: a card grid with ad rows, a wide A-Z grid, a genre popup. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletTabsPlayThroughLogin() {
        MusicListingActivity music = openMusic();
        final RecyclerView featured = (RecyclerView) music.findViewById(R.id.recycler_view);
        // The tablet Featured list counts six items, one more than the phone's five, so position 1
        // is the clip with id 202.
        until(() -> featured.getAdapter().getItemCount() == 6);
        featured.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertPlays(music, LoginActivity.class, 202);

        tapTab(music, 1);
        // The tablet A-Z grid uses item_atoz_grid_child_gv_gridview in place of the phone list id.
        tap(letter(music, "O", R.id.item_atoz_grid_child_gv_gridview), 0);
        assertPlays(music, LoginActivity.class, 204);

        tapTab(music, 2);
        // On a tablet the genre picker is a PopupWindow, found through the application's shadow
        // rather than ShadowDialog.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap((ListView) popup.getContentView().findViewById(R.id.popup_genre_lv_genre_list), 0);
        assertFalse(popup.isShowing());
        // After the first genre is picked, its clips are grouped by letter; position 1 under M is
        // id 205.
        tap(letter(music, "M", R.id.item_atoz_grid_child_gv_gridview), 1);
        assertPlays(music, LoginActivity.class, 205);
    }
}
