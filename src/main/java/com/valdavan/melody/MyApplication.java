package com.valdavan.melody;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.HttpUtils;
import com.valdavan.melody.utils.SharedPreferencesUtils;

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

		registerActivityLifecycleCallbacks(mLanguageCallbacks);
	}

	/**
	 * Gives every screen the language chosen on the language screen or in settings. A screen made
	 * after AppUtility.settingLocale has resources of its own, which that call did not reach; one
	 * made before it sees the change in BaseActivity.onResume and restarts.
	 */
	private final ActivityLifecycleCallbacks mLanguageCallbacks = new ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			if (SharedPreferencesUtils.getSelectedLanguage(activity).length() > 0) {
				AppUtility.settingLocale(activity);
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	};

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
