package com.valdavan.melody.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valdavan.melody.FullscreenVideoActivity;
import com.valdavan.melody.LoginActivity;
import com.valdavan.melody.R;
import com.valdavan.melody.SendFeedbackActivity;
import com.valdavan.melody.VODSearchActivity;
import com.valdavan.melody.WatchlistActivity;
import com.valdavan.melody.model.CategoriesMenuData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Helpers shared by every screen: text and input checks, language, fonts, dates, navigation
 * behind the login wall, ads, logs and toasts.
 */
public class AppUtility {

	/**
	 * The side menu, in the shape of CategoriesMenuData.
	 */
	private static final String CATEGORIES_MENU_ASSET = "categories_menu.json";

	/**
	 * Programme times (Day) come from the server in this format, in UTC.
	 */
	private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static String stringAsBlank() {
		return "";
	}

	/**
	 * True when the current configuration's language is Arabic.
	 */
	public static boolean isLocaleArabic(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage().equals("ar");
	}

	/**
	 * Applies the language saved in the preferences (R.string.language_english or
	 * language_arabic) as the default locale and to the configuration of the application's
	 * and the given context's resources. The layout direction follows the locale.
	 */
	public static void settingLocale(Context context) {
		String language = SharedPreferencesUtils.getSelectedLanguage(context);
		Locale locale = new Locale(language.equals(context.getString(R.string.language_arabic)) ? "ar" : "en");
		Locale.setDefault(locale);
		updateLocale(context.getApplicationContext().getResources(), locale);
		updateLocale(context.getResources(), locale);
	}

	private static void updateLocale(Resources resources, Locale locale) {
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	/**
	 * Fonts are read from assets/fonts/ once and then kept.
	 */
	public static Typeface getTypeFace(Context context, String fontName) {
		synchronized (typefaces) {
			Typeface typeface = typefaces.get(fontName);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
				typefaces.put(fontName, typeface);
			}
			return typeface;
		}
	}

	/**
	 * True when the field holds nothing but spaces.
	 */
	public static boolean isEmpty(EditText editText) {
		return editText.getText().toString().trim().length() == 0;
	}

	public static boolean validateEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * A date of birth given as M/d/yyyy is valid when it is a real date before today.
	 */
	public static boolean isDOBValid(String dob) {
		SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy", Locale.US);
		format.setLenient(false);
		try {
			return format.parse(dob).before(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * Images are kept in memory and on disc.
	 */
	public static DisplayImageOptions getImageLoaderOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
	}

	/**
	 * Reads the side menu from its JSON asset; null if the asset cannot be read.
	 */
	public static CategoriesMenuData getCategoryMenuFromJson(Context context) {
		try {
			Reader reader = new InputStreamReader(context.getAssets().open(CATEGORIES_MENU_ASSET), "UTF-8");
			try {
				return new Gson().fromJson(reader, CategoriesMenuData.class);
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			showErrorLog("AppUtility", "==> " + e.getMessage());
			return null;
		}
	}

	/**
	 * The text made safe to place between bold tags of the HTML that the caller builds.
	 */
	public static String getBoldText(Context context, String text) {
		return text == null ? stringAsBlank() : TextUtils.htmlEncode(text);
	}

	private static Date parseServerDate(String day) throws ParseException {
		SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
		serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return serverFormat.parse(day);
	}

	/**
	 * The date of a server date-time in the device's time zone and language, e.g. "June 5, 2024";
	 * blank if it cannot be read. Shows of one day give the same text, so it can head a group.
	 */
	public static String getDeviceZoneFormattedDate(Context context, String day) {
		try {
			return android.text.format.DateFormat.getLongDateFormat(context).format(parseServerDate(day));
		} catch (ParseException e) {
			return stringAsBlank();
		}
	}

	/**
	 * The time of a server date-time in the device's time zone, in the device's 12 or 24 hour
	 * style, e.g. "9:30 PM"; blank if it cannot be read.
	 */
	public static String getDeviceZoneFormattedTime(Context context, String day) {
		try {
			return android.text.format.DateFormat.getTimeFormat(context).format(parseServerDate(day));
		} catch (ParseException e) {
			return stringAsBlank();
		}
	}

	/**
	 * True when a server date-time falls on a later day than today, in the device's time zone.
	 */
	public static boolean isAfterCurrentDate(String day) {
		DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
		try {
			return dayFormat.format(parseServerDate(day)).compareTo(dayFormat.format(new Date())) > 0;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * A duration in minutes with its label, e.g. "Runtime: 95 min".
	 */
	public static String getFormattedDuration(Context context, String duration) {
		return context.getString(R.string.text_runtime) + " " + getFormattedDurationWithoutRuntime(context, duration);
	}

	/**
	 * A duration in minutes, e.g. "95 min".
	 */
	public static String getFormattedDurationWithoutRuntime(Context context, String duration) {
		return duration.trim() + " " + context.getString(R.string.suffix_min);
	}

	private static boolean isLoggedIn(Context context) {
		return SharedPreferencesUtils.getAccessToken(context).trim().length() > 0;
	}

	/**
	 * Plays the video when the user is logged in. Otherwise the login screen opens with the same
	 * extras and starts the video after a successful login.
	 */
	public static void CheckForLoginToPlayVideo(Activity activity, int videoId, String videoUrl,
			String videoThumb, String videoName) {
		Intent intent = new Intent(activity, isLoggedIn(activity) ? FullscreenVideoActivity.class : LoginActivity.class);
		intent.putExtra(AppConstants.BUNDLE_VIDEO_ID, videoId);
		intent.putExtra(AppConstants.BUNDLE_VIDEO_URL, videoUrl);
		intent.putExtra(AppConstants.BUNDLE_VIDEO_THUMB, videoThumb);
		intent.putExtra(AppConstants.BUNDLE_VIDEO_NAME, videoName);
		activity.startActivity(intent);
	}

	/**
	 * Opens the watchlist, or the login screen when the user is not logged in.
	 */
	public static void CheckForLoginToSeeWatchlist(Activity activity) {
		activity.startActivity(new Intent(activity, isLoggedIn(activity) ? WatchlistActivity.class : LoginActivity.class));
	}

	/**
	 * Opens the feedback screen, or the login screen, which opens it after a successful login.
	 */
	public static void CheckForLoginForFeedback(Activity activity) {
		if (isLoggedIn(activity)) {
			activity.startActivity(new Intent(activity, SendFeedbackActivity.class));
		} else {
			activity.startActivity(new Intent(activity, LoginActivity.class)
					.putExtra(AppConstants.BUNDLE_SCREEN_CODE, AppConstants.SCREEN_CODE_FEEDBACK));
		}
	}

	public static void navigateToVODSearchActivity(Activity activity) {
		activity.startActivity(new Intent(activity, VODSearchActivity.class));
	}

	/**
	 * Requests a banner for the given view.
	 */
	public static void loadAds(AdView adView, Context context) {
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	public static void showLog(String tag, String message) {
		if (AppConstants.isLogEnabled) {
			Log.d(tag, message);
		}
	}

	public static void showErrorLog(String tag, String message) {
		if (AppConstants.isLogEnabled) {
			Log.e(tag, message);
		}
	}

	public static void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
