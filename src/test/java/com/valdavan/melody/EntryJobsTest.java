/*
 * Drives the entry screens under Robolectric against the server that the base class posts to: the
 * language picker, the phone and tablet home screens, the side drawer and the options menu. Each
 * test builds an activity and waits with until for background results to reach the main looper. It
 * then acts on views by id or by their visible text, and reads the intent the activity asked to
 * start from its shadow. The helpers lay, find and tap reach list rows by their text: find walks
 * the view tree depth first, and tap climbs to a clickable ancestor. Some tests change
 * process-wide state that later steps read, such as the default locale or the stored access token.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdavan.melody.adapters.VideosListAdapter;
import com.valdavan.melody.adapters.news.VideoAdapter;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AdsUtils;
import com.valdavan.melody.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the language screen, the home screen (phone and tablet), the side drawer and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest extends Jobs {

    /**
     * Polls the main looper until the phone home list has an adapter, because the featured videos
     * arrive from a background request; until fails the test if twenty seconds pass without one.
     */
    private static ListView featuredList(VODFeaturedActivity home) {
        final ListView list = (ListView) home.findViewById(R.id.activity_vod_featured_lv_listing);
        until(() -> list.getAdapter() != null);
        return list;
    }

    /** Measures and lays out a list as a tall screen would, so that its rows are there. */
    static void lay(View list) {
        // EXACTLY specs fix the size at 480 by 4000 pixels whatever the layout params say. The
        // large height lets the list build rows for as many items as fit, so find can reach rows
        // well down the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Measuring alone does not position the children; layout is the step that makes the list
        // place its row views under it.
        list.layout(0, 0, 480, 4000);
    }

    /** The first view under root whose text is the given one, or null. */
    static View find(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled or non-String text
        // still matches. The root is tested before its children, which makes the search pre-order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Children are searched in index order, and the first hit in any subtree wins, so when two
        // views show the same text the earlier one in a pre-order walk is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Finds the view that shows the text and clicks the nearest view with a click listener, either
     * that view or one of its ancestors; the assertion message names the text when nothing shows
     * it.
     */
    static void tap(View root, String text) {
        View row = find(root, text);
        assertNotNull("no row " + text, row);
        // A row's text often sits in a plain TextView inside a clickable row, so the loop climbs
        // through parents until it reaches the view that has the listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** J1: Arabic on the language screen gives a right-to-left home screen in Arabic. */
    @Test
    public void arabicOnTheLanguageScreenLeadsToAnArabicHome() {
        // setup runs create, start, resume and visible, so the language images can be clicked at
        // once.
        LanguageSelectActivity language = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        language.findViewById(R.id.activity_language_iv_arabic).performClick();
        // Picking a language finishes the picker, so Back does not return to it; the next screen
        // is read from the picker's shadow.
        assertTrue(language.isFinishing());

        // next asserts that the picker asked for the home screen and builds it from that same
        // intent, extras included.
        VODFeaturedActivity home = next(language, VODFeaturedActivity.class);
        // The decor view takes its layout direction from the configuration's locale, and Arabic
        // must give right-to-left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
        ListView list = featuredList(home);
        lay(list);
        // The list must show an Arabic featured title, which proves that the content language
        // changed and not only the layout direction.
        assertNotNull(find(list, "طريق الصحراء"));
    }

    /** J2: Settings' language row switches English to Arabic and back; the open home screen comes back in it. */
    @Test
    public void settingsSwitchesTheLanguageAndOpenScreensRestartInIt() {
        // The test starts from English, so the first pass of the loop has a known language to
        // switch away from.
        LanguageSelectActivity language = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        language.findViewById(R.id.activity_language_iv_english).performClick();
        // The controller is kept, not only the activity, so the home screen can later be paused,
        // stopped and restarted as if the user went to Settings and came back.
        ActivityController<VODFeaturedActivity> homeController = Robolectric.buildActivity(VODFeaturedActivity.class,
                shadowOf(language).getNextStartedActivity()).setup();
        VODFeaturedActivity home = homeController.get();
        // Each pass flips the current language, so the first pass goes from English to ar and the
        // second from ar to en; this checks that the row toggles in both directions.
        for (String expected : new String[] {"ar", "en"}) {
            home.onOptionsItemSelected(new RoboMenuItem(R.id.melody_option_menu_settings));
            // The home screen is paused and stopped before Settings opens, as a covered screen
            // would be, so that its restart is where the test expects it to notice the change.
            homeController.pause().stop();
            SettingsActivity settings = next(home, SettingsActivity.class);
            settings.findViewById(R.id.activity_settings_tv_change_language).performClick();
            assertTrue(settings.isFinishing());
            // Locale.getDefault is process-wide, so the switch shows up here directly and in every
            // activity built after it.
            assertEquals(expected, Locale.getDefault().getLanguage());

            // Restarting the old home screen must make it finish and ask for a fresh copy of
            // itself; the test then builds that copy from the intent.
            homeController.restart().start().resume();
            assertTrue(home.isFinishing());
            Intent again = shadowOf(home).getNextStartedActivity();
            assertEquals(VODFeaturedActivity.class.getName(), again.getComponent().getClassName());
            // The new controller replaces the old one, so the next pass pauses and restarts the
            // fresh home screen and not the finished one.
            homeController = Robolectric.buildActivity(VODFeaturedActivity.class, again).setup();
            home = homeController.get();
            assertEquals(expected.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR,
                    home.getWindow().getDecorView().getLayoutDirection());
            // The home screen's own language flag must agree with the locale after every restart.
            assertEquals(expected.equals("ar"), home._isArabic);
        }
    }

    /** J8: a tap on a featured item opens what its VideoType says. */
    @Test
    public void aFeaturedItemOpensWhatItsTypeSays() {
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        ListView list = featuredList(home);

        // A null view passes the position and id straight to the list's item click listener, so no
        // row has to be laid out. The item order checked below is movie, pack, series, music,
        // episode.
        list.performItemClick(null, 0, 0);
        Intent movie = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), movie.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing VideoId fails this check instead of passing
        // it.
        assertEquals(101, movie.getIntExtra("VideoId", 0));

        list.performItemClick(null, 1, 1);
        Intent pack = shadowOf(home).getNextStartedActivity();
        assertEquals(MoviePacksDetailActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals(1, pack.getIntExtra("CollectionId", 0));
        // Only the presence of the Arabic pack name is checked, not its text.
        assertNotNull(pack.getStringExtra("CollectionNameArb"));

        list.performItemClick(null, 2, 2);
        Intent series = shadowOf(home).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(301, series.getIntExtra("SeriesId", 0));

        list.performItemClick(null, 3, 3);
        Intent music = shadowOf(home).getNextStartedActivity();
        // No user is signed in, so the music item is expected to go to LoginActivity, which
        // carries the VideoId on.
        assertEquals(LoginActivity.class.getName(), music.getComponent().getClassName());
        assertEquals(201, music.getIntExtra("VideoId", 0));

        list.performItemClick(null, 4, 4);
        // The episode's activity starts only after the main looper runs further, so the test waits
        // for the intent before reading it.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent episode = shadowOf(home).getNextStartedActivity();
        assertEquals(EpisodeDetailActivity.class.getName(), episode.getComponent().getClassName());
        assertEquals(312, episode.getIntExtra("VideoId", 0));
        // The episodes travel as a serialized VideoList. A size above one shows that the series'
        // list was passed, not just the tapped episode.
        assertTrue(((VideoList) episode.getSerializableExtra("SeriesEpisodes")).videoDetail.size() > 1);
    }

    /** J8: a featured episode that has no title still shows its episode line. */
    @Test
    public void aFeaturedEpisodeWithoutATitleShowsItsEpisode() {
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        ListView list = featuredList(home);
        // The adapter draws from the list held in the private mVideoList, so clearing the title
        // there and asking for a new view of item 4 shows how an episode with no title is drawn.
        VideoDetail episode = ((VideoList) ReflectionHelpers.getField(home, "mVideoList")).videoDetail.get(4);
        episode.EnglishTitle = null;
        // A null convertView forces a newly inflated row, so nothing left from an earlier bind can
        // mask the result.
        View row = list.getAdapter().getView(4, null, list);
        // The episode line must end with the suffix_ep string followed directly by EpisodeNumber.
        assertTrue(((TextView) row.findViewById(R.id.item_featured_movies_list_mobile_tv_episode_detail)).getText().toString()
                .endsWith(home.getString(R.string.suffix_ep) + episode.EpisodeNumber));
    }

    /** J8 on a tablet: the grid carries an ad row; a music item after it plays that item (through the login check). */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletHomeHasAdRowsAndPlaysTheTappedMusic() {
        // The sw720dp qualifier gives the home screen its tablet layout, a RecyclerView grid, in
        // place of the phone ListView.
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);
        // More than five items means the list has arrived with the ad row that addAds puts at
        // index 4.
        until(() -> grid.getAdapter().getItemCount() > 5);
        VideoAdapter adapter = (VideoAdapter) grid.getAdapter();
        assertEquals(VideoAdapter.ADS_ITEM_TYPE, adapter.getItemViewType(4));

        // Scrolling to the last item and laying out the grid binds a view holder for it;
        // findViewHolderForAdapterPosition returns null for positions that have no bound holder.
        int last = adapter.getItemCount() - 1;
        grid.scrollToPosition(last);
        lay(grid);
        grid.findViewHolderForAdapterPosition(last).itemView.performClick();
        Intent music = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), music.getComponent().getClassName());
        // The id must be the tapped item's own id, so an off-by-one caused by the ad row shifting
        // positions would show up as a wrong id.
        assertEquals(202, music.getIntExtra("VideoId", 0));
    }

    /** J8 on a tablet: a shorter list that comes while a thumbnail loads (not in memory yet); the load still ends its spinner. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletHomeTakesAShorterListWhileAThumbnailLoads() {
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);
        until(() -> grid.getAdapter().getItemCount() > 5);
        VideoAdapter adapter = (VideoAdapter) grid.getAdapter();
        // Clearing the memory cache means the thumbnail for the next row is not served from
        // memory, so its load is still running when the list is replaced.
        ImageLoader.getInstance().clearMemoryCache();
        // Binding the last row starts that row's thumbnail load.
        View row = MoviesJobsTest.row(grid, adapter.getItemCount() - 1);
        // A one-item list replaces the longer one while the load runs, so the row's old position
        // no longer exists in the adapter.
        adapter.setVideos(new ArrayList<>(Collections.singletonList(new VideoDetail(false))));
        // When the load finishes, it must still hide the spinner of the row that started it, even
        // though that row's position is now past the end of the list.
        until(() -> row.findViewById(R.id.item_featured_movies_list_pb_progress).getVisibility() == View.INVISIBLE);
    }

    /** The home list's sections: four videos under the first header, then up to ten under each next one, none empty. */
    @Test
    public void homeListSectionsHoldEveryVideo() {
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        for (int size : new int[] {3, 14}) {
            ArrayList<VideoDetail> videos = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                videos.add(new VideoDetail(false));
            }
            VideosListAdapter adapter = new VideosListAdapter(home, videos);
            StringBuilder counts = new StringBuilder();
            // Each count is followed by a space, so one string compares every section at once and
            // also shows whether an extra section is present.
            for (int h = 0; h < adapter.getNumHeaders(); h++) {
                counts.append(adapter.getCountForHeader(h)).append(' ');
            }
            // Three videos fill only the first section, which holds up to four. Fourteen split
            // into four and ten, so no third header appears.
            assertEquals(size == 3 ? "3 " : "4 10 ", counts.toString());
        }
    }

    /** The ad rows go in at 4, then after every eight items (13, 22, ...); a list shorter than four gets none. */
    @Test
    public void adRowsGoInAtFourThenAfterEveryEightItems() {
        ArrayList<VideoDetail> videos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            videos.add(new VideoDetail(false));
        }
        // Three items come before the first ad slot at index 4, so addAds leaves the size at
        // three.
        assertEquals(3, AdsUtils.addAds(videos).size());
        // Twenty-two more items are added to the same list, 25 in all. The return value of addAds
        // is ignored next, so the ads are expected to be inserted in place.
        for (int i = 0; i < 22; i++) {
            videos.add(new VideoDetail(false));
        }
        AdsUtils.addAds(videos);
        StringBuilder ads = new StringBuilder();
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).isAds) {
                ads.append(i).append(' ');
            }
        }
        // The ads at indices 4, 13 and 22 leave eight videos between each pair. Twenty-five videos
        // plus three ads make 28 entries, which is too few to reach a fourth slot at index 31.
        assertEquals("4 13 22 ", ads.toString());
    }

    /** J12: the drawer shows Live TV (Live Now, the server's channels) and On Demand; a tap opens the screen or channel. */
    @Test
    public void drawerOpensLiveNowChannelsAndOnDemandScreens() {
        // The expansion flags are static and outlive a single test, so they are cleared first;
        // otherwise a section left open by an earlier test would already show Live Now.
        AppConstants.isLiveTvExpanded = AppConstants.isChannelsExpanded = AppConstants.isVodExpanded = false;
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        final View drawer = home.findViewById(R.id.activity_live_now_featured_vsv_listing);
        // The drawer's entries appear after its data loads, so the test waits for the Live TV
        // header.
        until(() -> find(drawer, "Live TV") != null);
        // Live Now sits inside the collapsed Live TV section, so it must not be shown yet.
        assertNull(find(drawer, "Live Now"));

        // The order of taps matters: each tap expands a section whose rows the following taps
        // need.
        tap(drawer, "Live TV");
        tap(drawer, "Channels");
        tap(drawer, "Live Now");
        assertEquals(LiveNowFeaturedActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(drawer, "Tarab TV");
        Intent channel = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        // The channel's English name goes in channelName, and a separate Arabic name must be
        // present in channelNameArb.
        assertEquals("Tarab TV", channel.getStringExtra("channelName"));
        assertNotNull(channel.getStringExtra("channelNameArb"));

        tap(drawer, "On Demand");
        tap(drawer, "Plays");
        Intent plays = shadowOf(home).getNextStartedActivity();
        assertEquals(MoviesListingActivity.class.getName(), plays.getComponent().getClassName());
        // Plays opens the shared listing with play set to 1. The default of -1 in getInt makes a
        // missing extra fail.
        assertEquals(1, plays.getExtras().getInt("play", -1));
    }

    /** The options menu: each item opens its screen; Movies, Plays and Classics open the listing with "play" 0, 1, 2. */
    @Test
    public void optionsMenuItemsOpenTheirScreens() {
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        // items and screens are parallel arrays, so the menu item at each index must open the
        // screen at the same index.
        int[] items = {R.id.melody_option_menu_home, R.id.melody_option_menu_movies, R.id.melody_option_menu_plays,
                R.id.melody_option_menu_classics, R.id.melody_option_menu_series, R.id.melody_option_menu_music,
                R.id.melody_option_menu_collections, R.id.melody_option_menu_watchlist, R.id.melody_option_menu_settings};
        Class<?>[] screens = {VODFeaturedActivity.class, MoviesListingActivity.class, MoviesListingActivity.class,
                MoviesListingActivity.class, SeriesActivity.class, MusicListingActivity.class, VODCollectionActivity.class,
                LoginActivity.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.onOptionsItemSelected(new RoboMenuItem(items[i]));
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Indices 1 to 3 are Movies, Plays and Classics, and i - 1 gives their play values of
            // 0, 1 and 2.
            if (i >= 1 && i <= 3) {
                assertEquals(i - 1, intent.getExtras().getInt("play", -1));
            }
        }
        // Signed out, Watchlist opened LoginActivity inside the loop; once signInNewUser stores a
        // token, the same item must open WatchlistActivity.
        signInNewUser();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.melody_option_menu_watchlist));
        assertEquals(WatchlistActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
