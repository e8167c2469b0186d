/* Stand-in for the Google Mobile Ads SDK's AdSize: only sizes a banner that never shows. */
package com.google.android.gms.ads;

public final class AdSize {

    public static final int AUTO_HEIGHT = -2;

    public AdSize(int width, int height) {
    }
}
