/*
 * Exercises the catalogue screens with the phone layout and, under the sw720dp qualifier, the
 * tablet one: collections and their titles, search, the watchlist with its edit mode, and the
 * watchlist button of detail screens. Screens are reached from a new VODFeaturedActivity's options
 * menu or built directly, and rows are opened through tap. Several tests change one title in an
 * adapter's mVideoList with ReflectionHelpers and then rebind a cell, to check that a reused view
 * clears what the previous row left. Watchlist tests sign in a new user and add titles with
 * MelodyController, so the server list starts from a known state.
 */
package com.valdavan.melody;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.SharedPreferencesUtils;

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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collections, catalogue search, the watchlist and its edit mode, and the watchlist button of a detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest extends Jobs {

    /**
     * Builds and fully sets up the home screen. Each call makes a new instance.
     */
    private static VODFeaturedActivity home() {
        return Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
    }

    /**
     * Selects the menu item on a new home screen and returns the activity it started, as cls.
     */
    private static <T extends Activity> T fromMenu(int item, Class<T> cls) {
        VODFeaturedActivity home = home();
        home.onOptionsItemSelected(new RoboMenuItem(item));
        return next(home, cls);
    }

    /**
     * Clicks a row as a user would. The adapter builds a new view for the position, and the
     * position also serves as the row id, so listeners that read the id get the position.
     */
    private static void tap(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** J26: the collections, a collection's titles by kind (series, detail, play), and Back to the list. */
    @Test
    public void collectionsListTheirTitles() {
        VODCollectionActivity screen = fromMenu(R.id.melody_option_menu_collections, VODCollectionActivity.class);
        final AbsListView collections = (AbsListView) screen.findViewById(R.id.fragment_featured_movies_collection_list_lv_list);
        // Six collections must arrive before the tap. Index 5 is the last of them, Ramadan Series,
        // whose grid holds four titles.
        until(() -> collections.getAdapter().getCount() == 6);
        tap(collections, 5);
        idle();
        assertEquals("Ramadan Series", text(screen, R.id.item_featured_movies_collection_tv_title));
        final AbsListView titles = (AbsListView) screen.findViewById(R.id.item_featured_movies_collection_gv_grid);
        until(() -> titles.getAdapter().getCount() == 4);

        // The first three titles cover the kinds. A series opens SeriesActivity with its id and
        // English name, a video opens its detail, and the third, tapped while signed out, opens
        // login with its video id.
        tap(titles, 0);
        Intent series = started(screen, SeriesActivity.class);
        assertEquals(301, series.getIntExtra("SeriesId", 0));
        assertEquals("House of Secrets", series.getStringExtra("SeriesNameEng"));
        tap(titles, 1);
        Intent detail = started(screen, VideoDetailActivity.class);
        assertEquals(103, detail.getIntExtra("VideoId", 0));
        tap(titles, 2);
        assertEquals(202, started(screen, LoginActivity.class).getIntExtra("VideoId", 0));

        // Back from a collection's titles returns to the collections list on the same activity.
        screen.onBackPressed();
        idle();
        assertTrue(screen.findViewById(R.id.fragment_featured_movies_collection_list_lv_list).isShown());
    }

    /** J26: a cell scrolled from the song to a title sent without its kind shows no singer. */
    @Test
    public void recycledCollectionCellDropsTheSinger() {
        VODCollectionActivity screen = fromMenu(R.id.melody_option_menu_collections, VODCollectionActivity.class);
        assertRecycledCellDropsTheSinger(screen, R.id.fragment_featured_movies_collection_list_lv_list,
                R.id.item_collections_movies_list_mobile_tv_singer_name);
    }

    /**
     * The same check on the tablet layout, where collections form a grid and the singer view has
     * its own id.
     */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletRecycledCollectionCellDropsTheSinger() {
        VODCollectionActivity screen = fromMenu(R.id.melody_option_menu_collections, VODCollectionActivity.class);
        assertRecycledCellDropsTheSinger(screen, R.id.fragment_featured_movies_collection_list_gv_grid,
                R.id.item_collections_grid_tv_singername);
    }

    /** In "Ramadan Series", binds the song (2) into a cell, then the film (1) with VideoType -1 into that cell. */
    private static void assertRecycledCellDropsTheSinger(VODCollectionActivity screen, int collectionsId, int singerId) {
        final AbsListView collections = (AbsListView) screen.findViewById(collectionsId);
        until(() -> collections.getAdapter().getCount() == 6);
        tap(collections, 5);
        idle();
        final AbsListView titles = (AbsListView) screen.findViewById(R.id.item_featured_movies_collection_gv_grid);
        until(() -> titles.getAdapter().getCount() == 4);
        // The adapter's own list is changed, so the next getView binds the altered title.
        List<VideoDetail> videos = ReflectionHelpers.getField(titles.getAdapter(), "mVideoList");
        // Only the film at position 1 changes kind. The song at position 2 keeps its own.
        videos.get(1).VideoType = -1;
        // Binding the song into a new cell fills the singer. Rebinding that same cell with
        // position 1 must empty the singer instead of keeping the song's value.
        View cell = titles.getAdapter().getView(2, null, titles);
        TextView singer = (TextView) cell.findViewById(singerId);
        assertEquals("Nour Al Huda", singer.getText().toString());
        titles.getAdapter().getView(1, cell, titles);
        assertEquals("", singer.getText().toString());
    }

    /** J26: a reload that brings no collections hides the earlier ones under the no-videos text; none is left to tap. */
    @Test
    public void collectionsReloadWithoutListLeavesNoneToTap() {
        VODCollectionActivity screen = fromMenu(R.id.melody_option_menu_collections, VODCollectionActivity.class);
        final AbsListView collections = (AbsListView) screen.findViewById(R.id.fragment_featured_movies_collection_list_lv_list);
        until(() -> collections.getAdapter().getCount() == 6);
        // A controller built here, with no load done, is passed in as a reload that returned no
        // collections.
        screen.populateMoviesCollections(new MelodyController(screen, "populateMoviesCollections"));
        assertTrue(screen.findViewById(R.id.fragment_featured_movies_collection_list_tv_no_videos).isShown());
        // performItemClick returns false when no item-click listener ran, so the earlier rows can
        // no longer be opened.
        assertFalse(collections.performItemClick(null, 0, 0));
        assertFalse(collections.isShown());
    }

    /** J26: a reload of a collection that brings no titles hides the earlier ones under the no-videos text; none is left to tap. */
    @Test
    public void collectionReloadWithoutListLeavesNoneToTap() {
        VODCollectionActivity screen = fromMenu(R.id.melody_option_menu_collections, VODCollectionActivity.class);
        final AbsListView collections = (AbsListView) screen.findViewById(R.id.fragment_featured_movies_collection_list_lv_list);
        until(() -> collections.getAdapter().getCount() == 6);
        tap(collections, 0);
        idle();
        final AbsListView titles = (AbsListView) screen.findViewById(R.id.item_featured_movies_collection_gv_grid);
        until(() -> titles.getAdapter().getCount() == 3);
        // The same empty reload, this time for a collection's titles, after collection 0 had shown
        // three.
        screen.populateMoviesByCollections(new MelodyController(screen, "populateMoviesByCollections"));
        assertTrue(screen.findViewById(R.id.item_featured_movies_collection_tv_no_videos).isShown());
        assertFalse(titles.performItemClick(null, 0, 0));
        assertFalse(titles.isShown());
    }

    /** J27: typed text finds the titles that start with it, with the count (icon or keyboard); a result opens by kind. */
    @Test
    public void searchFindsTitlesByTheirStart() {
        VODFeaturedActivity home = home();
        home.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_search).performClick();
        VODSearchActivity search = next(home, VODSearchActivity.class);
        View bar = search.getSupportActionBar().getCustomView();
        ((EditText) bar.findViewById(R.id.action_bar_channels_search_et_search)).setText("m");
        bar.findViewById(R.id.action_bar_channels_search_iv_search).performClick();
        final AbsListView results = (AbsListView) search.findViewById(R.id.activity_vodsearch_lv_vodmovies);
        // The adapter is set only when results arrive, so the test waits for it before counting.
        until(() -> results.getAdapter() != null);
        assertEquals(4, results.getAdapter().getCount());
        assertEquals("4 results found", text(search, R.id.activity_vodsearch_tv_resultsfound));

        tap(results, 0);
        Intent series = started(search, SeriesActivity.class);
        assertEquals(303, series.getIntExtra("SeriesId", 0));
        assertEquals("Market Street", series.getStringExtra("SeriesNameEng"));
        tap(results, 1);
        // Result 1 plays from the list. Signed out, that opens login with video 201.
        assertEquals(201, started(search, LoginActivity.class).getIntExtra("VideoId", 0));
        EditText field = (EditText) bar.findViewById(R.id.action_bar_channels_search_et_search);
        field.setText("desert");
        // The keyboard's search action also runs a search. The text desert narrows the results to
        // one, which opens the detail of video 101.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> results.getAdapter().getCount() == 1);
        tap(results, 0);
        assertEquals(101, started(search, VideoDetailActivity.class).getIntExtra("VideoId", 0));
    }

    /** J27 checks: a blank search through the icon only toasts; a search with no match shows only the no-videos text. */
    @Test
    public void searchWithoutTextOrMatch() {
        final VODSearchActivity search = Robolectric.buildActivity(VODSearchActivity.class).setup().get();
        View bar = search.getSupportActionBar().getCustomView();
        EditText field = (EditText) bar.findViewById(R.id.action_bar_channels_search_et_search);
        // Two spaces count as blank, so the icon only shows the enter-search toast.
        field.setText("  ");
        bar.findViewById(R.id.action_bar_channels_search_iv_search).performClick();
        assertEquals(search.getString(R.string.toast_alert_text_enter_search), ShadowToast.getTextOfLatestToast());

        // A matching search first makes the results container visible, so the later search can be
        // seen to hide it.
        field.setText("The");
        bar.findViewById(R.id.action_bar_channels_search_iv_search).performClick();
        until(() -> search.findViewById(R.id.activity_vodsearch_ll_search_container).isShown());
        field.setText("zzz");
        bar.findViewById(R.id.action_bar_channels_search_iv_search).performClick();
        until(() -> search.findViewById(R.id.activity_vodsearch_tv_novideos).isShown());
        assertFalse(search.findViewById(R.id.activity_vodsearch_ll_search_container).isShown());
    }

    /** J28: signed out, the login screen comes first; signed in, the last played title and the watchlist, each opening by kind (J30 on the episode). */
    @Test
    public void watchlistShowsLastPlayedAndTitles() {
        VODFeaturedActivity home = home();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.melody_option_menu_watchlist));
        // Signed out, the watchlist item opens login instead of the watchlist.
        started(home, LoginActivity.class);

        // Adds a movie and an episode to the watchlist and records 201 as last viewed. The screen
        // then has two rows and a last-played title.
        signInNewUser();
        new MelodyController(home, "none").saveToWatchList(101);
        new MelodyController(home, "none").saveToWatchList(312);
        new MelodyController(home, "none").saveRecentlyViewedMovie(201);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.melody_option_menu_watchlist));
        final WatchlistActivity watchlist = next(home, WatchlistActivity.class);
        final AbsListView list = (AbsListView) watchlist.findViewById(R.id.activity_watchlist_lv_watchlist);
        // Rows and the last-played title load separately, so the test waits for both.
        until(() -> list.getAdapter().getCount() == 2 && text(watchlist, R.id.item_last_played_tv_title).length() > 0);
        assertEquals("Moonlight Song", text(watchlist, R.id.item_last_played_tv_title));

        watchlist.findViewById(R.id.activity_watchlist_item_last_played).performClick();
        assertEquals(201, started(watchlist, FullscreenVideoActivity.class).getIntExtra("VideoId", 0));
        tap(list, 1);
        assertEquals(101, started(watchlist, VideoDetailActivity.class).getIntExtra("VideoId", 0));
        // Row 0 is the episode 312, which starts its screen later than the other rows, so the test
        // waits for the start. Its button begins in the listed state and changes after one click.
        tap(list, 0);
        until(() -> shadowOf(watchlist).peekNextStartedActivity() != null);
        EpisodeDetailActivity episode = next(watchlist, EpisodeDetailActivity.class);
        final Button button = (Button) episode.findViewById(R.id.activity_video_detail_bt_watchlist);
        // The state is read from the drawable resource the background was created from: the minus
        // box while listed, the plain box after removal.
        until(() -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.add_to_wishlist_box_minus);
        button.performClick();
        until(() -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.add_to_wishlist_box);
    }

    /** J29: Edit shows the delete icons, a delete removes the title on the server and in the list, Done ends editing. */
    @Test
    public void watchlistEditRemovesTitles() {
        signInNewUser();
        VODFeaturedActivity home = home();
        new MelodyController(home, "none").saveToWatchList(101);
        new MelodyController(home, "none").saveToWatchList(102);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.melody_option_menu_watchlist));
        final WatchlistActivity watchlist = next(home, WatchlistActivity.class);
        final AbsListView list = (AbsListView) watchlist.findViewById(R.id.activity_watchlist_lv_watchlist);
        // Waits for both cells to be laid out with their progress views hidden, so the delete icon
        // looked up below belongs to a loaded cell.
        until(() -> list.getChildCount() == 2 && !list.getChildAt(0).findViewById(R.id.item_watchlist_grid_mobile_pb_progress).isShown()
                && !list.getChildAt(1).findViewById(R.id.item_watchlist_grid_mobile_pb_progress).isShown());
        TextView edit = (TextView) watchlist.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_live_now_featured_tv_edit);

        // Edit turns into Done and shows a delete icon on each cell. Done turns back into Edit and
        // hides the icons with INVISIBLE.
        edit.performClick();
        assertEquals("Done", edit.getText().toString());
        idle();
        View delete = list.getChildAt(0).findViewById(R.id.item_watchlist_grid_mobile_iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        until(() -> list.getAdapter().getCount() == 1);
        edit.performClick();
        assertEquals("Edit", edit.getText().toString());
        idle();
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.item_watchlist_grid_mobile_iv_delete).getVisibility());

        // The server holds the change.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.melody_option_menu_watchlist));
        // A new watchlist screen loads from the server and finds one title, so the delete was not
        // only local.
        final AbsListView reopened = (AbsListView) next(home, WatchlistActivity.class).findViewById(R.id.activity_watchlist_lv_watchlist);
        until(() -> reopened.getAdapter().getCount() == 1);
    }

    /** J26 on tablets: the collections and a collection's titles are grids; a title opens its detail. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletCollectionsAreGrids() {
        VODCollectionActivity screen = fromMenu(R.id.melody_option_menu_collections, VODCollectionActivity.class);
        final AbsListView collections = (AbsListView) screen.findViewById(R.id.fragment_featured_movies_collection_list_gv_grid);
        until(() -> collections.getAdapter().getCount() == 6);
        // Collection 0 holds three titles, and title 1 opens video 104.
        tap(collections, 0);
        idle();
        final AbsListView titles = (AbsListView) screen.findViewById(R.id.item_featured_movies_collection_gv_grid);
        until(() -> titles.getAdapter().getCount() == 3);
        tap(titles, 1);
        assertEquals(104, started(screen, VideoDetailActivity.class).getIntExtra("VideoId", 0));
    }

    /** J28 and J29 on tablets: a thumbnail opens its title by kind, and a delete in edit mode removes it. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletWatchlistGrid() {
        signInNewUser();
        VODFeaturedActivity home = home();
        new MelodyController(home, "none").saveToWatchList(101);
        new MelodyController(home, "none").saveToWatchList(312);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.melody_option_menu_watchlist));
        final WatchlistActivity watchlist = next(home, WatchlistActivity.class);
        final AbsListView grid = (AbsListView) watchlist.findViewById(R.id.activity_watchlist_clhsv_watchlist);
        until(() -> grid.getChildCount() == 2 && !grid.getChildAt(0).findViewById(R.id.item_watchlist_grid_pb_progress).isShown()
                && !grid.getChildAt(1).findViewById(R.id.item_watchlist_grid_pb_progress).isShown());
        // A thumbnail opens its title by kind. The episode 312 opens SeriesMoreInfoActivity with
        // its VideoDetail serialized in the intent, and the movie opens its detail.
        grid.getChildAt(0).findViewById(R.id.item_watchlist_grid_iv_image).performClick();
        Intent series = started(watchlist, SeriesMoreInfoActivity.class);
        assertEquals(312, ((VideoDetail) series.getSerializableExtra("SeriesDetail")).Id);
        grid.getChildAt(1).findViewById(R.id.item_watchlist_grid_iv_image).performClick();
        assertEquals(101, started(watchlist, VideoDetailActivity.class).getIntExtra("VideoId", 0));

        // In edit mode a delete on the first cell leaves one title.
        watchlist.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_live_now_featured_tv_edit).performClick();
        idle();
        grid.getChildAt(0).findViewById(R.id.item_watchlist_grid_iv_delete).performClick();
        until(() -> grid.getAdapter().getCount() == 1);
    }

    /** J28 on tablets: the watchlist grid with the episode 312 first and the movie 101 second. */
    private static AbsListView tabletWatchlist(VODFeaturedActivity home) {
        // 101 is added before 312, and the grid then lists 312 first, the order the tests below
        // index by.
        signInNewUser();
        new MelodyController(home, "none").saveToWatchList(101);
        new MelodyController(home, "none").saveToWatchList(312);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.melody_option_menu_watchlist));
        final AbsListView grid = (AbsListView) next(home, WatchlistActivity.class).findViewById(R.id.activity_watchlist_clhsv_watchlist);
        until(() -> grid.getAdapter().getCount() == 2);
        return grid;
    }

    /** J28 on tablets: a cell that showed the episode and is reused for the movie shows no episode number. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletWatchlistCellReusedForAMovie() {
        AbsListView grid = tabletWatchlist(home());
        // Binding the episode puts its episode label in the singer view. Rebinding the same cell
        // for the movie must empty it.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Ep2", ((TextView) cell.findViewById(R.id.item_watchlist_grid_tv_singer)).getText().toString());
        grid.getAdapter().getView(1, cell, grid);
        assertEquals("", ((TextView) cell.findViewById(R.id.item_watchlist_grid_tv_singer)).getText().toString());
    }

    /** J28 on tablets, in English: an episode whose series has no Arabic name shows its English one. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletWatchlistEpisodeWithoutAnArabicSeriesName() {
        AbsListView grid = tabletWatchlist(home());
        // With the Arabic series name cleared, the cell falls back to the English one and the
        // title stays visible.
        ReflectionHelpers.<List<VideoDetail>>getField(grid.getAdapter(), "mVideoList").get(0).SeriesNameArb = null;
        TextView title = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_watchlist_grid_tv_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("House of Secrets", title.getText().toString());
    }

    /** J28 on tablets: a movie without a title shows its cell without one. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletWatchlistMovieWithoutATitle() {
        AbsListView grid = tabletWatchlist(home());
        // With no English title the title view is GONE, so the cell shows no empty title line.
        ReflectionHelpers.<List<VideoDetail>>getField(grid.getAdapter(), "mVideoList").get(1).EnglishTitle = null;
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.item_watchlist_grid_tv_title).getVisibility());
    }

    /** J30: the detail screen's button adds and removes the title and shows the state the server holds; a refused removal keeps it. */
    @Test
    public void detailScreenAddsAndRemoves() {
        // signInNewUser returns the email it used, which is kept for signing in again below.
        String email = signInNewUser();
        Intent intent = new Intent().putExtra("VideoId", 104).putExtra("name", "Movies");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        final Button button = (Button) detail.findViewById(R.id.activity_video_detail_bt_watchlist);
        // The label follows the watchlist state held on the server, so the test waits for it
        // before and after each click.
        until(() -> button.getText().toString().equals("Add to Watchlist"));
        button.performClick();
        until(() -> button.getText().toString().equals("Remove from Watchlist"));

        // A second detail screen for the same title starts in the remove state, so the add was
        // stored on the server.
        VideoDetailActivity again = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        final Button shown = (Button) again.findViewById(R.id.activity_video_detail_bt_watchlist);
        until(() -> shown.getText().toString().equals("Remove from Watchlist"));
        // An unknown token and user id make the removal fail. The dialog closes and the label
        // stays on remove.
        SharedPreferencesUtils.setAccessToken(RuntimeEnvironment.getApplication(), "expired");
        SharedPreferencesUtils.setUserId(RuntimeEnvironment.getApplication(), 999999);
        shown.performClick();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Remove from Watchlist", shown.getText().toString());

        // After signing in again with the kept email, the same button removes the title.
        signIn(email, "secret1");
        shown.performClick();
        until(() -> shown.getText().toString().equals("Add to Watchlist"));
    }
}
