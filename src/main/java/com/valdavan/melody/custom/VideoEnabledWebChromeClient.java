package com.valdavan.melody.custom;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Chrome client that shows a page's full-screen video in the activity's video layout: the layout
 * holding the web view is hidden meanwhile, and both come back when the page leaves full screen.
 * Each change is reported through ToggledFullscreenCallback.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private View activityNonVideoView;
    private ViewGroup activityVideoView;
    private View loadingView;

    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    /**
     * @param activityNonVideoView layout holding the web view, hidden while the video is full screen
     * @param activityVideoView    empty layout that takes the full-screen video
     * @param loadingView          view shown while the video loads
     * @param webView              the web view this client is set on
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
                                       VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;

        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);

        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);

        // Tells the page that its video has left full screen.
        videoViewCallback.onCustomViewHidden();
        videoView = null;
        videoViewCallback = null;

        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }
}
