package com.valdavan.melody;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.HttpUtils;

import java.util.HashMap;

/**
 * The application: holds the analytics trackers and the HttpUtils shared by every request, sets
 * up the image loader, and looks up the user's country for the catalogue requests.
 */
public class MyApplication extends Application {

	/**
	 * The trackers the app uses; one Tracker is kept per name.
	 */
	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private final HttpUtils mHttpUtils = new HttpUtils();

	@Override
	public void onCreate() {
		super.onCreate();

		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}

		// The controller stores the country from the reply itself (SharedPreferencesUtils
		// .setCurrentLocation) and calls no method back, so no callback name is given.
		new MelodyController(this, null).getCurrentLocationFromIP();
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this)
					.newTracker(AppConstants.GOOGLE_ANALYTICS_TRACKER_ID));
		}
		return mTrackers.get(trackerId);
	}

	public HttpUtils getHttpUtils() {
		return mHttpUtils;
	}
}
