/* Stand-in for the Google Mobile Ads SDK's AdListener: no ad loads, so none of these is ever called. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
