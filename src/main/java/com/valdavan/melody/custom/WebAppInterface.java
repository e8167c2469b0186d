package com.valdavan.melody.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.valdavan.melody.R;
import com.valdavan.melody.utils.AppUtility;

/**
 * The "Android" object of the YouTube player page (assets/example.html).
 */
public class WebAppInterface {

    private Context mContext;

    public WebAppInterface(Context context) {
        mContext = context;
    }

    /**
     * The page calls this when its player cannot play the video or cannot be loaded. Page calls
     * arrive on a background thread, so the toast is posted to the main thread.
     */
    @JavascriptInterface
    public void onPlayerError() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppUtility.showLongToast(mContext, mContext.getString(R.string.toast_alert_text_cannot_play));
            }
        });
    }
}
