package com.valdavan.melody.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size and unit conversions. dp and px convert with the display's density.
 */
public class UIUtils {

	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int pxToDp(int px) {
		return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * The width of the screen in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
