/*
 * Checks that Play on a title's detail screen reaches FullscreenVideoActivity and that the player
 * is chosen from the title's URL, for titles 101 to 106. detail signs in a new user, opens
 * VideoDetailActivity for the id, waits for Play to get a click listener and clicks it, and play
 * turns the resulting start into the player. playsFile expects the native VideoView path: the
 * expected file, a visible video container and no cast button. The YouTube and Dailymotion titles
 * expect a WebView player instead. The last test also builds the player directly with an empty and
 * a null URL.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31: Play on a title's detail screen opens the full-screen player, which picks its player by the title's URL. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest extends Jobs {

    /** A fresh user opens the title's detail screen and taps Play. */
    private static VideoDetailActivity detail(int id) {
        // A fresh user is signed in for each title, so Play is not sent to the login screen.
        signInNewUser();
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("VideoId", id)).setup().get();
        View play = detail.findViewById(R.id.activity_video_detail_iv_play);
        // Play has no listener until the title's data is in, so clicking earlier would do nothing.
        until(play::hasOnClickListeners);
        play.performClick();
        return detail;
    }

    private static FullscreenVideoActivity play(int id) {
        return next(detail(id), FullscreenVideoActivity.class);
    }

    private static void playsFile(FullscreenVideoActivity player, String file) {
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        // Waits until the shadow VideoView has been given the full media address for this file
        // name.
        until(() -> ("http://api.mediahub.example/media/" + file).equals(shadowOf(video).getVideoURIString()));
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_container).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.video_player_iv_cast).getVisibility());
    }

    @Test
    public void playOpensThePlayerAndSavesTheTitleAsLastViewed() {
        FullscreenVideoActivity player = play(101);
        Intent intent = player.getIntent();
        assertEquals(101, intent.getIntExtra("VideoId", 0));
        assertEquals("Desert Road", intent.getStringExtra("VideoName"));
        assertEquals("http://api.mediahub.example/images/poster.png", intent.getStringExtra("VideoThumb"));
        playsFile(player, "desert-road.mp4");
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        // The shadow VideoView never prepares media, so the prepared callback is fired by hand
        // with a null player, and playback must then start.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // Waits until the latest dialog has closed before opening the watchlist, whose last-played
        // title is then polled for.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        WatchlistActivity watchlist = Robolectric.buildActivity(WatchlistActivity.class).setup().get();
        TextView title = (TextView) watchlist.findViewById(R.id.item_last_played_tv_title);
        until(() -> "Desert Road".contentEquals(title.getText()));
    }

    @Test
    public void youtubeLoadsTheHtmlPlayerWithTheVideoId() {
        FullscreenVideoActivity player = play(102);
        WebView web = (WebView) player.findViewById(R.id.webView_videowala);
        assertEquals(View.VISIBLE, player.findViewById(R.id.nonVideoLayout).getVisibility());
        // The YouTube path loads HTML through loadDataWithBaseURL; only the video id attribute in
        // that markup is checked.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("data-video-id=\"Fm8Qd1cRb3k\""));
    }

    @Test
    public void dailymotionLoadsItsPlayerWithTheVideoId() {
        FullscreenVideoActivity player = play(103);
        WebView web = (WebView) player.findViewById(R.id.dm_player_view);
        assertEquals(View.VISIBLE, player.findViewById(R.id.dm_player).getVisibility());
        // The Dailymotion path loads a URL, checked only for the id as its last path segment.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/x7mhx2a"));
    }

    @Test
    public void brightcovePlaysTheFlvUrl() {
        // Title 104 hands its FLV URL straight to the native VideoView.
        playsFile(play(104), "the-last-train.mp4");
    }

    @Test
    public void bcoveLinkIsResolvedThenPlayed() {
        // Title 105 has a bcove link that is resolved to a media file before the native VideoView
        // plays it.
        playsFile(play(105), "cairo-nights.mp4");
    }

    /** No URL: the caller toasts and opens nothing; an empty or null URL reaching the player toasts and closes it. */
    @Test
    public void noUrlCannotPlay() {
        VideoDetailActivity detail = detail(106);
        // Title 106 has no URL, so the detail screen toasts and starts nothing.
        assertEquals(detail.getString(R.string.toast_alert_text_cannot_play), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        for (String url : new String[]{"", null}) {
            // Clears recorded toasts so each pass checks only the toast from its own player.
            ShadowToast.reset();
            ActivityController<FullscreenVideoActivity> player = Robolectric.buildActivity(FullscreenVideoActivity.class,
                    new Intent().putExtra("VideoUrl", url)).setup();
            // With an empty or a null URL the player must finish itself during setup.
            assertTrue(player.get().isFinishing());
            assertEquals(detail.getString(R.string.toast_alert_text_cannot_play), ShadowToast.getTextOfLatestToast());
            // Tears down each pass's player before the next one is built.
            player.pause().stop().destroy();
        }
    }
}
