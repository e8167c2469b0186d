/*
 * Drives the live screens under Robolectric: the Live now pager with its list or grid, a channel's
 * page with its schedule and Watch button, and the channel search with its Live now and Upcoming
 * tabs. Helpers build each screen and poll the main looper until the private fields filled by its
 * requests are set; ReflectionHelpers reads those fields. Several tests change the default time
 * zone to pin how start times and dates are shown, and restoreZone puts back the zone captured
 * when the test instance was made. Search results are read through results, which switches the tab
 * and waits for that tab's list to get an adapter.
 */
package com.valdavan.melody;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdavan.melody.adapters.ChannelSearchListAdapter;
import com.valdavan.melody.adapters.LiveNowFeaturedPagerAdapter;
import com.valdavan.melody.adapters.LiveNowFeaturedPagerMobileAdapter;
import com.valdavan.melody.adapters.NoVideosFeaturedPagerAdapter;
import com.valdavan.melody.model.ChannelVideo;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest extends Jobs {

    /**
     * This is captured when the instance is created, which JUnit 4 does once per test method, so
     * each test's zone change is undone afterwards.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    private static LiveNowFeaturedActivity liveNow() {
        LiveNowFeaturedActivity live = Robolectric.buildActivity(LiveNowFeaturedActivity.class).setup().get();
        // Both the live list field and the pager adapter must be set before a test reads the
        // screen.
        until(() -> ReflectionHelpers.getField(live, "mLiveVideosList") != null
                && ((ViewPager) live.findViewById(R.id.activity_live_now_featured_vp_movies_pager)).getAdapter() != null);
        return live;
    }

    private static ChannelActivity channel(String name) {
        // The intent carries the extras a channel tap passes; the same name is used for the
        // English and the Arabic extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)
                .putExtra("channelName", name).putExtra("channelNameArb", name)
                .putExtra("channelLogo", "http://api.mediahub.example/images/logo.png");
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        // The tests take a set upcomingVideosBaseModel as the sign that the channel's data has
        // arrived.
        until(() -> ReflectionHelpers.getField(channel, "upcomingVideosBaseModel") != null);
        return channel;
    }

    private static void assertOpensChannel(android.app.Activity from, String name) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("channelName"));
    }

    /**
     * The server's Day strings carry no zone, so they are read as UTC. Formatting them in the
     * device's zone then shows the shift; for example, 20:00 UTC appears as 01:30 in Asia/Kolkata.
     */
    private static Date utc(String day) {
        return Date.from(LocalDateTime.parse(day).toInstant(ZoneOffset.UTC));
    }

    /** J9: the pager and the list show what is on air now; a row opens its channel. */
    @Test
    public void liveNowShowsWhatIsOnAndOpensItsChannel() {
        LiveNowFeaturedActivity live = liveNow();
        ViewPager pager = (ViewPager) live.findViewById(R.id.activity_live_now_featured_vp_movies_pager);
        ListView list = (ListView) live.findViewById(R.id.activity_live_now_featured_lv_list);
        assertTrue(pager.getAdapter() instanceof LiveNowFeaturedPagerMobileAdapter);
        // With this server's data the pager has six pages while the list has three rows.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(3, list.getAdapter().getCount());
        // A new view for row 1 is clicked directly, so the row's own listener, not the list's item
        // listener, must open the channel.
        list.getAdapter().getView(1, null, list).performClick();
        assertOpensChannel(live, "Tarab TV");
    }

    /** J9 on a tablet: a wrapping pager and a grid whose thumbnails open the channel. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void liveNowOnATabletShowsAGrid() {
        LiveNowFeaturedActivity live = liveNow();
        ViewPager pager = (ViewPager) live.findViewById(R.id.activity_live_now_featured_vp_movies_pager);
        GridView grid = (GridView) live.findViewById(R.id.activity_live_now_featured_gv_grid);
        assertTrue(pager.getAdapter() instanceof LiveNowFeaturedPagerAdapter);
        assertEquals(3, grid.getAdapter().getCount());
        // The click is made on the thumbnail image inside the cell, not on the cell itself.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_featured_grid_iv_image).performClick();
        assertOpensChannel(live, "Classic Cinema");
    }

    /** J9 on a tablet: the List view button opens the live programmes as a list. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void liveNowListViewButtonOpensTheList() {
        LiveNowFeaturedActivity live = liveNow();
        live.findViewById(R.id.activity_live_now_featured_bt_listview).performClick();
        LiveNowListViewActivity list = next(live, LiveNowListViewActivity.class);
        assertEquals(3, ((ListView) list.findViewById(R.id.activity_live_now_list_view_lv_listing)).getAdapter().getCount());
    }

    /** J9 on a tablet: the back cover shows the thumbnail of the page swiped to. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletBackCoverShowsTheSelectedPage() {
        LiveNowFeaturedActivity live = liveNow();
        ViewPager pager = (ViewPager) live.findViewById(R.id.activity_live_now_featured_vp_movies_pager);
        ImageView cover = (ImageView) live.findViewById(R.id.activity_live_now_featured_iv_back_cover);
        List<VideoDetail> videos = ((VideoList) ReflectionHelpers.getField(live, "mVideoList")).videoDetail;
        // The wrapping pager is offset by one, so page p shows video p - 1 and the pages run from
        // the list size down to 1. The cover's loading URI is the thumbnail URL followed by an
        // underscore and the loader's size suffix.
        for (int page = videos.size(); page > 0; page--) {
            pager.setCurrentItem(page, false);
            String shown = ImageLoader.getInstance().getLoadingUriForView(cover);
            assertTrue(shown, shown.startsWith(videos.get(page - 1).ThumbNail + "_"));
        }
    }

    /** J9 on a tablet: a grid cell reused for a channel that has no logo shows none. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void liveNowGridCellOfAChannelWithoutALogoShowsNone() {
        LiveNowFeaturedActivity live = liveNow();
        GridView grid = (GridView) live.findViewById(R.id.activity_live_now_featured_gv_grid);
        ((VideoList) ReflectionHelpers.getField(live, "mLiveVideosList")).videoDetail.get(1).ChannelLogoUrl = null;
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.item_featured_grid_iv_logo).getVisibility());
        // Passing cell as convertView makes the adapter reuse that view.
        grid.getAdapter().getView(1, cell, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.item_featured_grid_iv_logo).getVisibility());
    }

    /** J9 where no channel is offered: the pager shows its "nothing live" page. */
    @Test
    public void liveNowWithNothingOnShowsTheEmptyPage() {
        Context app = RuntimeEnvironment.getApplication();
        // Waiting until a location is stored keeps the app's own lookup from overwriting the value
        // set next; the test expects no channel to be offered at that location.
        until(() -> SharedPreferencesUtils.getCurrentLocation(app).length() > 0);
        SharedPreferencesUtils.setCurrentLocation(app, "Iceland");
        LiveNowFeaturedActivity live = liveNow();
        ViewPager pager = (ViewPager) live.findViewById(R.id.activity_live_now_featured_vp_movies_pager);
        assertTrue(pager.getAdapter() instanceof NoVideosFeaturedPagerAdapter);
        assertEquals(View.VISIBLE, live.findViewById(R.id.activity_live_now_featured_tv_no_videos).getVisibility());
    }

    /** J10: the live show with its logo and start time in the device's zone, the schedule, and Watch behind the login. */
    @Test
    public void channelShowsTheLiveShowAndWatchNeedsALogin() {
        // A +5:30 zone makes a time formatted in UTC differ from the device-zone time in both
        // hours and minutes.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        ChannelActivity channel = channel("Nile Drama");
        ChannelVideo show = ReflectionHelpers.getField(channel, "mLiveVideo");
        assertEquals(show.MovieName, ((TextView) channel.findViewById(R.id.activity_channel_tv_movie_title)).getText().toString());
        // getTimeFormat follows the device's 12- or 24-hour setting, so the expected text is built
        // the same way the screen builds its own.
        assertEquals(DateFormat.getTimeFormat(channel).format(utc(show.Day)),
                ((TextView) channel.findViewById(R.id.activity_channel_tv_movie_start_time)).getText().toString());
        ExpandableListView schedule = (ExpandableListView) channel.findViewById(R.id.activity_channel_lv_upcoming_movies);
        assertTrue(schedule.getExpandableListAdapter().getGroupCount() > 0);
        // Waits until the logo load ends and hides its spinner.
        until(() -> channel.findViewById(R.id.activity_channel_pb_logo_progressbar).getVisibility() == View.INVISIBLE);

        // Signed out, the thumbnail opens LoginActivity carrying the stream URL; after signIn
        // stores a token, the same tap opens the player with that URL.
        channel.findViewById(R.id.activity_channel_iv_channel_thumbnail).performClick();
        Intent watch = shadowOf(channel).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(show.ChannelUrl, watch.getStringExtra("VideoUrl"));
        signIn("demo@mediahub.example", "secret1");
        channel.findViewById(R.id.activity_channel_iv_channel_thumbnail).performClick();
        watch = shadowOf(channel).getNextStartedActivity();
        assertEquals(FullscreenVideoActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(show.ChannelUrl, watch.getStringExtra("VideoUrl"));
    }

    /** J10 on a tablet: the play icon over the thumbnail plays the live show, and the TV icon opens Live now. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void channelPlayIconPlaysTheShowAndTheTvIconOpensLiveNow() {
        ChannelActivity channel = channel("Nile Drama");
        channel.findViewById(R.id.activity_channel_iv_channel_play).performClick();
        // started checks the class and returns the intent, so the VideoUrl can be compared.
        Intent watch = started(channel, LoginActivity.class);
        assertEquals(((ChannelVideo) ReflectionHelpers.getField(channel, "mLiveVideo")).ChannelUrl, watch.getStringExtra("VideoUrl"));
        // The TV icon lives in the custom action bar view, not in the activity's content, so it is
        // looked up there.
        channel.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_channels_iv_tv).performClick();
        started(channel, LiveNowFeaturedActivity.class);
    }

    /** J11 from the channel's search field: both tabs find the show by its (two-word) title; a blank field searches nothing. */
    @Test
    public void channelSearchFindsTheShowOnBothTabs() {
        ChannelActivity channel = channel("Tarab TV");
        String title = ((ChannelVideo) ReflectionHelpers.getField(channel, "mLiveVideo")).EnglishTitle;
        EditText field = (EditText) channel.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_channels_search_et_search);
        field.setText(title);
        // IME_ACTION_SEARCH acts as the keyboard's search key and must start ChannelSearchActivity
        // with the typed title.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ChannelSearchActivity search = next(channel, ChannelSearchActivity.class);

        // Tab 0 is Live now and tab 1 is Upcoming; on each tab the show must be the only child of
        // the only group.
        for (int tab = 0; tab < 2; tab++) {
            ExpandableListView list = results(search, tab);
            ChannelSearchListAdapter found = (ChannelSearchListAdapter) list.getExpandableListAdapter();
            assertEquals(1, found.getGroupCount());
            assertEquals(1, found.getChildrenCount(0));
            TextView row = (TextView) found.getChildView(0, 0, true, null, list).findViewById(R.id.item_channel_search_result_tv_title);
            assertEquals(title, row.getText().toString());
            // With the group expanded, flat position 1 is its first child, the found show.
            list.performItemClick(null, 1, 0);
            assertOpensChannel(search, "Tarab TV");
        }

        EditText searchField = (EditText) search.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_channels_search_et_search);
        // Dialogs shown so far are counted, and the count must not grow; the test treats a new
        // dialog as the sign that a search started.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A field holding only spaces counts as blank.
        searchField.setText("  ");
        searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** J11 opened without a search key: text typed but not submitted is not searched when the tab changes. */
    @Test
    public void channelSearchWithoutAKeySearchesNothingOnATabChange() {
        ChannelSearchActivity search = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
        ((EditText) search.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_channels_search_et_search)).setText("Tarab");
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Changing the tab must not search text that was never submitted, so the dialog count has
        // to stay the same.
        search.setCurrentTab(1);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** J11: the Live now search still running when the user moves to Upcoming does not fill the Upcoming list. */
    @Test
    public void channelSearchResultsStayOnTheTabThatAskedForThem() {
        // A paused executor holds every AsyncTask until the test runs it, so the test can choose
        // the order in which requests finish.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelSearchActivity.class).putExtra("Searchkey", "e");
        ChannelSearchActivity search = Robolectric.buildActivity(ChannelSearchActivity.class, intent).setup().get();
        // The tab moves to Upcoming before any request has run, so the Live now search is still
        // pending when the tab changes.
        search.setCurrentTab(1);
        idle();
        requests.runNext(); // the drawer's channels
        requests.runNext(); // the Live now search
        // idle delivers the Live now result to the main looper, and that result must not fill the
        // Upcoming list.
        idle();
        ExpandableListView upcoming = (ExpandableListView) search.findViewById(R.id.fragment_channel_search_lv_listing);
        assertNull(upcoming.getExpandableListAdapter());
        // Running the remaining tasks completes the Upcoming search, whose result must fill the
        // list.
        requests.runAll();
        idle();
        assertNotNull(upcoming.getExpandableListAdapter());
    }

    /** LiveNowListViewActivity, given the live list as "listview": a row opens its channel. */
    @Test
    public void liveListViewOpensTheChannel() {
        VideoList videos = ReflectionHelpers.getField(liveNow(), "mLiveVideosList");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveNowListViewActivity.class).putExtra("listview", videos);
        LiveNowListViewActivity list = Robolectric.buildActivity(LiveNowListViewActivity.class, intent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.activity_live_now_list_view_lv_listing);
        assertEquals(3, rows.getAdapter().getCount());
        // Row 0 of this list is Nile Drama.
        rows.performItemClick(null, 0, 0);
        assertOpensChannel(list, "Nile Drama");
    }

    /**
     * Rules: with the device's clock at about 23:15, the channel puts what starts before midnight under
     * "Upcoming" and the rest under the next day's date; search results are grouped by the device's date.
     */
    @Test
    public void scheduleAndResultsAreSplitByTheDevicesDate() {
        // Picks an offset that sets the device clock to about 23:15: 23:15 minus the UTC minute of
        // the day, wrapped into -12:00 to +11:59. At 10:00 UTC, 1395 - 600 + 720 = 1515, floorMod
        // 1440 gives 75, and 75 - 720 = -645 minutes, which is -10:45. That makes 10:00 UTC read
        // 23:15 on the day before.
        long utcMinutes = java.time.LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        long offset = Math.floorMod(23 * 60 + 15 - utcMinutes + 12 * 60, 24 * 60) - 12 * 60;
        // An offset within ±12 hours lies inside the ±18 hours that ZoneOffset allows.
        ZoneId zone = ZoneOffset.ofTotalSeconds((int) offset * 60);
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        LocalDate today = LocalDate.now(zone);

        ChannelActivity channel = channel("Classic Cinema");
        List<ChannelVideo> upcoming = ReflectionHelpers.getField(channel, "mUpcomingVideosModel");
        Map<String, Integer> expected = new LinkedHashMap<String, Integer>();
        for (ChannelVideo show : upcoming) {
            // A show is grouped under its long date when its UTC start, moved into the device's
            // zone, falls after today; otherwise it goes under the Upcoming label.
            boolean later = LocalDateTime.parse(show.Day).atOffset(ZoneOffset.UTC).atZoneSameInstant(zone).toLocalDate().isAfter(today);
            String group = later ? DateFormat.getLongDateFormat(channel).format(utc(show.Day)) : channel.getString(R.string.text_upcoming);
            // merge counts shows per group. Map.equals ignores order, so only the groups and their
            // counts are compared.
            expected.merge(group, 1, Integer::sum);
        }
        assertEquals(expected, groups((ChannelSearchListAdapter) ((ExpandableListView) channel.findViewById(R.id.activity_channel_lv_upcoming_movies)).getExpandableListAdapter()));

        Intent intent = new Intent(channel, ChannelSearchActivity.class).putExtra("Searchkey", "e");
        ChannelSearchActivity search = Robolectric.buildActivity(ChannelSearchActivity.class, intent).setup().get();
        // Waits for the Live now results before switching to Upcoming.
        results(search, 0);
        ExpandableListView list = results(search, 1);
        // The current tab's fragment sits in the realtabcontent container, and its private list
        // holds the shows the search found.
        ChannelSearchFragment fragment = (ChannelSearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        List<ChannelVideo> found = ReflectionHelpers.getField(fragment, "mChannelVideosList");
        expected.clear();
        for (ChannelVideo show : found) {
            String group = DateFormat.getLongDateFormat(channel).format(utc(show.Day));
            expected.merge(group, 1, Integer::sum);
        }
        // More than one date group shows that the results really are split by date, so the
        // comparison is not trivially a single group.
        assertTrue(expected.size() > 1);
        assertEquals(expected, groups((ChannelSearchListAdapter) list.getExpandableListAdapter()));
    }

    /** Shows the tab (0 Live now, 1 Upcoming) and waits for its results. */
    private static ExpandableListView results(ChannelSearchActivity search, int tab) {
        // The tab's label string is what mCurrentTab holds once that tab is showing, so the wait
        // can tell which tab is up.
        String key = search.getString(tab == 0 ? R.string.tab_livenow : R.string.tab_upcoming);
        search.setCurrentTab(tab);
        // A one-slot array lets the lambda hand back the list it found, because locals captured by
        // a lambda must be effectively final.
        ExpandableListView[] list = new ExpandableListView[1];
        // The list is looked up again on each poll, because the view under that id can change with
        // the tab.
        until(() -> key.equals(search.mCurrentTab) && (list[0] = (ExpandableListView) search
                .findViewById(R.id.fragment_channel_search_lv_listing)).getExpandableListAdapter() != null);
        return list[0];
    }

    /**
     * Maps each header in mHeaders to its child count, in group order.
     */
    private static Map<String, Integer> groups(ChannelSearchListAdapter adapter) {
        Map<String, Integer> groups = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groups.put(adapter.mHeaders[i], adapter.getChildrenCount(i));
        }
        return groups;
    }
}
