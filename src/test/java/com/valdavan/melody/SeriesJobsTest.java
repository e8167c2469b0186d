/*
 * Exercises the series screens through their UI: SeriesActivity's Featured Episodes, All Series
 * and Genre tabs, the season spinner and episode grid, EpisodeDetailActivity with its Play, Share,
 * Watchlist and Related controls, and the tablet-only SeriesDetailActivity and
 * SeriesMoreInfoActivity. Rows are found by what they show: text flattens a view's TextViews into
 * "a|b|", and tap clicks the first adapter row whose flattened text contains a label. Episode
 * screens take a "VideoId" and a "SeriesEpisodes" VideoList; related rebuilds
 * EpisodeDetailActivity from those extras and collects the ids its Related thumbnails open.
 * Several tests call SeriesActivity's populate methods directly with a hand-built MelodyController
 * after real data has loaded, to check how an empty reply replaces the rows.
 */
package com.valdavan.melody;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.SeasonDetail;
import com.valdavan.melody.model.SeasonList;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.model.VideoList;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeriesJobsTest extends Jobs {

    /** Home screen, options menu Series. */
    private static SeriesActivity openSeries() {
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.melody_option_menu_series));
        return next(home, SeriesActivity.class);
    }

    /** Home screen, the series "House of Secrets" in its list. */
    private static SeriesActivity openHouseOfSecrets() {
        VODFeaturedActivity home = Robolectric.buildActivity(VODFeaturedActivity.class).setup().get();
        // The series is found by its title among the home list's rows, so its position in the list
        // does not matter.
        tap((ListView) home.findViewById(R.id.activity_vod_featured_lv_listing), "House of Secrets");
        return next(home, SeriesActivity.class);
    }

    private static void tab(SeriesActivity series, int index) {
        // The tab widget is read from the activity's mTabHost field; tab 1 is All Series and tab 2
        // is Genre in the tests below.
        series.mTabHost.getTabWidget().getChildAt(index).performClick();
        idle();
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            // Each TextView adds its text plus "|", so a label such as "Comedy" gives "Comedy|"
            // and neighbouring texts cannot run together.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // Walks the children depth first; a view that is neither a TextView nor a ViewGroup adds
        // nothing, so an ImageView gives "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Waits for the list to fill, then taps the first row showing the text. */
    private static void tap(final AdapterView<?> list, String shown) {
        // Waits for an adapter with at least one row; a list that stays empty never gets past this
        // wait.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView is called without a convertView, so every row is built fresh and rows not
            // yet laid out are searched too.
            if (text(list.getAdapter().getView(i, null, list)).contains(shown)) {
                // The id argument is 0; only the first matching row is clicked, later matches are
                // ignored.
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        // Reached only when the list has rows but none contains the label.
        fail("no row shows " + shown);
    }

    private static List<Integer> ids(VideoList list) {
        List<Integer> ids = new ArrayList<Integer>();
        // Keeps the VideoList's own order, so the result can be compared with an ordered list such
        // as [311, 312, 313].
        for (VideoDetail video : list.videoDetail) {
            ids.add(video.Id);
        }
        return ids;
    }

    private static Intent started(Activity from) {
        // Waits for a start and then peeks, leaving the Intent queued for next or a later
        // getNextStartedActivity.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Series, Featured Episodes, "The Locked Room" (season 1, episode 2 of House of Secrets). */
    private static EpisodeDetailActivity lockedRoom() {
        SeriesActivity series = openSeries();
        tap((ListView) series.findViewById(R.id.fragment_featured_movies_list_lv_listing), "The Locked Room");
        // Called before next so that next is reached only once the tap has queued its Intent.
        started(series);
        return next(series, EpisodeDetailActivity.class);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void featuredEpisodeOpensWithItsSeason() {
        SeriesActivity series = openSeries();
        ListView list = (ListView) series.findViewById(R.id.fragment_featured_movies_list_lv_listing);
        tap(list, "The Locked Room");
        // The Featured Episodes list holds five rows.
        assertEquals(5, list.getAdapter().getCount());
        Intent intent = started(series);
        assertEquals(EpisodeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(312, intent.getIntExtra("VideoId", 0));
        // The Intent carries the whole season in SeriesEpisodes: episode 312 brings 311, 312 and
        // 313.
        assertEquals(Arrays.asList(311, 312, 313), ids((VideoList) intent.getSerializableExtra("SeriesEpisodes")));
    }

    @Test
    public void allSeriesLeadToSeasonsAndEpisodes() {
        SeriesActivity series = openSeries();
        tab(series, 1);
        tap((ListView) series.findViewById(R.id.fragment_music_featured_list_lv_listing), "House of Secrets");
        assertEquals("House of Secrets", shown(series, R.id.fragment_series_detail_tv_series_name));
        // Opening a series' detail hides the tab strip until another tab is shown.
        assertEquals(View.GONE, series.mTabWidget.getVisibility());
        final Spinner seasons = (Spinner) series.findViewById(R.id.fragment_series_detail_sp_season);
        final GridView episodes = (GridView) series.findViewById(R.id.fragment_series_detail_gv_series_detail);
        // Waits until the first cell renders "The Key", the sign that the grid now shows this
        // series' first season.
        until(() -> episodes.getAdapter() != null && text(episodes.getAdapter().getView(0, null, episodes)).contains("The Key"));
        assertEquals(3, episodes.getAdapter().getCount());
        assertEquals(View.VISIBLE, seasons.getVisibility());
        // The spinner's two rows flatten to "Season 1|" and "Season 2|".
        assertEquals("Season 1|Season 2|", text(seasons.getAdapter().getView(0, null, seasons)) + text(seasons.getAdapter().getView(1, null, seasons)));

        // Selecting spinner position 1 loads season 2, whose two episodes replace season 1's
        // three.
        seasons.setSelection(1);
        until(() -> episodes.getAdapter().getCount() == 2);
        tap(episodes, "The Truth");
        Intent intent = started(series);
        assertEquals(EpisodeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(322, intent.getIntExtra("VideoId", 0));
        // A season-2 episode carries only season 2's list, 321 and 322.
        assertEquals(Arrays.asList(321, 322), ids((VideoList) intent.getSerializableExtra("SeriesEpisodes")));
    }

    @Test
    public void genrePickerListsThatGenresSeries() {
        SeriesActivity series = openSeries();
        tab(series, 2);
        // The genre picker is a dialog on a phone; waiting for its list id skips any earlier
        // dialog.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.popup_genre_lv_genre_list) != null);
        ListView genres = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_genre_lv_genre_list);
        assertEquals(3, genres.getAdapter().getCount());
        tap(genres, "Comedy");
        // After a pick, tab 2's indicator shows the picked genre's name instead of its own title.
        assertEquals("Comedy|", text(series.mTabHost.getTabWidget().getChildAt(2)));
        ListView list = (ListView) series.findViewById(R.id.fragment_series_genre_list);
        tap(list, "Laugh Out Loud");
        // The Comedy genre holds one series, and tapping it opens that series' detail.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Laugh Out Loud", shown(series, R.id.fragment_series_detail_tv_series_name));
        final GridView episodes = (GridView) series.findViewById(R.id.fragment_series_detail_gv_series_detail);
        until(() -> episodes.getAdapter() != null && episodes.getAdapter().getCount() == 3);
        // For this series the season spinner stays hidden, unlike House of Secrets with its two
        // seasons.
        assertEquals(View.GONE, series.findViewById(R.id.fragment_series_detail_sp_season).getVisibility());
    }

    /** Opened for one series its episodes show first; after that every tab shows its own list. */
    @Test
    public void openedForOneSeriesThenTabsWork() {
        SeriesActivity series = openHouseOfSecrets();
        // Launched for one series from the home list, its detail shows before any tab is tapped.
        assertEquals("House of Secrets", shown(series, R.id.fragment_series_detail_tv_series_name));
        final GridView episodes = (GridView) series.findViewById(R.id.fragment_series_detail_gv_series_detail);
        until(() -> episodes.getAdapter() != null && episodes.getAdapter().getCount() == 3);

        tab(series, 1);
        ListView all = (ListView) series.findViewById(R.id.fragment_music_featured_list_lv_listing);
        until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 3);
        // Moving to another tab brings the tab strip back.
        assertEquals(View.VISIBLE, series.mTabWidget.getVisibility());
    }

    /** An episode with no title in the app's language shows its number alone. */
    @Test
    public void episodeWithoutATitleShowsItsNumber() {
        SeriesActivity series = openHouseOfSecrets();
        final GridView episodes = (GridView) series.findViewById(R.id.fragment_series_detail_gv_series_detail);
        until(() -> episodes.getAdapter() != null && episodes.getAdapter().getCount() == 3);
        // The adapter's private mVideoList is edited in place, so the next getView draws the first
        // episode without an English title.
        List<VideoDetail> videos = ReflectionHelpers.getField(episodes.getAdapter(), "mVideoList");
        videos.get(0).EnglishTitle = null;
        View cell = episodes.getAdapter().getView(0, null, episodes);
        // Expected text is the suffix_ep string followed by the episode number 1, then the "|"
        // added by text.
        assertEquals(series.getString(R.string.suffix_ep) + "1|", text(cell.findViewById(R.id.item_series_episodes_tv_season)));
    }

    /** All Series: a reload that brings no list hides the earlier rows under the no-videos text; none is left to tap. */
    @Test
    public void allSeriesReloadWithoutListLeavesNoRows() {
        SeriesActivity series = openSeries();
        tab(series, 1);
        final ListView all = (ListView) series.findViewById(R.id.fragment_music_featured_list_lv_listing);
        until(() -> all.getAdapter().getCount() == 3);
        // The MelodyController is built with only the method name, and the test sets no list on
        // it.
        series.populateAllSeries(new MelodyController(series, "populateAllSeries"));
        assertTrue(series.findViewById(R.id.fragment_music_featured_list_tv_no_videos).isShown());
        // AdapterView.performItemClick returns false only when no OnItemClickListener is set, so
        // the list must drop its listener when the reply brings no rows.
        assertFalse(all.performItemClick(null, 0, 0));
        // isShown is false when the view or any ancestor is not visible, so the old rows must be
        // hidden, not merely covered.
        assertFalse(all.isShown());
    }

    /** A season that brings no episodes hides the previous season's under the no-videos text; none is left to tap. */
    @Test
    public void seasonWithoutEpisodesLeavesNoneToTap() {
        SeriesActivity series = openHouseOfSecrets();
        final GridView episodes = (GridView) series.findViewById(R.id.fragment_series_detail_gv_series_detail);
        until(() -> episodes.getAdapter().getCount() == 3);
        MelodyController reply = new MelodyController(series, "populateSeriesEpisodes");
        reply.mVideoList = new VideoList();
        // Unlike the All Series case, this reply has a list, but an empty one.
        reply.mVideoList.videoDetail = new ArrayList<VideoDetail>();
        series.populateSeriesEpisodes(reply);
        assertTrue(series.findViewById(R.id.fragment_series_detail_tv_no_videos).isShown());
        assertFalse(episodes.performItemClick(null, 0, 0));
        assertFalse(episodes.isShown());
    }

    @Test
    public void episodeShowsItsSeriesPlaysAndShares() {
        // Signed in, so Play starts FullscreenVideoActivity directly and the watchlist button can
        // be used.
        signInNewUser();
        final EpisodeDetailActivity episode = lockedRoom();
        until(() -> shown(episode, R.id.activity_video_detail_tv_desc).startsWith("Three generations"));
        assertEquals("House of Secrets", shown(episode, R.id.activity_video_detail_tv_title));
        // The subtitle joins season, episode and title, so episode 312 reads "Sn1 - Ep2 - The
        // Locked Room".
        assertEquals("Sn1 - Ep2 - The Locked Room", shown(episode, R.id.activity_video_detail_tv_singer_name));
        assertEquals(3, ((ListView) episode.findViewById(R.id.activity_video_detail_lv_cast_n_crew)).getAdapter().getCount());
        assertEquals(1, ((ListView) episode.findViewById(R.id.activity_video_detail_lv_producers)).getAdapter().getCount());

        episode.findViewById(R.id.activity_video_detail_iv_play).performClick();
        // Taking the Play start off the queue here lets next below see the share screen's start.
        Intent play = shadowOf(episode).getNextStartedActivity();
        assertEquals(FullscreenVideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("VideoUrl").endsWith("house-of-secrets-1-2.mp4"));

        episode.findViewById(R.id.activity_video_detail_bt_share1).performClick();
        ShareActivity share = next(episode, ShareActivity.class);
        assertEquals(312, ((VideoDetail) share.getIntent().getSerializableExtra("Video")).Id);

        final View watchlist = episode.findViewById(R.id.activity_video_detail_bt_watchlist);
        watchlist.performClick();
        // The button shows its state by its background drawable: the minus box after adding, the
        // plain box after removing; each change is waited for before the next click.
        until(() -> shadowOf(watchlist.getBackground()).getCreatedFromResId() == R.drawable.add_to_wishlist_box_minus);
        watchlist.performClick();
        until(() -> shadowOf(watchlist.getBackground()).getCreatedFromResId() == R.drawable.add_to_wishlist_box);
    }

    /** Related shows the next episode for the first, the previous for the last, both in between, none for one alone. */
    @Test
    public void relatedEpisodesArePreviousAndNext() {
        // The season taken from "The Locked Room" holds 311, 312 and 313.
        VideoList season = (VideoList) lockedRoom().getIntent().getSerializableExtra("SeriesEpisodes");
        assertEquals(Arrays.asList(312), related(season, 311));
        assertEquals(Arrays.asList(312), related(season, 313));
        // For the middle episode the next one, 313, is read before the previous one, 311, in the
        // order related reads the thumbnails.
        assertEquals(Arrays.asList(313, 311), related(season, 312));
        // Clearing indices 1 and 2 leaves 311 alone, so it has no neighbour.
        season.videoDetail.subList(1, 3).clear();
        assertEquals(Arrays.asList(), related(season, 311));
    }

    /** A neighbour with no title in the language is offered by its number alone. */
    @Test
    public void relatedEpisodeWithoutTitle() {
        VideoList season = (VideoList) lockedRoom().getIntent().getSerializableExtra("SeriesEpisodes");
        // With no English title the first episode still appears as the previous one, second in the
        // list.
        season.videoDetail.get(0).EnglishTitle = null;
        assertEquals(Arrays.asList(313, 311), related(season, 312));
    }

    /** An episode the server does not know (its detail request fails). */
    private static EpisodeDetailActivity missingEpisode() {
        // Episode 999 is unknown, so its detail request fails and the screen keeps no episode.
        EpisodeDetailActivity episode = Robolectric.buildActivity(EpisodeDetailActivity.class, new Intent().putExtra("VideoId", 999)).setup().get();
        // Waits for the loading dialog to close, after which the failed load has been handled.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return episode;
    }

    @Test
    public void missingEpisodeCannotPlay() {
        EpisodeDetailActivity episode = missingEpisode();
        episode.findViewById(R.id.activity_video_detail_iv_play).performClick();
        assertEquals(episode.getString(R.string.toast_alert_text_cannot_play), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingEpisodeSharesNothing() {
        EpisodeDetailActivity episode = missingEpisode();
        episode.findViewById(R.id.activity_video_detail_bt_share1).performClick();
        assertNull(shadowOf(episode).getNextStartedActivity());
    }

    @Test
    public void missingEpisodeWatchlistSendsNothing() {
        signInNewUser();
        EpisodeDetailActivity episode = missingEpisode();
        episode.findViewById(R.id.activity_video_detail_bt_watchlist).performClick();
        // The latest dialog is not showing after the click, so the click opened no loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The episodes that the Related tab of the episode offers, in the order shown; none when it says there are none. */
    private static List<Integer> related(VideoList season, int id) {
        // Only the id and the season are passed; the screen loads the episode's own detail itself.
        Intent intent = new Intent().putExtra("VideoId", id).putExtra("SeriesEpisodes", season);
        EpisodeDetailActivity episode = Robolectric.buildActivity(EpisodeDetailActivity.class, intent).setup().get();
        episode.findViewById(R.id.activity_video_detail_bt_related).performClick();
        // The no-related text decides the empty case, since isShown also needs all its ancestors
        // visible.
        if (episode.findViewById(R.id.activity_episode_detail_tv_no_related_videos).isShown()) {
            return Collections.emptyList();
        }
        List<Integer> ids = new ArrayList<Integer>();
        // Thumbnails are read first, second, then single, which gives [313, 311] for 312 and [312]
        // at either end.
        for (int thumb : new int[]{R.id.activity_episode_detail_ivThumbnailFirst, R.id.activity_episode_detail_ivThumbnailSecond,
                R.id.activity_episode_detail_single_thumbnail}) {
            View view = episode.findViewById(thumb);
            if (view.isShown()) {
                view.performClick();
                // Each click's start is taken off the queue, so the next thumbnail's start is read
                // on its own.
                ids.add(shadowOf(episode).getNextStartedActivity().getIntExtra("VideoId", 0));
            }
        }
        return ids;
    }

    @Test
    public void seasonsSortBySeasonNumber() {
        List<SeasonDetail> seasons = new ArrayList<SeasonDetail>();
        // Each pair is {season number, episode count}; the counts 8, 2 and 10 are not in season
        // order.
        for (int[] season : new int[][]{{3, 8}, {1, 2}, {2, 10}}) {
            SeasonDetail detail = new SeasonDetail();
            detail.SeasonNumber = season[0];
            detail.NoofEpisodes = season[1];
            seasons.add(detail);
        }
        // Collections.sort uses SeasonDetail's own Comparable order, which must put the seasons in
        // ascending season number.
        Collections.sort(seasons);
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(seasons.get(0).SeasonNumber, seasons.get(1).SeasonNumber, seasons.get(2).SeasonNumber));
    }

    /** On a tablet an episode opens the more-info screen: the episode, its series' description and cast. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletEpisodeOpensMoreInfo() {
        // On a tablet the tapped episode leads to SeriesMoreInfoActivity instead of the phone's
        // EpisodeDetailActivity.
        final SeriesMoreInfoActivity info = next(tabletEpisode(), SeriesMoreInfoActivity.class);
        until(() -> shown(info, R.id.activity_video_detail_tv_desc).startsWith("Three generations"));
        assertEquals("House of Secrets", shown(info, R.id.activity_video_detail_tv_title));
        assertEquals("Sn1 - Ep1 - The Key", shown(info, R.id.activity_video_detail_tv_episode));
        // The tablet cast grid holds four entries.
        assertEquals(4, ((GridView) info.findViewById(R.id.activity_video_detail_gv_cast_n_crew)).getAdapter().getCount());
    }

    /** SeriesDetailActivity, reached only by an Intent with an episode, shows it; Play and More info lead on from it. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void seriesDetailShowsEpisodeAndLeadsOn() {
        // The Intent from the tablet tap carries the episode as SeriesDetail; that extra is reused
        // to launch SeriesDetailActivity directly.
        Intent intent = new Intent().putExtra("SeriesDetail", started(tabletEpisode()).getSerializableExtra("SeriesDetail"));
        final SeriesDetailActivity detail = Robolectric.buildActivity(SeriesDetailActivity.class, intent).setup().get();
        until(() -> shown(detail, R.id.activity_series_detail_tv_desc).startsWith("Salma finds a key"));
        assertEquals("House of Secrets", shown(detail, R.id.activity_series_detail_tv_title));
        assertTrue(shown(detail, R.id.activity_series_detail_tv_season).contains("Ep1"));
        detail.findViewById(R.id.activity_series_detail_bt_play).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        // Nobody is signed in here, so Play goes to LoginActivity with the episode's URL.
        assertEquals(LoginActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("VideoUrl").endsWith("house-of-secrets-1-1.mp4"));
        detail.findViewById(R.id.activity_series_detail_bt_more_info).performClick();
        // More info passes the episode itself, id 311, as SeriesDetail.
        assertEquals(311, ((VideoDetail) next(detail, SeriesMoreInfoActivity.class).getIntent().getSerializableExtra("SeriesDetail")).Id);
    }

    /** SeriesDetailActivity for season 2, episode 1 of House of Secrets, its thumbnail at the given address. */
    private static SeriesDetailActivity seriesDetail(String arabicTitle, String thumbnail) {
        // Only these fields are set; the others keep VideoDetail's defaults.
        VideoDetail episode = new VideoDetail();
        episode.SeriesID = 301;
        episode.NumberofSeasons = 2;
        episode.Season = 2;
        episode.EpisodeNumber = 1;
        episode.ArabicTitle = arabicTitle;
        episode.EnglishTitle = "The Stranger";
        episode.ThumbNail = thumbnail;
        SeriesDetailActivity detail = Robolectric.buildActivity(SeriesDetailActivity.class, new Intent().putExtra("SeriesDetail", episode)).setup().get();
        // Waits until the description has been filled in before any check reads the screen.
        until(() -> shown(detail, R.id.activity_series_detail_tv_desc).length() > 0);
        return detail;
    }

    /** In Arabic an episode with a blank title still shows its episode and season. */
    @Test
    @Config(qualifiers = "ar")
    public void seriesDetailWithoutArabicTitleShowsEpisodeAndSeason() {
        SeriesDetailActivity detail = seriesDetail("", "http://api.mediahub.example/images/poster.png");
        // With a blank Arabic title the season line holds only the localized episode and season
        // parts, with no title segment.
        assertEquals("حلقة 1 - موسم 2", shown(detail, R.id.activity_series_detail_tv_season));
    }

    @Test
    public void seriesDetailHidesProgressWhenThumbnailFails() {
        final SeriesDetailActivity detail = seriesDetail("الغريب", "http://api.mediahub.example/images/missing.png");
        // A thumbnail that fails to load must still hide the progress bar.
        until(() -> !detail.findViewById(R.id.activity_series_detail_pb_progress).isShown());
    }

    /** Tablet: a series that comes back without seasons keeps its screen (the tablet layout has no series image). */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletSeriesWithoutSeasons() {
        // Launched with SeriesId and SeriesNameEng, as when opened for one series.
        Intent intent = new Intent().putExtra("SeriesId", 301).putExtra("SeriesNameEng", "House of Secrets");
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
        final GridView episodes = (GridView) series.findViewById(R.id.item_featured_movies_collection_gv_grid);
        until(() -> episodes.getAdapter().getCount() == 3);
        MelodyController reply = new MelodyController(series, "populateSeriesSeasons");
        reply.mSeasonsList = new SeasonList();
        reply.mSeasonsList.Response = new ArrayList<SeasonDetail>();
        // An empty seasons list arrives after the episodes have shown; the series title must
        // remain on screen.
        series.populateSeriesSeasons(reply);
        assertEquals("House of Secrets", shown(series, R.id.item_featured_movies_collection_tv_title));
    }

    /** Tablet: a genre update that brings no list hides the earlier grid under the no-videos text. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletGenreWithoutListHidesTheGrid() {
        SeriesActivity series = openSeries();
        tab(series, 2);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        tap((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_genre_lv_genre_list), "Comedy");
        // The genre fragment inside realtabcontent is looked up, so its own no-videos text and
        // grid are checked and not another tab's.
        final View genre = series.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
        final RecyclerView grid = (RecyclerView) genre.findViewById(R.id.recycler_view);
        until(() -> grid.getAdapter().getItemCount() > 0);
        // The reply carries no list, like the All Series case on a phone.
        series.populateGenreSeries(new MelodyController(series, "populateGenreSeries"));
        assertTrue(genre.findViewById(R.id.fragment_music_featured_list_tv_no_videos).isShown());
        assertFalse(grid.isShown());
    }

    /** Tablet: Series, Featured Episodes, House of Secrets season 1 episode 1 tapped. */
    private static SeriesActivity tabletEpisode() {
        SeriesActivity series = openSeries();
        final RecyclerView grid = (RecyclerView) series.findViewById(R.id.recycler_view);
        // Only laid-out children are searched here, unlike tap, which builds rows from the
        // adapter; the scan waits for at least two of them.
        until(() -> grid.getChildCount() > 1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The tablet cell shows series, season and episode together, as in "House of Secrets -
            // Sn1 - Ep1".
            if (text(grid.getChildAt(i)).contains("House of Secrets - Sn1 - Ep1")) {
                grid.getChildAt(i).performClick();
                return series;
            }
        }
        throw new AssertionError("episode not shown");
    }
}
