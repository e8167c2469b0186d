/*
 * Drives the movies, plays and classics screens under Robolectric and checks what they show and
 * which activities they start. Each test builds its activities and moves through tabs, pickers,
 * lists and buttons with performItemClick and performClick. It then reads the screen back through
 * shown(), which flattens a view tree and every adapter row into one pipe-separated string.
 * Helpers from Jobs (until, next, started, text, signIn, signInNewUser) do the waiting, fetch
 * launched activities and intents, and sign users in. Assertions compare exact strings, so row
 * order, hidden views and the '|' separators all affect the result.
 */
package com.valdavan.melody;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdavan.melody.adapters.GenresVideosListAdapter;
import com.valdavan.melody.adapters.news.GenresVideoAdapter;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Movies, plays and classics (J13-J17): the listing's tabs, packs, a title's detail and the detail overlay. */
@RunWith(RobolectricTestRunner.class)
public class MoviesJobsTest extends Jobs {

    /** The app looks up the user's country when it starts; the catalogue answers for that country (here the Emirates). */
    @Before
    public void located() {
        // An empty stored location counts as not yet resolved. Tests therefore wait for any
        // non-empty value before opening screens that request the catalogue.
        until(() -> !SharedPreferencesUtils.getCurrentLocation(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** Opens Movies, Plays or Classics from the home screen's options menu. */
    static MoviesListingActivity open(int menuItem) {
        // setup() takes the home activity through create, start and resume so its options menu
        // handler can run. menuItem is the menu resource id, wrapped unchanged in a RoboMenuItem.
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(menuItem));
        // next is given the home activity and the expected class, and returns the listing activity
        // that the menu choice launched.
        return next(home, MoviesListingActivity.class);
    }

    /** Selects a tab and waits until its fragment shows something. */
    static View tab(MoviesListingActivity movies, int index, String shows) {
        // The tab's fragment may fill in later than the switch, so the condition passed to until
        // polls the rendered text rather than checking once. The returned container is the single
        // realtabcontent view shared by all tabs, so callers keep reading it after later tab
        // changes.
        movies.setCurrentTab(index);
        View content = movies.findViewById(R.id.realtabcontent);
        until(() -> shown(content).contains(shows));
        return content;
    }

    /** The texts a view shows, with every row of its lists as their own adapters make them. */
    static String shown(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    /**
     * Raw Adapter and RecyclerView.Adapter types let any adapter be walked regardless of its item
     * type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void collect(View v, StringBuilder out) {
        // A view that is INVISIBLE or GONE is dropped together with its whole subtree, so hidden
        // labels never reach the string.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Every TextView adds its text plus '|', so two labels "A" and "B" read "A|B|". An
            // empty TextView adds a bare '|', which tests later collapse by replacing "||" with
            // "|".
            out.append(((TextView) v).getText()).append('|');
        }
        // An AdapterView is read through its adapter, not through its attached children. Every
        // position is rendered, including rows scrolled off screen, and a null convertView
        // inflates each row fresh. An adapter with zero items adds nothing.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                collect(a.getView(i, null, (ViewGroup) v), out);
            }
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView.Adapter a = ((RecyclerView) v).getAdapter();
            for (int i = 0; i < a.getItemCount(); i++) {
                collect(row((RecyclerView) v, i), out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter a = list.getAdapter();
        // Asking getItemViewType first keeps mixed-layout lists from binding a position into a
        // holder of the wrong type.
        RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Depth-first search returning the first visible view of the given type, in child order, or
     * null when none exists. A matching but hidden view is skipped, yet its children are still
     * searched. Unlike collect, children of a hidden non-matching group are also searched.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asserts that the activity asked for a title's detail screen, as every movie list sends it. */
    static void opensDetail(Activity from, int videoId) {
        // started is given the source activity and target class and returns the launching intent.
        // Missing int extras read as 0, so a missing VideoId fails unless the expected id is 0.
        Intent intent = started(from, VideoDetailActivity.class);
        assertEquals(videoId, intent.getIntExtra("VideoId", 0));
        assertTrue(intent.getBooleanExtra("isFromMovie", false));
        assertEquals("Movies", intent.getStringExtra("name"));
    }

    /**
     * Reads the title TextView inside the custom action-bar view. An activity that is not an
     * AppCompatActivity would throw ClassCastException here.
     */
    static String title(Activity a) {
        return ((TextView) ((android.support.v7.app.AppCompatActivity) a).getSupportActionBar().getCustomView()
                .findViewById(R.id.action_bar_live_now_featured_tv_title)).getText().toString();
    }

    static ListView genrePicker() {
        // The genre dialog can appear after the tab switch, so this waits until a showing dialog
        // holds the genre list.
        until(() -> picker() != null);
        return picker();
    }

    private static ListView picker() {
        // Scans every dialog shown so far, skipping dismissed ones, and returns the first whose
        // layout contains the genre list.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.popup_genre_lv_genre_list) != null) {
                return (ListView) d.findViewById(R.id.popup_genre_lv_genre_list);
            }
        }
        return null;
    }

    static String label(MoviesListingActivity movies, int tab) {
        // Reads the tab's indicator view. After a genre pick this is the genre name plus '|', for
        // example "Action|".
        return shown(movies.mTabWidget.getChildTabViewAt(tab));
    }

    static VideoDetailActivity detail(int videoId) {
        // Builds the detail screen directly with the same three extras a list sends, bypassing the
        // listing.
        return Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("VideoId", videoId)
                .putExtra("isFromMovie", true).putExtra("name", "Movies")).setup().get();
    }

    /** J13: Movies from the menu has its four tabs; Featured lists the featured movies only, and a tap opens the title. */
    @Test
    public void featuredMoviesOpenATitle() {
        MoviesListingActivity movies = open(R.id.melody_option_menu_movies);
        assertEquals("Movies", title(movies));
        // The tab widget's indicator labels in order, each followed by '|'. Plays and Classics
        // below each yield three labels instead of four.
        assertEquals("Featured|A-Z|Genres|Packs|", shown(movies.mTabWidget));
        // Waiting for one known title means the featured fragment has loaded before the full text
        // is read.
        String featured = shown(tab(movies, 0, "Desert Road"));
        assertTrue(featured.contains("Family Business|") && featured.contains("Cairo Nights|"));
        assertFalse(featured.contains("The Neighbours") || featured.contains("Letters from Alexandria"));
        ((ListView) movies.findViewById(R.id.fragment_featured_movies_list_lv_listing)).performItemClick(null, 3, 0);
        opensDetail(movies, 104);
    }

    /** Plays and Classics ("play" 1 and 2) show their own titles and packs, and each leaves out the tab it lacks. */
    @Test
    public void playsAndClassicsShowTheirOwnTitles() {
        MoviesListingActivity plays = open(R.id.melody_option_menu_plays);
        assertEquals("Plays", title(plays));
        // Plays has no Genres tab, so Packs sits at index 2 there, while for Movies it sits at
        // index 3.
        assertEquals("Featured|A-Z|Packs|", shown(plays.mTabWidget));
        String featured = shown(tab(plays, 0, "The Neighbours"));
        assertFalse(featured.contains("Desert Road") || featured.contains("Letters from Alexandria"));
        String packs = shown(tab(plays, 2, "Comedy on Stage"));
        assertTrue(packs.contains("Theatre Classics") && !packs.contains("Eid Blockbusters"));

        // A second listing opened from a new home activity within the same test, checked
        // independently of the first.
        MoviesListingActivity classics = open(R.id.melody_option_menu_classics);
        assertEquals("Classics", title(classics));
        assertEquals("Featured|A-Z|Genres|", shown(classics.mTabWidget));
        featured = shown(tab(classics, 0, "Letters from Alexandria"));
        assertFalse(featured.contains("Desert Road") || featured.contains("The Neighbours"));
    }

    /** J14: A-Z groups the titles under their first letters in the server's order, all open; the index and a title lead on. */
    @Test
    public void aToZGroupsTitlesByFirstLetter() {
        MoviesListingActivity movies = open(R.id.melody_option_menu_movies);
        View content = tab(movies, 1, "The Last Train");
        // The runtime lines such as "99 mins|" are stripped first, then doubled separators from
        // empty labels are collapsed. What remains is each letter header followed by its titles,
        // and then the side index's letters, because the index list comes after the grouped list
        // in the view tree.
        assertEquals("C|Cairo Nights|D|Desert Road|F|Family Business|G|Golden Sands|S|Silent Harbour|T|The Last Train|C|D|F|G|S|T|",
                shown(content).replaceAll("\\d+ mins\\|", "").replace("||", "|"));
        ListView index = (ListView) content.findViewById(R.id.fragment_featured_movies_atoz_lv_index_list);
        assertEquals("C|D|F|G|S|T|", shown(index));
        ExpandableListView groups = (ExpandableListView) content.findViewById(R.id.fragment_featured_movies_atoz_lv_list);
        // Six groups, one per letter C, D, F, G, S and T, all expected expanded.
        for (int g = 0; g < 6; g++) {
            assertTrue(groups.isGroupExpanded(g));
        }
        // Index position 4 is the letter S, so the grouped list's selection must land in group 4.
        index.performItemClick(null, 4, 0);
        assertEquals(4, ExpandableListView.getPackedPositionGroup(groups.getSelectedPosition()));
        // The packed position for group 5 (T), child 0 is converted to a flat adapter position
        // that counts group headers. That child row is then rendered detached, and the first
        // visible ListView inside it gets its row 0 tapped.
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(5, 0));
        find(groups.getAdapter().getView(flat, null, groups), ListView.class).performItemClick(null, 0, 0);
        opensDetail(movies, 104);
    }

    /** J15: the Genres tab offers the genres of movies; a pick relabels the tab and shows that genre's titles. With none, a toast. */
    @Test
    public void genresPickerThenTitles() {
        MoviesListingActivity movies = open(R.id.melody_option_menu_movies);
        movies.setCurrentTab(2);
        ListView picker = genrePicker();
        // Genre rows may include empty labels, so doubled separators are collapsed before
        // comparing the five genre names.
        assertEquals("Drama|Comedy|Action|Romance|Family|", shown(picker).replace("||", "|"));
        // Position 2 is "Action", which then becomes the Genres tab's label.
        picker.performItemClick(null, 2, 0);
        View content = movies.findViewById(R.id.realtabcontent);
        until(() -> shown(content).contains("The Last Train"));
        assertEquals("Action|", label(movies, 2));
        assertTrue(shown(content).contains("Desert Road") && !shown(content).contains("Cairo Nights"));
        // Row 1 of the genre's RecyclerView is bound detached and clicked, and must request title
        // 104.
        row(find(content, RecyclerView.class), 1).performClick();
        opensDetail(movies, 104);

        // A user where no classic is offered (the classics are licensed for the Emirates and Egypt only).
        SharedPreferencesUtils.setCurrentLocation(RuntimeEnvironment.getApplication(), "Jordan");
        MoviesListingActivity classics = open(R.id.melody_option_menu_classics);
        classics.setCurrentTab(2);
        // The toast may come after the genre request ends, so the condition keeps comparing the
        // latest toast with the no-genre string.
        until(() -> classics.getString(R.string.text_no_genre_found).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An episode of season 2 and a movie (no season), as a genre's list may hold them. */
    static List<VideoDetail> episodeThenMovie() {
        VideoDetail episode = new VideoDetail(false);
        // Season 2 with episode 5 is expected to render as "Season 2 Episode 5". The second item
        // keeps its defaults and stands for a movie.
        episode.Season = 2;
        episode.EpisodeNumber = 5;
        return Arrays.asList(episode, new VideoDetail(false));
    }

    /** J15: a genre row that showed an episode's line and is reused for a movie shows none. */
    @Test
    public void genreRowReusedForAMovieShowsNoEpisodeLine() {
        MoviesListingActivity movies = open(R.id.melody_option_menu_movies);
        GenresVideoAdapter adapter = new GenresVideoAdapter(movies);
        adapter.setVideos(episodeThenMovie());
        // The FrameLayout only serves as the inflation parent. The same holder is bound twice to
        // imitate RecyclerView reusing a row.
        GenresVideoAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(movies), GenresVideoAdapter.VIDEO_ITEM_TYPE);
        adapter.bindViewHolder(holder, 0);
        TextView line = (TextView) holder.itemView.findViewById(R.id.item_featured_movies_list_mobile_tv_episode);
        assertEquals("Season 2 Episode 5", line.getText().toString());
        adapter.bindViewHolder(holder, 1);
        // The reused row must clear the episode line, not keep "Season 2 Episode 5" from position
        // 0.
        assertEquals("", line.getText().toString());
    }

    /** The same for the genre list adapter of ListViews. */
    @Test
    public void genreListRowReusedForAMovieShowsNoEpisodeLine() {
        MoviesListingActivity movies = open(R.id.melody_option_menu_movies);
        GenresVideosListAdapter adapter = new GenresVideosListAdapter(movies, episodeThenMovie());
        View row = adapter.getView(0, null, new FrameLayout(movies));
        TextView line = (TextView) row.findViewById(R.id.item_featured_movies_list_mobile_tv_episode);
        assertEquals("Season 2 Episode 5", line.getText().toString());
        // Passing the first row back as convertView makes the adapter reuse it, so line still
        // points at the same TextView.
        adapter.getView(1, row, new FrameLayout(movies));
        assertEquals("", line.getText().toString());
    }

    /** Slip: on a 600dp tablet (is_Tablet600 only) the picked genre's titles show, grouped A-Z. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void genreTitlesOnA600dpTablet() {
        MoviesListingActivity movies = open(R.id.melody_option_menu_movies);
        movies.setCurrentTab(2);
        genrePicker().performItemClick(null, 2, 0);
        View content = movies.findViewById(R.id.realtabcontent);
        until(() -> shown(content).contains("The Last Train"));
        // With runtimes stripped, only D and T headers remain, each with its Action title,
        // followed by the index letters D and T.
        assertEquals("D|Desert Road|T|The Last Train|D|T|", shown(content).replaceAll("\\d+ mins\\|", "").replace("||", "|"));
    }

    /** J16: Packs lists the movie packs; a pack shows its titles under its name without the tabs, and Back returns. */
    @Test
    public void packsThenAPacksTitlesAndBack() {
        MoviesListingActivity movies = open(R.id.melody_option_menu_movies);
        // Packs is tab index 3 for Movies. Waiting for one pack name means the pack list has
        // loaded.
        View content = tab(movies, 3, "Eid Blockbusters");
        assertTrue(shown(content).contains("Family Nights") && !shown(content).contains("Comedy on Stage"));
        ((ListView) content.findViewById(R.id.fragment_featured_movies_collection_list_lv_list)).performItemClick(null, 0, 0);
        until(() -> shown(content).contains("Cairo Nights"));
        // While a pack's titles show, the tab widget is GONE, which also keeps its labels out of
        // shown().
        assertEquals(View.GONE, movies.mTabWidget.getVisibility());
        ((AdapterView<?>) movies.findViewById(R.id.item_featured_movies_collection_gv_grid)).performItemClick(null, 1, 0);
        opensDetail(movies, 104);
        // Back must bring the pack list and the tab widget back rather than closing the listing.
        movies.onBackPressed();
        until(() -> shown(content).contains("Family Nights"));
        assertEquals(View.VISIBLE, movies.mTabWidget.getVisibility());
    }

    /** J16: a movie pack on the home screen opens its titles under the pack's name and "Movies". */
    @Test
    public void moviePackFromTheHomeScreen() {
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.activity_vod_featured_lv_listing);
        // Position 1 is tapped next, so the adapter must hold more than one row before the click.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 0);
        MoviePacksDetailActivity pack = next(home, MoviePacksDetailActivity.class);
        assertEquals("Movies", title(pack));
        // android.R.id.content is the root of the activity's own layout, so shown() covers the
        // whole pack screen.
        View content = pack.findViewById(android.R.id.content);
        until(() -> shown(content).contains("Cairo Nights"));
        ((AdapterView<?>) pack.findViewById(R.id.item_featured_movies_collection_gv_grid)).performItemClick(null, 2, 0);
        opensDetail(pack, 105);
    }

    /** J17: a title's detail shows its text and cast; Play goes through the login check; Share takes the title. */
    @Test
    public void titleDetailPlaysAndShares() {
        MoviesListingActivity movies = open(R.id.melody_option_menu_movies);
        tab(movies, 0, "Desert Road");
        ((ListView) movies.findViewById(R.id.fragment_featured_movies_list_lv_listing)).performItemClick(null, 0, 0);
        VideoDetailActivity detail = next(movies, VideoDetailActivity.class);
        // text reads a TextView by id. The title only matches once the detail request has filled
        // the screen.
        until(() -> text(detail, R.id.activity_video_detail_tv_title).equals("Desert Road"));
        assertEquals("Movies", title(detail));
        // Reading from drawer_layout gathers the runtime, watchlist button, synopsis and cast in
        // one string.
        String shown = shown(detail.findViewById(R.id.drawer_layout));
        assertTrue(shown.contains("Runtime: 118 mins|Add to Watchlist|"));
        assertTrue(shown.contains("Two brothers cross the desert"));
        assertTrue(shown.contains("Karim Nassar") && shown.contains("Omar Fawzi") && shown.contains("Director"));

        // Signed out, Play starts LoginActivity carrying the title's id, stream, thumbnail and
        // name.
        detail.findViewById(R.id.activity_video_detail_iv_play).performClick();
        Intent login = started(detail, LoginActivity.class);
        assertEquals(101, login.getIntExtra("VideoId", 0));
        assertEquals("http://api.mediahub.example/media/desert-road.mp4", login.getStringExtra("VideoUrl"));
        assertEquals("http://api.mediahub.example/images/poster.png", login.getStringExtra("VideoThumb"));
        assertEquals("Desert Road", login.getStringExtra("VideoName"));
        signIn("demo@mediahub.example", "secret1");
        // After signIn the same Play button must go straight to the fullscreen player with the
        // same id.
        detail.findViewById(R.id.activity_video_detail_iv_play).performClick();
        assertEquals(101, started(detail, FullscreenVideoActivity.class).getIntExtra("VideoId", 0));

        detail.findViewById(R.id.activity_video_detail_bt_share).performClick();
        // Share passes the whole VideoDetail as the Serializable extra "Video", checked here by
        // its Id.
        assertEquals(101, ((VideoDetail) started(detail, ShareActivity.class).getSerializableExtra("Video")).Id);
    }

    /** J30 on the detail: signed out the toggle only asks to log in; signed in it adds and removes, as the server keeps it. */
    @Test
    public void watchlistAddAndRemoveOnTheDetail() {
        VideoDetailActivity detail = detail(102);
        until(() -> text(detail, R.id.activity_video_detail_tv_title).equals("Family Business"));
        // The first click comes before any sign-in, so only the log-in toast is expected.
        detail.findViewById(R.id.activity_video_detail_bt_watchlist).performClick();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());

        signInNewUser();
        // Two rounds, each on a fresh detail screen. The first round waits for "Add to Watchlist"
        // and a loaded title, clicks, then waits for "Remove from Watchlist". The second round
        // does the reverse. Because every round starts a new activity, each label it waits for has
        // to come from the loaded detail, not from state left in an earlier screen.
        for (String[] step : new String[][] {{"Add to Watchlist", "Remove from Watchlist"}, {"Remove from Watchlist", "Add to Watchlist"}}) {
            VideoDetailActivity d = detail(102);
            until(() -> text(d, R.id.activity_video_detail_bt_watchlist).equals(step[0]) && text(d, R.id.activity_video_detail_tv_title).length() > 0);
            d.findViewById(R.id.activity_video_detail_bt_watchlist).performClick();
            until(() -> text(d, R.id.activity_video_detail_bt_watchlist).equals(step[1]));
        }
        // After one add and one remove, a reopened screen must again offer "Add to Watchlist".
        VideoDetailActivity reopened = detail(102);
        until(() -> text(reopened, R.id.activity_video_detail_tv_title).equals("Family Business"));
        assertEquals("Add to Watchlist", text(reopened, R.id.activity_video_detail_bt_watchlist));
    }

    /** The detail overlay (reached by an Intent with "VideoId"): the title's details, Play (tablets), More info and the watchlist. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void detailOverlay() {
        // The same intent is reused for the second overlay after sign-in.
        Intent intent = new Intent().putExtra("VideoId", 104);
        MoviesDetailOverlayActivity overlay = Robolectric.buildActivity(MoviesDetailOverlayActivity.class, intent).setup().get();
        until(() -> text(overlay, R.id.activity_video_detail_overlay_tv_title).equals("The Last Train"));
        assertEquals("Runtime: 99 mins", text(overlay, R.id.activity_video_detail_overlay_tv_duration));
        assertTrue(text(overlay, R.id.activity_video_detail_overlay_tv_desc).startsWith("One night, one train"));
        overlay.findViewById(R.id.activity_video_detail_overlay_bt_watchlist).performClick();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        overlay.findViewById(R.id.activity_video_detail_overlay_bt_play).performClick();
        assertEquals(104, started(overlay, LoginActivity.class).getIntExtra("VideoId", 0));
        // After starting login from Play, the overlay finishes itself.
        assertTrue(overlay.isFinishing());

        signInNewUser();
        MoviesDetailOverlayActivity again = Robolectric.buildActivity(MoviesDetailOverlayActivity.class, intent).setup().get();
        until(() -> text(again, R.id.activity_video_detail_overlay_tv_title).equals("The Last Train"));
        again.findViewById(R.id.activity_video_detail_overlay_bt_watchlist).performClick();
        // Signed in, the watchlist click must flip the label to "Remove from Watchlist".
        until(() -> text(again, R.id.activity_video_detail_overlay_bt_watchlist).equals("Remove from Watchlist"));
        again.findViewById(R.id.activity_video_detail_overlay_bt_more_info).performClick();
        opensDetail(again, 104);
        // More info opens the full detail for 104 and closes the overlay.
        assertTrue(again.isFinishing());
    }

    /** The overlay of a title the server does not know (its detail request fails). */
    private static MoviesDetailOverlayActivity missingOverlay() {
        // Id 999 has no detail on the server. The wait ends once the latest shown dialog is no
        // longer showing, which the tests take as the failed load being over.
        MoviesDetailOverlayActivity overlay = Robolectric.buildActivity(MoviesDetailOverlayActivity.class, new Intent().putExtra("VideoId", 999)).setup().get();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return overlay;
    }

    @Test
    public void overlayMoreInfoWaitsForTheDetails() {
        // With no details loaded, More info must not finish the overlay.
        MoviesDetailOverlayActivity overlay = missingOverlay();
        overlay.findViewById(R.id.activity_video_detail_overlay_bt_more_info).performClick();
        assertFalse(overlay.isFinishing());
    }

    @Test
    public void overlayWatchlistWaitsForTheDetails() {
        signInNewUser();
        MoviesDetailOverlayActivity overlay = missingOverlay();
        // With no details loaded, the watchlist click must not leave a new dialog showing.
        overlay.findViewById(R.id.activity_video_detail_overlay_bt_watchlist).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The tabs on a tablet: grids (ads do not shift a tap), the genre popup and the packs grid. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabsOnATablet() {
        MoviesListingActivity movies = open(R.id.melody_option_menu_movies);
        View content = tab(movies, 0, "Cairo Nights");
        // Row position 5 counts every adapter item, ad rows included, and must still open title
        // 105.
        row(find(content, RecyclerView.class), 5).performClick();
        opensDetail(movies, 105);

        tab(movies, 1, "The Last Train");

        movies.setCurrentTab(2);
        // On this tablet the genre list lives in a PopupWindow, not a dialog, so genrePicker's
        // dialog scan would not find it. This waits on the application's latest popup instead.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView picker = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_genre_lv_genre_list);
        // Picking position 0 selects "Drama", which relabels the tab and loads that genre's titles
        // into the shared container.
        picker.performItemClick(null, 0, 0);
        until(() -> shown(content).contains("Silent Harbour"));
        assertEquals("Drama|", label(movies, 2));

        tab(movies, 3, "Family Nights");
        ((AdapterView<?>) content.findViewById(R.id.fragment_featured_movies_collection_list_gv_grid)).performItemClick(null, 0, 0);
        until(() -> shown(content).contains("Cairo Nights"));
        ((AdapterView<?>) movies.findViewById(R.id.item_featured_movies_collection_gv_grid)).performItemClick(null, 0, 0);
        // The first title of the opened pack must request title 101.
        opensDetail(movies, 101);
    }
}
