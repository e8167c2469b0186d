package com.valdavan.melody.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdavan.melody.R;

/**
 * All values live in one preference file named by R.string.preference_name, opened in
 * MODE_PRIVATE. Each setter writes synchronously with commit() and ignores its result.
 */
public class SharedPreferencesUtils {

	/**
	 * Method to get Selected Language from Shared Preferences
	 */
	public static String getSelectedLanguage(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		String strSelectedLanguage = settings.getString(
				AppConstants.PREFERENCE_KEY_LANGUAGE,
				AppUtility.stringAsBlank());
		return strSelectedLanguage;
	}

	/**
	 * Method to set Current Location in Shared Preferences, with spaces encoded
	 */
	public static void setCurrentLocation(Context context, String strLocation) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.PREFERENCE_KEY_LOCATION, strLocation
				.replace(AppConstants.SPACE, AppConstants.ENCODED_SPACE));
		editor.commit();
	}

	/**
	 * Method to get Current Location From Shared Preferences
	 * */
	public static String getCurrentLocation(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		String strCurrentLocation = settings.getString(
				AppConstants.PREFERENCE_KEY_LOCATION, AppUtility.stringAsBlank());
		return strCurrentLocation;
	}

	/**
	 * Method to Set User Name in Shared Preferences
	 */
	public static void setUserName(Context context, String strUserName) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.PREFERENCE_KEY_USERNAME, strUserName);
		editor.commit();
	}

	/**
	 * Get User Name from Shared Preferences
	 * */
	public static String getUserName(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		String strUserName = settings.getString(
				AppConstants.PREFERENCE_KEY_USERNAME,
				AppUtility.stringAsBlank());
		return strUserName;
	}
	
	/**
	 * Method to set Selected Language in shared Preferences
	 */
	public static void setSelectedLanguage(Context context, String strLanguage) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.PREFERENCE_KEY_LANGUAGE, strLanguage);
		editor.commit();
	}

	/**
	 * Method to Get Selected Language from Shared Preferences
	 */
	public static String getSelectedLanguate(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		settings.edit();
		String strLanguage = settings.getString(
				AppConstants.PREFERENCE_KEY_LANGUAGE, "");
		return strLanguage;
	}
	
	
	/**
	 * Method To Get User Id From Preferences
	 */
	public static int getUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		int userId = preferences.getInt(AppConstants.PREFERENCE_KEY_USERID, 0);
		return userId;
	}

	/**
	 * Method To Set User Id In Preferences
	 */
	public static void setUserId(Context context, int userId) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(AppConstants.PREFERENCE_KEY_USERID, userId);
		editor.commit();
	}

	/**
	 * Method To Get Access Token From Preferences
	 */
	public static String getAccessToken(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		String strAccessToken = settings.getString(
				AppConstants.PREFERENCE_KEY_ACCESS_TOKEN,
				AppUtility.stringAsBlank());
		return strAccessToken;
	}

	/**
	 * Method To Set Access Token In Preferences
	 */
	public static void setAccessToken(Context context, String strAccessToken) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.PREFERENCE_KEY_ACCESS_TOKEN,
				strAccessToken);
		editor.commit();
	}

	/**
	 * Method To Get Device Id From Preferences
	 */
	public static String getDeviceId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		String strDeviceId = settings.getString(
				AppConstants.PREFERENCE_KEY_DEVICE_ID,
				AppUtility.stringAsBlank());
		return strDeviceId;
	}

	/**
	 * Method To Set Device Id In Preferences
	 */
	public static void setDeviceId(Context context, String strDeviceId) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.PREFERENCE_KEY_DEVICE_ID, strDeviceId);
		editor.commit();
	}

	/**
	 * Method To Get Gender From Preferences
	 */
	public static String getGender(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		String strGender = settings.getString(
				AppConstants.PREFERENCE_KEY_GENDER, AppUtility.stringAsBlank());
		return strGender;
	}

	/**
	 * Method To Set Gender In Preferences
	 */
	public static void setGender(Context context, String strGender) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.PREFERENCE_KEY_GENDER, strGender);
		editor.commit();
	}
	
	/**
	 * Method To Get Date Of Birth From Preferences
	 */
	public static String getDOB(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		String strDOB = settings.getString(AppConstants.PREFERENCE_KEY_DOB,
				AppUtility.stringAsBlank());
		return strDOB;
	}

	/**
	 * Method To Set Date Of Birth In Preferences
	 */
	public static void setDOB(Context context, String strDOB) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.PREFERENCE_KEY_DOB, strDOB);
		editor.commit();
	}
}
