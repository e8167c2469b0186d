/*
 * Plays one video full screen, with the player chosen from the VideoUrl extra: YouTube links run
 * in a WebView page built from a bundled HTML asset, Dailymotion links in a PlayerWebView, and
 * Brightcove and all other links in a VideoView, after any Brightcove link is resolved to a direct
 * file URL. The same screen can hand playback to a TV through Connect SDK. Picking a device
 * connects it, and onDeviceReady then fetches the device's launcher, media player and volume
 * control and launches the video on the TV from the local position, while overlay controls drive
 * the TV. mUrl is the state every branch tests by substring, and it is overwritten once a
 * Brightcove link resolves. While media is casting, mVideoHandler polls the TV position every
 * second into the overlay seek bar. Stopping the cast reads that position back, seeks the local
 * player to it and disconnects.
 */
package com.valdavan.melody;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.device.DevicePicker;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.MelodyVideoView;
import com.valdavan.melody.custom.VideoEnabledWebChromeClient;
import com.valdavan.melody.custom.VideoEnabledWebView;
import com.valdavan.melody.custom.WebAppInterface;
import com.valdavan.melody.dailymotion.android.player.sdk.PlayerWebView;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.GetFullUrlAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * The Class FullscreenVideoActivity. This will play video in fullscreen ONLY.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FullscreenVideoActivity extends Activity implements
        View.OnClickListener, ConnectableDeviceListener {
    /** The m webview. */
    private VideoEnabledWebView wvWebview;

    /** The mrun time. */
    private Runnable mRunnable;
    /** The position. */
    private int position;
    /** The m handler. */
    private Handler mHandler = new Handler();
    /** The Constant SHOW_PROGRESS. */
    private static final int SHOW_PROGRESS = 7;

    /** The overlay. */
    private RelativeLayout rlCastControlsOverlay;

    /** The cast volume control overlay. */
    private RelativeLayout rlCastVolumeControlOverlay;

    /** The cast play. */
    private ImageView ivCastPlayPause;

    /** The start time. */
    private TextView tvStartTime;

    /** The end time. */
    private TextView tvEndTime;
    /** The bt cast. */
    private ImageView btCast;

    /** The is cast playing. */
    private boolean isCastPlaying;

    /** The seek bar. */
    private SeekBar sbCastSeekBar;

    /** The url. */
    private String mUrl;

    /** The base layout. */
    private FrameLayout baseLayout;

    /**
     * Start point handed to launchYouTube. WebViewJavaScriptInterface.updateDuration writes it
     * from the page, and stopYoutubeVideo sets it back to 0.
     */
    public float mCurrentStartDuration;
    /**
     * Set by startYouTubePlayer from mUrl and reused by playYoutubeVideo, so the TV launches the
     * same id the local page loaded.
     */
    private String youtubeId;

    /** The video layouts. */
    private RelativeLayout rlVideoContainer;
    /**
     * Passed to VideoEnabledWebChromeClient as its video layout, with rlNonVideoLayout as its
     * non-video layout. The client moves the web player between the two when the page goes
     * fullscreen.
     */
    private RelativeLayout rlVideoLayout;
    private RelativeLayout rlNonVideoLayout;

    // Video View
    private MediaController mediaController;
    /**
     * Plays every source that is neither YouTube nor Dailymotion, including Brightcove once its
     * URL resolves. It also supplies the duration and position that seed the cast seek bar.
     */
    private MelodyVideoView videoView;

    /** The volume control. */
    private SeekBar sbVolumeBar;
    /**
     * The volume listener.
     */
    public SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Pushes drags on whichever bar sbVolumeBar currently names to the TV's volume control.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progresValue,
                                      boolean fromUser) {
            // The fromUser check keeps programmatic updates, such as getVolumeListener writing the
            // TV's level back, from being sent to the TV again. The float cast comes first:
            // progress 35 gives 0.35, while int division 35/100 would give 0.
            if (fromUser && connectVolumeControl != null)
                connectVolumeControl.setVolume(
                        (float) sbVolumeBar.getProgress() / 100, null);
        }
    };

    /**
     * The get volume listener.
     */
    public VolumeControl.VolumeListener getVolumeListener = new VolumeControl.VolumeListener() {

        @Override
        public void onSuccess(Float volume) {
            // Reverse of volumeListener's mapping: a TV level of 0.42 becomes progress 42. The int
            // cast truncates, so 0.429 also gives 42.
            sbVolumeBar.setProgress((int) (volume * 100));
        }

        @Override
        public void onError(ServiceCommandError error) {
            // A failed read only logs, and the bar keeps its last value.
            Log.d(">>>>>>>>", "Error getting Volume: " + error);
        }
    };

    /** The connect launcher. */
    private Launcher connectLauncher;

    /** The connect volume control. */
    private VolumeControl connectVolumeControl;

    /** The connect media player. */
    private MediaPlayer connectMediaPlayer;

    /** The discovery manager. */
    private DiscoveryManager mDiscoveryManager;

    /** The device picker. */
    private DevicePicker mDevicePicker;

    /** The device picker dialog. */
    private AlertDialog mDevicePickerDialog;

    /** The pairing alert dialog. */
    private AlertDialog mPairingAlertDialog;

    /** The code alert dialog. */
    private AlertDialog mCodeAlertDialog;

    /** The connectable device. */
    protected ConnectableDevice mConnectableDevice;

    /** The connect launch session. */
    protected LaunchSession mYoutubeSession;

    /** The connect media control. */
    protected MediaControl mConnectMediaControl;

    /** The dm player container. */
    private RelativeLayout dmPlayerContainer;

    /** The dm player view. */
    private PlayerWebView dmPlayerView;
    /**
     * The external video player.
     */
    protected android.media.MediaPlayer mVideoMediaPlayer;
    /**
     * The launch session.
     */
    protected LaunchSession launchSession;
    /** The video web chrome client. */
    private VideoEnabledWebChromeClient webChromeClient;
    /** The is. */
    private InputStream is;

    /**
     * Creates the.
     *
     * @param savedInstanceState
     *            the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been set. The fullscreen flag is set on the window first, so the layout is inflated
        // without a status bar.
        super.onCreate(savedInstanceState);
        // --hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // -- hide name bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_fullscreen_activity);
        // May call finish(). onCreate still continues afterwards, so the analytics hit below is
        // sent even for a URL that cannot play.
        initializeComponents();
        initializeAnalyticsTracker("FullScreen Video Screen");
    }

    /**
     * Destroy this activity.
     */
    @Override
    protected void onDestroy() {
        Log.d(">>", "ondestroy FullScreen");
        // Teardown order: the picker dialog is dismissed so it does not outlive the window, the TV
        // connection is dropped, and local playback is released before super runs.
        if (mDevicePickerDialog != null) {
            mDevicePickerDialog.dismiss();
        }
        if (mConnectableDevice != null) {
            mConnectableDevice.disconnect();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Only the YouTube branch needs an explicit pause, through the page's pauseVideo script
        // function. VideoView playback is handled in onPause.
        if (mUrl != null && mUrl.contains("youtube")) {
            wvWebview.loadUrl("javascript:pauseVideo()");
        }
        // Stops the once-a-second TV position polling so the handler stops re-posting itself while
        // the screen is not visible. Only another successful launch in playMediaVideo starts it
        // again.
        mVideoHandler.removeMessages(SHOW_PROGRESS);
    }

    @Override
    protected void onPause() {
        // suspend releases the VideoView's underlying MediaPlayer. This happens before
        // super.onPause.
        if (videoView != null) videoView.suspend();
        super.onPause();
    }

    /**
     * Initialize.
     */
    private void initializeComponents() {

        // Posted with DELAY_IN_HIDE to hide the cast button again. Callers remove any pending copy
        // first, so each touch restarts the 5-second timer instead of stacking another.
        mRunnable = new Runnable() {
            public void run() {
                btCast.setVisibility(View.GONE);
            }
        };
        Intent fullScreenIntent = getIntent();
        // VideoId defaults to 0 when the extra is absent, and only positive ids are recorded as
        // recently viewed.
        mVideoId = fullScreenIntent.getIntExtra("VideoId", 0);
        mUrl = fullScreenIntent.getStringExtra("VideoUrl");
        mThumbUrl = fullScreenIntent.getStringExtra("VideoThumb");
        mVideoName = fullScreenIntent.getStringExtra("VideoName");
        if (mVideoId > 0) {
            saveMovieToRecentlyViewed(mVideoId);
        }
        // A missing URL and an empty URL both end the activity with the same toast. Only a
        // non-null, non-empty URL reaches initializeVideoPlayers.
        if (mUrl == null) {
            AppUtility.showLongToast(FullscreenVideoActivity.this, getString(R.string.toast_alert_text_cannot_play));
            FullscreenVideoActivity.this.finish();
        } else if (mUrl.length() > 0) {
            initializeVideoPlayers();
        } else {
            AppUtility.showLongToast(FullscreenVideoActivity.this, getString(R.string.toast_alert_text_cannot_play));
            FullscreenVideoActivity.this.finish();
        }
    }

    /**
     * As in getFlvUrl, the controller is given this activity and a method name, here
     * updateRecentlyViewedStatus.
     */
    public void saveMovieToRecentlyViewed(int id) {
        MelodyController melodyController = new MelodyController(
                FullscreenVideoActivity.this, "updateRecentlyViewedStatus");
        melodyController.saveRecentlyViewedMovie(id);
    }

    /**
     * Initialize video players.
     */
    private void initializeVideoPlayers() {
        // All views are looked up before the source is chosen, because the start methods and the
        // cast code each use several of them whatever the source.
        baseLayout = (FrameLayout) findViewById(R.id.layout);
        videoView = (MelodyVideoView) findViewById(R.id.video_view);
        dmPlayerView = (PlayerWebView) findViewById(R.id.dm_player_view);
        dmPlayerContainer = (RelativeLayout) findViewById(R.id.dm_player);
        wvWebview = (VideoEnabledWebView) findViewById(R.id.webView_videowala);
        rlVideoContainer = (RelativeLayout) findViewById(R.id.video_container);
        rlVideoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        rlNonVideoLayout = (RelativeLayout) findViewById(R.id.nonVideoLayout);

        rlCastControlsOverlay = (RelativeLayout) findViewById(R.id.video_fullscreen_activity_rl_overlay);
        rlCastVolumeControlOverlay = (RelativeLayout) findViewById(R.id.video_fullscreen_activity_rl_volume_overlay);
        ivCastPlayPause = (ImageView) findViewById(R.id.video_fullscreen_activity_iv_play_pause);
        tvStartTime = (TextView) findViewById(R.id.video_fullscreen_activity_tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.video_fullscreen_activity_tv_end_time);
        sbCastSeekBar = (SeekBar) findViewById(R.id.video_fullscreen_activity_sb_seek);
        btCast = (ImageView) findViewById(R.id.video_player_iv_cast);

        tvStartTime.setText("00:00");

        // Branch order settles ambiguous URLs: a link containing both "youtube" and "bcove" goes
        // to the WebView player. "brightcove" does not contain "bcove", so the two tests are
        // distinct, and startBcovePlayer relies on that to choose between resolving and direct
        // extraction.
        if (mUrl.contains("youtube")) {
            // Every branch hides the cast button. setCastButtonVisible is empty, so nothing in
            // this class shows it again.
            btCast.setVisibility(View.GONE);
            startYouTubePlayer();
        } else if (mUrl.contains("bcove") || mUrl.contains("brightcove")) {
            btCast.setVisibility(View.GONE);
            startBcovePlayer();
        } else if (mUrl.contains("www.dailymotion.com")) {
            btCast.setVisibility(View.GONE);
            startDailyMotionPlayer();
        } else {
            btCast.setVisibility(View.GONE);
            startDefaultPlayer();
        }

        // The click listener is attached even while the button is hidden. onClick acts only for
        // this view's id.
        btCast.setOnClickListener(this);
        // Returning true marks the error as handled, so VideoView shows no error dialog and the
        // completion listener is not called.
        videoView.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
    }

    /**
     * Start daily motion player.
     */
    private void startDailyMotionPlayer() {
        // The id is everything after the last slash: a path ending in /video/x1ab2 gives "x1ab2",
        // and a URL ending in a slash gives an empty id.
        String dmID = mUrl.substring(mUrl.lastIndexOf("/") + 1);
        dmPlayerContainer.setVisibility(View.VISIBLE);
        dmPlayerView.load(dmID);
    }

    /**
     * Start bcove player.
     */
    private void startBcovePlayer() {
        // Short "bcove" links are first expanded by GetFullUrlAsyncTask. Full "brightcove" links
        // already carry bctid and are parsed directly.
        if (mUrl.contains("bcove")) {
            URL url = null;
            try {
                url = new URL(mUrl);
                Log.d("bcove url", url.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            new GetFullUrlAsyncTask() {
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // The resolved address replaces mUrl before the id is taken from it, so
                    // retrieveBrightCoveURLId sees the full link. onPostExecute runs on the UI
                    // thread, so these field writes stay on it.
                    mUrl = result;
                    getFlvUrl(retrieveBrightCoveURLId(mUrl));
                }
            }.execute(new URL[]{url});
        } else if (mUrl.contains("brightcove")) {
            getFlvUrl(retrieveBrightCoveURLId(mUrl));
        }
    }

    /**
     * Retrieve bright cove urlid.
     *
     * @param url
     *            the url
     * @return the string
     */
    private String retrieveBrightCoveURLId(String url) {
        // Starts from AppUtility.stringAsBlank() and appends to it, so when no bctid is present
        // the method returns that starting value unchanged.
        String brightCoveVideoId = AppUtility.stringAsBlank();
        // Requires more than 5 characters after trimming and a bctid= marker, and uses the
        // marker's last occurrence. For example, ...?bctid=12345 yields "12345", and
        // ...?bctid=12345&x=1 yields "12345&x=1", because everything after the marker is kept.
        if (url.trim().length() > 5 && url.lastIndexOf("bctid=") > -1) {
            brightCoveVideoId += url
                    .substring(url.lastIndexOf("bctid=") + 6);
        }
        return brightCoveVideoId;
    }

    /**
     * Gets the flv url.
     *
     * @param bID
     *            the b id
     */
    private void getFlvUrl(String bID) {
        // The second constructor argument names updateFlvUrl, the public method below, which
        // receives the controller and reads its mFLVURL.
        MelodyController melodyController = new MelodyController(
                FullscreenVideoActivity.this, "updateFlvUrl");
        melodyController.getFlvurl(bID);
    }

    /**
     * Once get FLV url will start the Default player.
     *
     */
    public void updateFlvUrl(Object object) {
        // The argument must be the MelodyController created in getFlvUrl; any other type makes
        // this cast throw.
        MelodyController melodyController = (MelodyController) object;
        mFlvUrl = melodyController.mFLVURL;
        // mUrl is overwritten with the direct file URL. From here on, the cast code, onBackPressed
        // and playMediaVideo's MIME choice all test the resolved address, not the original
        // Brightcove link.
        mUrl = mFlvUrl;
        startDefaultPlayer();
    }

    /**
     * Start default player.
     */
    private void startDefaultPlayer() {
        // Reached directly for plain links, and later through updateFlvUrl for Brightcove ones.
        rlVideoContainer.setVisibility(View.VISIBLE);
        // Created once and reused, so a second call keeps the same controller that
        // showOverlayControls hides and shows.
        if (mediaController == null) {
            mediaController = new MediaController(
                    FullscreenVideoActivity.this);
        }
        try {
            videoView.setMediaController(mediaController);
            mediaController.setAnchorView(videoView);
            final Uri uri = Uri.parse(mUrl);

            // setVideoURI is run through runOnUiThread, which runs the block at once when the
            // caller is already on the UI thread and posts it otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoView.setVideoURI(uri);
                }
            });

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView
                .setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                    public void onPrepared(
                            android.media.MediaPlayer mediaPlayer) {
                        // Kept so stopMediaVideo can restart local playback directly on the
                        // MediaPlayer when a cast ends.
                        mVideoMediaPlayer = mediaPlayer;

                        // position is the resume point in milliseconds. At 0 the video starts at
                        // once, the end label gets the duration and the cast-button hide timer
                        // begins; any other value leaves the prepared video paused.
                        if (position == 0) {
                            videoView.start();
                            videoView.seekTo(position);
                            // getDuration can be -1 when the length is unknown, and formatTime
                            // turns that into "00 : 00".
                            tvEndTime.setText(formatTime(videoView.getDuration()));
                            setCastButtonVisible();
                            mHandler.postDelayed(mRunnable, DELAY_IN_HIDE);
                        } else {
                            videoView.pause();
                        }
                        // Touch handling is attached only after the video is prepared. Each
                        // ACTION_DOWN restarts the hide timer, and returning false lets VideoView
                        // still toggle its MediaController.
                        videoView.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    setCastButtonVisible();
                                    mHandler.removeCallbacks(mRunnable);
                                    mHandler.postDelayed(mRunnable,
                                            DELAY_IN_HIDE);
                                }
                                return false;
                            }
                        });
                    }
                });
    }

    /**
     * Start you tube player.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @SuppressWarnings("deprecation")
    private void startYouTubePlayer() {
        // The hide timer is armed here as well, because the WebView path never reaches
        // startDefaultPlayer's prepared callback.
        setCastButtonVisible();
        mHandler.postDelayed(mRunnable, DELAY_IN_HIDE);
        // rlNonVideoLayout holds the WebView in normal mode. The chrome client switches to
        // rlVideoLayout when the page asks for fullscreen.
        rlNonVideoLayout.setVisibility(View.VISIBLE);
        WebSettings ws = wvWebview.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);

        // Below Eclair, everything from the storage settings down to the touch listener is
        // skipped, and only the two settings above apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {

            try {
                // This lookup only checks that setLightTouchEnabled exists, and its result is
                // discarded. If it throws NoSuchMethodException, the catch below skips every later
                // setting in this try.
                WebSettings.class.getMethod("setLightTouchEnabled",
                        new Class[]{Boolean.TYPE});
                Log.d("Enabling HTML5-Features", "Enabling HTML5-Features");

                // The storage and cache settings are applied through reflection. Each failure type
                // is only logged, and the first failure abandons the calls after it.
                Method setDomStorageEnabled = WebSettings.class.getMethod("setDomStorageEnabled",
                        new Class[]{Boolean.TYPE});
                setDomStorageEnabled.invoke(ws, Boolean.TRUE);

                Method setDatabaseEnabled = WebSettings.class.getMethod("setDatabaseEnabled",
                        new Class[]{Boolean.TYPE});
                setDatabaseEnabled.invoke(ws, Boolean.TRUE);

                Method setDatabasePath = WebSettings.class.getMethod("setDatabasePath",
                        new Class[]{String.class});
                // The database and cache paths are built from the package name under the app's
                // data directory.
                setDatabasePath.invoke(ws, "/data/data/" + getPackageName() + "/databases/");

                Method setAppCacheMaxSize = WebSettings.class.getMethod("setAppCacheMaxSize",
                        new Class[]{Long.TYPE});
                setAppCacheMaxSize.invoke(ws, 8388608L);

                Method setAppCachePath = WebSettings.class.getMethod("setAppCachePath",
                        new Class[]{String.class});
                setAppCachePath.invoke(ws, "/data/data/" + getPackageName() + "/cache/");

                Method setAppCacheEnabled = WebSettings.class.getMethod("setAppCacheEnabled",
                        new Class[]{Boolean.TYPE});
                setAppCacheEnabled.invoke(ws, Boolean.TRUE);

                Log.d("Enabled HTML5-Features", "Enabled HTML5-Features");
            } catch (NoSuchMethodException e) {
                Log.e("Enabled HTML5-Features", "Reflection fail", e);
            } catch (InvocationTargetException e) {
                Log.e("Enabled HTML5-Features", "Reflection fail", e);
            } catch (IllegalAccessException e) {
                Log.e("Enabled HTML5-Features", "Reflection fail", e);
            }

            // setPluginState is deprecated, which the method's SuppressWarnings covers.
            wvWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
            wvWebview.getSettings().setJavaScriptEnabled(true);

            // Loading view shown while the video is being loaded.
            View loadingView = getLayoutInflater().inflate(
                    R.layout.view_loading_video, null);
            webChromeClient = new VideoEnabledWebChromeClient(rlNonVideoLayout,
                    rlVideoLayout, loadingView, wvWebview) {

                @Override
                public void onProgressChanged(final WebView view, final int progress) {
                    // no need to show random progress of webview
                }
            };

            // Toggles the window's fullscreen and keep-screen-on flags when
            // the web player enters or leaves fullscreen.
            VideoEnabledWebChromeClient.ToggledFullscreenCallback mToggleCallBack = new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    // Flags are added with |= and removed with &= ~, so the window's other flags
                    // keep their values.
                    if (fullscreen) {
                        WindowManager.LayoutParams attrs = getWindow()
                                .getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        // setAttributes is what applies the changed flags; editing the returned
                        // LayoutParams alone changes nothing on screen.
                        getWindow().setAttributes(attrs);

                        // Low-profile mode dims the system bars. The version check is needed
                        // because this flag arrived with Ice Cream Sandwich.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    } else {
                        WindowManager.LayoutParams attrs = getWindow()
                                .getAttributes();
                        // Leaving web fullscreen also clears the FLAG_FULLSCREEN that onCreate
                        // set, so the status bar can come back until the page goes fullscreen
                        // again.
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }

                }
            };
            webChromeClient.setOnToggledFullscreen(mToggleCallBack);
            // Page script gets two bridges: this one under the name Android, and
            // WebViewJavaScriptInterface under FullScreenActivity further down.
            wvWebview.addJavascriptInterface(new WebAppInterface(this),
                    "Android");

            // Set the custom clients to the web view
            wvWebview.setWebChromeClient(webChromeClient);
            // Setting any WebViewClient keeps link loads inside this WebView rather than handing
            // them to a browser. The page-finished hook does nothing.
            wvWebview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });

            // text stays empty if the asset cannot be read, and the WebView then loads a blank
            // document.
            String text = "";
            String mime = "text/html";
            String encoding = "UTF-8";

            try {
                is = getResources().getAssets().open("example.html");
                // convertStreamToString closes the stream in its finally block, so the field is
                // not left open after a read, whether it succeeds or fails.
                text = convertStreamToString(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
            youtubeId = retrieveYouTubeId(mUrl);
            // The id is HTML-escaped before substitution, so characters such as & or quotes taken
            // from the URL cannot break the markup. replace substitutes every occurrence of the
            // placeholder.
            text = text.replace("*--*--*", TextUtils.htmlEncode(youtubeId));
            // The base URL and history URL are both empty, so the page content comes only from the
            // substituted template.
            wvWebview.loadDataWithBaseURL("", text, mime, encoding, "");
            // Page script reaches updateDuration through the name FullScreenActivity.
            wvWebview.addJavascriptInterface(new WebViewJavaScriptInterface(), "FullScreenActivity");

            // Returning false lets the WebView still receive the touch, so the page's own player
            // controls keep working. showVolumeOverlayControls later replaces this listener with
            // one that consumes touches.
            wvWebview.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setCastButtonVisible();
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, DELAY_IN_HIDE);
                    }
                    return false;
                }
            });

        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Only the cast button is handled: with no device held the picker flow starts, and with a
        // device held the current cast is stopped.
        switch (view.getId()) {
            case R.id.video_player_iv_cast:
                if (mConnectableDevice == null) {
                    connectToDevice();
                } else {
                    disconnectFromDevice();
                }
                break;
        }

    }

    /**
     * Initialize pickers.
     */
    private void initializePickers() {
        try {
            // Device types are registered on the DiscoveryManager singleton before the picker is
            // built, so the picker lists devices of those types.
            DiscoveryManager.getInstance().registerDefaultDeviceTypes();
            mDevicePicker = new DevicePicker(this);

            mDevicePickerDialog = mDevicePicker.getPickerDialog("Select Device",
                    new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int itemPosition, long id) {
                            // The chosen device becomes the shared mConnectableDevice and gets
                            // this activity as its listener before connect. Pairing, ready and
                            // failure callbacks therefore all land in this class.
                            mConnectableDevice = (ConnectableDevice) parent.getItemAtPosition(itemPosition);
                            mConnectableDevice
                                    .addListener(FullscreenVideoActivity.this);
                            mConnectableDevice.connect();

                            // pickDevice tells the picker which device was chosen once connecting
                            // has begun.
                            mDevicePicker.pickDevice(mConnectableDevice);
                        }
                    });

            // Shown for FIRST_SCREEN pairing. Ok only closes the dialog, while Cancel also cancels
            // the picker.
            mPairingAlertDialog = new AlertDialog.Builder(this)
                    .setTitle("Pairing with TV")
                    .setMessage("Please confirm the connection on your TV")
                    .setPositiveButton("Ok", null)
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mDevicePicker.cancelPicker();
                                }
                            }).create();

            // Accepts numbers only. The trimmed text is sent as the pairing key, and only while a
            // device is still held.
            final EditText input = new EditText(this);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            mCodeAlertDialog = new AlertDialog.Builder(this)
                    .setTitle("Enter Pairing Code on TV")
                    .setView(input)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (mConnectableDevice != null) {
                                        String value = input.getText().toString().trim();
                                        mConnectableDevice.sendPairingKey(value);
                                    }
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    mDevicePicker.cancelPicker();
                                }
                            }).create();
        } catch (Exception e) {
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.connectsdk.device.ConnectableDeviceListener#onDeviceReady(
     * com.connectsdk .device.ConnectableDevice)
     */
    @Override
    public void onDeviceReady(ConnectableDevice device) {
        Log.d(">>>>>>>", "onDeviceReady.....");
        // Dismissed in case the TV was waiting on a FIRST_SCREEN confirmation.
        if (mPairingAlertDialog.isShowing()) {
            mPairingAlertDialog.dismiss();
        }
        // The ready device replaces the field before cast controls are read from it.
        mConnectableDevice = device;
        registerSuccess(mConnectableDevice);
    }

    /**
     * Register success.
     *
     * @param device
     *            the device
     */
    void registerSuccess(ConnectableDevice device) {
        // The device argument is not read; initializeCastControls works from mConnectableDevice.
        initializeCastControls();
    }

    /**
     * Initialize cast controls.
     */
    private void initializeCastControls() {

        // With no device, every capability reference is cleared, so the volume and playback
        // helpers skip their TV calls.
        if (mConnectableDevice == null) {
            connectLauncher = null;
            connectMediaPlayer = null;
            connectVolumeControl = null;
        } else {
            // Capabilities are fetched again on every ready event. stopMediaVideo sets
            // connectMediaPlayer to null, and this is where it is restored.
            connectLauncher = mConnectableDevice.getLauncher();
            connectMediaPlayer = mConnectableDevice.getMediaPlayer();
            connectVolumeControl = mConnectableDevice.getVolumeControl();

            btCast.setImageResource(R.drawable.cast_enable);
            if (mUrl.contains("youtube")) {
                // YouTube casting does not start here. The page's getCurrentTime script is run,
                // and playYoutubeVideo is reached only from
                // WebViewJavaScriptInterface.updateDuration, which receives a float from the page.
                wvWebview.loadUrl("javascript:getCurrentTime()");
            } else if (mUrl.contains("m3u8")) {
                playMediaVideo(mUrl);
            } else if (mUrl.contains("bcove") || mUrl.contains("brightcove")) {
                playMediaVideo(mUrl);
            } else {
                playMediaVideo(mUrl);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.connectsdk.device.ConnectableDeviceListener#onDeviceDisconnected(
     * com.connectsdk .device.ConnectableDevice)
     */
    @Override
    public void onDeviceDisconnected(ConnectableDevice device) {
        Log.d(">>>>>>>", "onDeviceDisconnected.....");
        // connectEnded is passed the field, not the callback's device, and clears it. The cast
        // icon is reset afterwards.
        connectEnded(mConnectableDevice);
        btCast.setImageResource(R.drawable.cast_disable);
    }

    /**
     * Connect ended.
     *
     * @param device
     *            the device
     */
    void connectEnded(ConnectableDevice device) {
        Log.d(">>>>>>>", "connectEnded.....");
        if (mPairingAlertDialog.isShowing()) {
            mPairingAlertDialog.dismiss();
        }

        // Removing the listener before clearing the field stops this device's callbacks from
        // reaching the activity. The method's parameter is not read.
        mConnectableDevice.removeListener(this);
        mConnectableDevice = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.connectsdk.device.ConnectableDeviceListener#onPairingRequired(
     * com.connectsdk .device.ConnectableDevice,
     * com.connectsdk.service.DeviceService,
     * com.connectsdk.service.DeviceService.PairingType)
     */
    @Override
    public void onPairingRequired(ConnectableDevice device, DeviceService service,
                                  DeviceService.PairingType pairingType) {
        Log.d(">>>>>>>", "onPairingRequired.....");
        // FIRST_SCREEN asks the user to confirm on the TV, and PIN_CODE asks for the number the TV
        // shows. Any other pairing type opens no dialog.
        switch (pairingType) {
            case FIRST_SCREEN:
                mPairingAlertDialog.show();
                break;

            case PIN_CODE:
                mCodeAlertDialog.show();
                break;

            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.connectsdk.device.ConnectableDeviceListener#onCapabilityUpdated(
     * com.connectsdk.device.ConnectableDevice, java.util.List, java.util.List)
     */
    @Override
    public void onCapabilityUpdated(ConnectableDevice device,
                                    List<String> added, List<String> removed) {

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.connectsdk.device.ConnectableDeviceListener#onConnectionFailed(
     * com.connectsdk .device.ConnectableDevice,
     * com.connectsdk.service.command.ServiceCommandError)
     */
    @Override
    public void onConnectionFailed(ConnectableDevice device,
                                   ServiceCommandError error) {
        Log.d(">>>>>>>", "onConnectionFailed.....");
        // As in onDeviceDisconnected, the field is passed rather than the callback's device.
        // connectFailed logs the device's address when it has one.
        connectFailed(mConnectableDevice);

    }

    /**
     * Connect failed.
     *
     * @param device
     *            the device
     */
    void connectFailed(ConnectableDevice device) {
        Log.d(">>>>>>>", "connectFailed.....");
        if (device != null) {
            Log.d("2ndScreenAPP",
                    "Failed to connect to " + device.getIpAddress());
        }

        // Removing the listener, disconnecting and clearing the field reset the screen, so the
        // next cast tap opens the picker again.
        if (mConnectableDevice != null) {
            mConnectableDevice.removeListener(this);
            mConnectableDevice.disconnect();
            mConnectableDevice = null;
        }
    }

    /**
     * Connect to device.
     */
    public void connectToDevice() {
        // Skipped while the activity is finishing, so no dialog opens on a closing window.
        if (!FullscreenVideoActivity.this.isFinishing()) {
            // With a device held, this call tears the connection down instead of connecting.
            // onClick calls this method only when the field is null, so from there only the picker
            // branch runs.
            if (mConnectableDevice != null) {
                if (mConnectableDevice.isConnected()) {
                    mConnectableDevice.disconnect();
                }

                mConnectableDevice.removeListener(this);
                mConnectableDevice = null;
            } else {
                mDevicePickerDialog.show();
            }
        }
    }

    /**
     * Disconnect from cast device.
     */
    public void disconnectFromDevice() {
        // The stop path depends on the source type: YouTube closes the launched app, and every
        // other source closes the media session. The m3u8 and default branches behave the same.
        if (mUrl.contains("youtube")) {
            stopYoutubeVideo();
        } else if (mUrl.contains("m3u8")) {
            stopMediaVideo();
        } else {
            stopMediaVideo();
        }
    }

    /**
     * Play youtube video.
     */
    private void playYoutubeVideo() {
        Log.d(">>>>>>>>>>>", "playYoutubeVideo() STARTS...");
        // Runs from updateDuration, which WebView calls on its JavaScript bridge thread rather
        // than the UI thread.
        if (mConnectableDevice != null && mConnectableDevice.isConnected()) {
            // Either YouTube launcher capability is enough to continue.
            if (!mConnectableDevice.hasCapability("Launcher.YouTube") && !mConnectableDevice.hasCapability("Launcher.YouTube.Params")) {
                Toast.makeText(FullscreenVideoActivity.this, "Sorry! Your TV doesn't support Youtube.", Toast.LENGTH_SHORT).show();
            } else {
                if (connectLauncher != null) {
                    Log.d(">>>>>>>>>>>", "CURRENT DURATION is: " + mCurrentStartDuration);
                    // The TV starts the video at mCurrentStartDuration, the value the page last
                    // reported.
                    connectLauncher.launchYouTube(youtubeId,
                            mCurrentStartDuration,
                            new Launcher.AppLaunchListener() {

                                @Override
                                public void onSuccess(LaunchSession session) {
                                    mYoutubeSession = session;
                                    Toast.makeText(FullscreenVideoActivity.this,
                                            "Youtube Launched", Toast.LENGTH_SHORT)
                                            .show();
                                    btCast.setImageResource(R.drawable.cast_enable);
                                    // Once the TV is playing, the local page copy is paused and
                                    // the YouTube volume overlay takes over touches.
                                    wvWebview.loadUrl("javascript:pauseVideo()");
                                    showVolumeOverlayControls(true);
                                }

                                @Override
                                public void onError(ServiceCommandError error) {
                                    Toast.makeText(FullscreenVideoActivity.this,
                                            "Error Launching Youtube",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });

                }
            }
        }
    }

    /**
     * Stop youtube video.
     */
    private void stopYoutubeVideo() {
        // Reset before the TV session is closed, so no old start point is carried into a later
        // launch.
        mCurrentStartDuration = 0;
        if (mConnectableDevice != null && mConnectableDevice.isConnected()) {
            if (connectLauncher != null) {
                // The session and the app are closed in turn, and only closeApp's success restores
                // local playback.
                mYoutubeSession.close(new ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onError(ServiceCommandError error) {
                    }
                });

                connectLauncher.closeApp(mYoutubeSession,
                        new ResponseListener<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                                Toast.makeText(FullscreenVideoActivity.this,
                                        "Youtube Stopped", Toast.LENGTH_SHORT)
                                        .show();
                                btCast.setImageResource(R.drawable.cast_disable);
                                mYoutubeSession = null;
                                showVolumeOverlayControls(false);
                                // startYouTubePlayer rebuilds the local page from the asset, so
                                // local viewing restarts rather than resuming the paused copy.
                                startYouTubePlayer();
                                if (mConnectableDevice != null) {
                                    mConnectableDevice.disconnect();
                                }
                            }

                            @Override
                            public void onError(ServiceCommandError error) {
                                Toast.makeText(FullscreenVideoActivity.this,
                                        "Error Stopping Youtube",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

            }
            mConnectableDevice.disconnect();
        }
    }

    /**
     * Play media video.
     *
     */
    private void playMediaVideo(String url) {
        if (mConnectableDevice != null) {
            if (mConnectableDevice.isConnected()) {
                if (mConnectableDevice.hasCapability("MediaPlayer.Play.Video")) {
                    if (connectMediaPlayer != null) {
                        final String videoPath = url;
                        // The MIME type is chosen by substring: a link containing m3u8 gets the
                        // HLS type, one containing mp4 gets video/mp4, and anything else gets the
                        // wildcard. A URL containing both is checked for m3u8 first.
                        String mime = "*/*";
                        if (videoPath.contains("m3u8")) {
                            mime = "application/vnd.apple.mpegurl";
                        } else if (videoPath.contains("mp4")) {
                            mime = "video/mp4";
                        }
                        // Local playback is paused and the overlay is set up before playMedia
                        // runs. The note in onSuccess explains why this order matters.
                        videoView.pause();
                        showOverlayControls(true);
                    // The arguments are the URL, the MIME type, the title, no description, the
                    // thumbnail as the icon, and no looping.
                    connectMediaPlayer.playMedia(videoPath, mime, mVideoName, null, mThumbUrl, false,
                                new MediaPlayer.LaunchListener() {
                                    @Override
                                    public void onSuccess(final MediaPlayer.MediaLaunchObject object) {
                                        Log.d("PLAY MEDIA", "PLAY IS SUCCESS");
                                        // The launch's session and media control are kept for
                                        // stopMediaVideo, the play/pause button and the position
                                        // polling.
                                        launchSession = object.launchSession;
                                        mConnectMediaControl = object.mediaControl;

                                        // HLS links skip this label update. For other links the
                                        // label shows the local position the TV is about to be
                                        // sought to.
                                        if (!videoPath.contains("m3u8")) {
                                            tvStartTime.setText(formatTime(videoView.getCurrentPosition()));
                                        }
                                        // The cast player is sought to the seek bar's progress.
                                        // showOverlayControls(true) above has just set that
                                        // progress to the local VideoView position, so casting
                                        // resumes where local playback was. That call has to stay
                                        // ahead of playMedia, or the TV starts from a stale or
                                        // zero position.
                                        mConnectMediaControl.seek(sbCastSeekBar.getProgress(), null);
                                        // Starts the one-second polling loop in mVideoHandler.
                                        mVideoHandler.sendEmptyMessage(SHOW_PROGRESS);
                                    }

                                    @Override
                                    public void onError(ServiceCommandError error) {
                                        Toast.makeText(FullscreenVideoActivity.this, "Media player launch error. Try Again.", Toast.LENGTH_SHORT).show();
                                        showOverlayControls(false);
                                        // When the launch fails, the overlay is hidden and the
                                        // paused local video resumes.
                                        videoView.start();
                                    }
                                });
                    } else {
                        Toast.makeText(FullscreenVideoActivity.this,
                                "Sorry! Media Player is preparing. Try Again.",
                                Toast.LENGTH_SHORT).show();
                        Log.d("PLAY MEDIA", "MEDIA PLAYER IS NULL");
                    }
                } else {
                    Toast.makeText(FullscreenVideoActivity.this,
                            "Sorry! Your TV doesn't support Video Player.",
                            Toast.LENGTH_SHORT).show();
                    Log.d("PLAY MEDIA", "DEVICE NOT SUPPORT VIDEO PLAYER");
                }
            } else {
                Log.d("PLAY MEDIA", "DEVICE IS NOT CONNECTED");
            }
        } else {
            Log.d("PLAY MEDIA", "DEVICE IS NULL");
        }
    }

    /**
     * Stop media video. Get the last played position and play the movie from there.
     *
     */
    private void stopMediaVideo() {
        if (mConnectableDevice != null) {
            if (mConnectableDevice.isConnected()) {
                // Needs both a media player and a launch session; without them nothing happens,
                // even while connected.
                if (connectMediaPlayer != null && launchSession != null) {
                    // The TV position is requested before the media is closed. On success, local
                    // playback resumes at that point and the cast overlay is hidden.
                    mConnectMediaControl
                            .getPosition(new MediaControl.PositionListener() {
                                @Override
                                public void onSuccess(Long object) {
                                    showOverlayControls(false);
                                    mVideoMediaPlayer.start();
                                    // The Long position is converted through its decimal text, so
                                    // a value above Integer.MAX_VALUE milliseconds would throw
                                    // NumberFormatException.
                                    videoView.seekTo(Integer.parseInt(object + ""));
                                }

                                @Override
                                public void onError(ServiceCommandError error) {
                                }
                            });
                    connectMediaPlayer.closeMedia(launchSession,
                            new ResponseListener<Object>() {
                                @Override
                                public void onSuccess(Object object) {
                                    if (mConnectableDevice != null) {
                                        mConnectableDevice.disconnect();
                                    }
                                    // Polling stops and the cast references are cleared only after
                                    // the TV confirms the media closed. initializeCastControls
                                    // restores connectMediaPlayer on the next ready device.
                                    mVideoHandler.removeMessages(SHOW_PROGRESS);
                                    connectMediaPlayer = null;
                                    mConnectMediaControl = null;
                                    launchSession = null;
                                }

                                @Override
                                public void onError(ServiceCommandError error) {
                                }
                            });
                }
            } else {
                mConnectableDevice.connect();
                stopMediaVideo();
            }
        }
    }

    /**
     * Steps the TV volume by one increment per key press, and only when a connected device has a
     * volume control. The results are ignored.
     */
    private void volumeDown() {
        if (mConnectableDevice != null && mConnectableDevice.isConnected()) {
            if (connectVolumeControl != null) {
                connectVolumeControl
                        .volumeDown(new ResponseListener<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                            }

                            @Override
                            public void onError(ServiceCommandError error) {
                            }
                        });
            }
        }
    }

    private void volumeUp() {
        if (mConnectableDevice != null && mConnectableDevice.isConnected()) {
            if (connectVolumeControl != null) {
                connectVolumeControl
                        .volumeUp(new ResponseListener<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                            }

                            @Override
                            public void onError(ServiceCommandError error) {
                            }
                        });
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of the two volume keys is intercepted. Those return without calling
        // super, so views and onKeyDown never see them, whether or not a TV is connected. Key-up
        // events and all other keys take the normal path.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    volumeUp();
                    return false;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    volumeDown();
                    return false;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. The stops below then release playback before
        // onDestroy runs.
        super.onBackPressed();
        if (mUrl.contains("youtube")) {
            // Loading a blank page unloads the YouTube page and its player.
            wvWebview.loadUrl("about:blank");
        } else if (mUrl.contains("brightcove") || mUrl.contains("bcove")) {
            // For these sources VideoView playback is stopped at once. After a Brightcove link
            // resolves, mUrl holds the direct URL, so this branch matches only if that URL still
            // contains one of these words.
            if (videoView != null) {
                videoView.pause();
                videoView.stopPlayback();
            }
        } else if (mUrl.contains("m3u8")) {
            if (videoView != null) {
                videoView.pause();
                videoView.stopPlayback();
            }
        }

    }

    /**
     * Show overlay controls while casting the seekbar.
     *
     *
     */
    private void showOverlayControls(boolean isVisible) {
        // Shown while media is casting and hidden when local playback takes over again. The local
        // MediaController is hidden and shown in step with it.
        rlCastControlsOverlay.setVisibility(isVisible ? View.VISIBLE
                : View.GONE);
        if (isVisible) {
            mediaController.setVisibility(View.GONE);
            // sbVolumeBar is rebound to the media-cast volume bar here and to the YouTube volume
            // bar in showVolumeOverlayControls. volumeListener reads it, not its argument, so it
            // must point at the bar the listener is attached to. The else branch acts on whichever
            // bar the last true call chose.
            sbVolumeBar = (SeekBar) findViewById(R.id.video_fullscreen_activity_sb_volume);
            // The cast starts out playing, so the button's first press pauses it.
            isCastPlaying = true;

            ivCastPlayPause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ivCastPlayPause.startAnimation(AnimationUtils.loadAnimation(
                            FullscreenVideoActivity.this, R.anim.play_pause_anim));
                    // isCastPlaying flips after each press, and the icon shows the action the next
                    // press will take.
                    if (isCastPlaying) {
                        ivCastPlayPause
                                .setImageResource(R.drawable.icon_play_cast);
                        mConnectMediaControl.pause(null);
                    } else {
                        ivCastPlayPause
                                .setImageResource(R.drawable.icon_pause_cast);
                        mConnectMediaControl.play(null);
                    }
                    isCastPlaying = !isCastPlaying;
                }
            });

            sbCastSeekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // The TV is sought only when the user releases the thumb, not on every
                            // step of a drag.
                            if (mConnectMediaControl != null) {
                                mConnectMediaControl.seek(
                                        sbCastSeekBar.getProgress(), null);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int value,
                                                      boolean fromUser) {
                            // Runs both for drags and for the polled setProgress calls from
                            // setOverlayProgress.
                            tvStartTime.setText(formatTime(sbCastSeekBar
                                    .getProgress()));

                            Log.d(">>>>>>>>>>",
                                    "ST: " + tvStartTime.getText() + "---ET: "
                                            + tvEndTime.getText());
                            // The end check compares the formatted labels, not the raw
                            // milliseconds. It fires as soon as the position falls in the same
                            // whole second as the duration. Both labels must come from formatTime;
                            // the initial "00:00" label has no spaces, so it never equals a
                            // formatted duration.
                            if (tvStartTime
                                    .getText()
                                    .toString()
                                    .equalsIgnoreCase(
                                            tvEndTime.getText().toString())) {
                                Log.d(">>>>>>>>>>", "end Reached");
                                // When the end is reached, the cast is closed and launched again
                                // from mUrl.
                                stopMediaVideo();
                                playMediaVideo(mUrl);
                            }
                        }
                    });
            // The seek bar is measured in VideoView milliseconds, the same unit the TV's
            // getPosition and seek use.
            sbCastSeekBar.setMax(videoView.getDuration());

            sbCastSeekBar.setProgress(videoView.getCurrentPosition());
            // The volume bar is enabled only when the TV can set its volume. Reading and
            // subscribing each happen only if the TV reports that capability, and both feed
            // getVolumeListener.
            sbVolumeBar.setEnabled(mConnectableDevice
                    .hasCapability("VolumeControl.Set"));
            sbVolumeBar.setOnSeekBarChangeListener(volumeListener);

            if (mConnectableDevice.hasCapability("VolumeControl.Get")) {
                connectVolumeControl.getVolume(getVolumeListener);
            }
            if (mConnectableDevice
                    .hasCapability("VolumeControl.Subscribe")) {
                connectVolumeControl.subscribeVolume(getVolumeListener);
            }

        } else {
            // Hiding restores the local MediaController and detaches the volume bar, so drags no
            // longer reach the TV.
            mediaController.setVisibility(View.VISIBLE);
            isCastPlaying = false;
            sbVolumeBar.setEnabled(false);
            sbVolumeBar.setOnSeekBarChangeListener(null);
        }
    }

    /**
     * Polled once a second by mVideoHandler. Setting the progress here fires the seek bar's
     * onProgressChanged with fromUser false, so the start-time label and the end-of-video check in
     * showOverlayControls run on every poll, not only when the user drags.
     */
    private void setOverlayProgress() {
        if (mConnectMediaControl != null) {
            mConnectMediaControl
                    .getPosition(new MediaControl.PositionListener() {
                        @Override
                        public void onSuccess(Long object) {
                            // Uses the same decimal-text conversion as stopMediaVideo. Setting the
                            // progress triggers the label update and the end check.
                            sbCastSeekBar.setProgress(Integer
                                    .parseInt(object + ""));
                        }

                        @Override
                        public void onError(ServiceCommandError error) {
                        }
                    });
        }
    }

    /**
     * Show overlay volume controls while casting video.
     *
     *
     */
    private void showVolumeOverlayControls(boolean isVisible) {
        // YouTube counterpart of showOverlayControls: it offers only the TV volume bar, with no
        // seek bar or play/pause button.
        rlCastVolumeControlOverlay.setVisibility(isVisible ? View.VISIBLE
                : View.GONE);
        if (isVisible) {
            isCastPlaying = true;

            // While casting, this listener returns true and consumes touches, so tapping cannot
            // restart the paused local page.
            wvWebview.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setCastButtonVisible();
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, DELAY_IN_HIDE);
                    }
                    return true;
                }
            });
            sbVolumeBar = (SeekBar) findViewById(R.id.video_fullscreen_activity_sb_youtube_volume);
            sbVolumeBar.setEnabled(mConnectableDevice
                    .hasCapability("VolumeControl.Set"));
            sbVolumeBar.setOnSeekBarChangeListener(volumeListener);
            if (mConnectableDevice.hasCapability("VolumeControl.Get")) {
                connectVolumeControl.getVolume(getVolumeListener);
            }
            if (mConnectableDevice
                    .hasCapability("VolumeControl.Subscribe")) {
                connectVolumeControl.subscribeVolume(getVolumeListener);
            }

        } else {
            isCastPlaying = false;
            sbVolumeBar.setEnabled(false);
            sbVolumeBar.setOnSeekBarChangeListener(null);

            // Returns to pass-through touches, matching the listener startYouTubePlayer installs.
            wvWebview.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setCastButtonVisible();
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, DELAY_IN_HIDE);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Convert stream to string.
     *
     * @param is
     *            the is
     * @return the string
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public static String convertStreamToString(InputStream is)
            throws IOException {
        // Reads the stream as UTF-8 in 2048-character chunks until read returns -1. An empty
        // stream gives an empty string.
        Writer writer = new StringWriter();

        char[] buffer = new char[2048];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is,
                    "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed in finally even if reading throws, and the exception still
            // propagates to the caller.
            is.close();
        }
        return writer.toString();
    }

    /**
     * Retrieve you tube id.
     *
     * @param text
     *            the text
     * @return the string
     */
    private String retrieveYouTubeId(String text) {
        // Follows the same pattern as retrieveBrightCoveURLId: it starts from
        // AppUtility.stringAsBlank() and appends everything after the last "v=". For example,
        // .../watch?v=abc123 gives "abc123", and any parameters after the id are kept.
        String youtubeId = AppUtility.stringAsBlank();
        if (text.trim().length() > 5 && text.lastIndexOf("v=") > -1) {
            youtubeId += text.substring(text.lastIndexOf("v=") + 2);
        }
        return youtubeId;
    }


    /**
     * Milliseconds to time.
     *
     * @param milliSeconds
     *            the milliseconds
     * @return the string
     */
    private String formatTime(long milliSeconds) {
        // Example: 3,725,000 ms is 3725 s, 62 min and 1 h. After the remainders that is 1 h 2 min
        // 5 s, printed "01 : 02 : 05". 65,000 ms prints "01 : 05". -1 ms truncates to 0 s and
        // prints "00 : 00".
        long seconds = milliSeconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;
        hours = hours % 60;

        String secondsD = String.valueOf(seconds);
        String minutesD = String.valueOf(minutes);
        String hoursD = String.valueOf(hours);
        String time = "";

        if (seconds < 10)
            secondsD = "0" + seconds;
        if (minutes < 10)
            minutesD = "0" + minutes;
        if (hours < 10)
            hoursD = "0" + hours;

        // Hours appear only when they are non-zero, so the label changes form at the one-hour
        // mark.
        if (hoursD.equalsIgnoreCase("00")) {
            time = minutesD + " : " + secondsD;
        } else {
            time = hoursD + " : " + minutesD + " : " + secondsD;
        }
        return time;
    }

    /** The Constant DELAY_IN_HIDE. */
    private static long DELAY_IN_HIDE = 5000; // (5 sec)

    /**
     * Intentionally left empty; the cast button stays hidden.
     */
    private void setCastButtonVisible() {
    }

    /**
     * Exposed to page script under the name FullScreenActivity.
     */
    public class WebViewJavaScriptInterface {

        /**
         * Called by page script on the WebView's bridge thread. It stores the reported value and
         * starts the TV launch in one step.
         */
        @JavascriptInterface
        public void updateDuration(float duration) {
            mCurrentStartDuration = duration;
            playYoutubeVideo();
        }
    }

    /**
     * Created during construction on the main thread, so messages are handled on the UI thread,
     * where the seek bar is updated.
     */
    @SuppressLint("HandlerLeak")
    private Handler mVideoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.getData() != null) {
                switch (msg.what) {
                    case SHOW_PROGRESS: {
                        setOverlayProgress();
                        // The handler re-posts itself every 1000 ms. The loop ends only through
                        // removeMessages(SHOW_PROGRESS), in onStop and stopMediaVideo.
                        mVideoHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Title and thumbnail sent to the TV with the cast media. Both come from intent extras and may
     * be null.
     */
    private String mThumbUrl;
    private String mVideoName;
    /**
     * From the VideoId extra; 0 when the extra is absent.
     */
    private int mVideoId;
    /**
     * Direct file URL from MelodyController; updateFlvUrl also copies it into mUrl.
     */
    private String mFlvUrl;

    /**
     * Initialize analytics tracker.
     *
     * @param pageName
     *            the page name
     */
    public void initializeAnalyticsTracker(String pageName) {
        // The tracker comes from the application object, cast to MyApplication, for the
        // APP_TRACKER type.
        Tracker tracker = ((MyApplication) getApplication())
                .getTracker(MyApplication.TrackerName.APP_TRACKER);
        // The screen name is set before the hit, so the screen view is recorded under it.
        tracker.setScreenName(pageName);
        // Send a screen view.
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
