package com.valdavan.melody.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view of the YouTube player page. Its VideoEnabledWebChromeClient moves the page's
 * full-screen video out of it and back.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
