/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad ever loads, and the listener is
 * never called (a failure report would make the app request again at once, without end).
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
