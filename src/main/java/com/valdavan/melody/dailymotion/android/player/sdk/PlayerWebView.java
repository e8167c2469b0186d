package com.valdavan.melody.dailymotion.android.player.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Web view that plays a Dailymotion video in Dailymotion's embedded player page.
 */
public class PlayerWebView extends WebView {

    private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the player page of the video with the given id, e.g. "x7abc", and starts it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void load(String videoId) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The player page needs a chrome client to show its HTML5 video.
        setWebChromeClient(new WebChromeClient());
        loadUrl(EMBED_URL + videoId + "?autoplay=1");
    }
}
