package com.valdavan.melody.service;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valdavan.melody.R;

/**
 * Tells whether the device has a connected network, and tells the user when it has none.
 */
public class CheckNetworkStatus {
	private Context mContext;

	private CheckNetworkStatus(Context context) {
		mContext = context;
	}

	/**
	 * Each call gets an instance for the given context, so the alert always shows on the screen
	 * that asked and no screen is kept alive by a static field.
	 */
	public static CheckNetworkStatus getInstance(Context context) {
		return new CheckNetworkStatus(context);
	}

	public boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Must be called on the UI thread with an Activity context.
	 */
	public void ShowNetworkAlertDialog() {
		new AlertDialog.Builder(mContext)
				.setMessage(R.string.alert_text_no_network)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
