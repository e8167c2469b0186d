package com.valdavan.melody.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows the redirects of a short link (such as a bcove one) and returns the URL it finally
 * leads to. If a request fails, the last URL reached is returned.
 */
public class GetFullUrlAsyncTask extends AsyncTask<URL, Void, String> {

	@Override
	protected String doInBackground(URL... urls) {
		URL url = urls[0];
		try {
			// Redirects are followed here one by one, so a change from http to https is followed
			// too.
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setInstanceFollowRedirects(false);
			while (connection.getResponseCode() / 100 == 3
					&& connection.getHeaderField("Location") != null) {
				url = new URL(url, connection.getHeaderField("Location"));
				connection.disconnect();
				connection = (HttpURLConnection) url.openConnection();
				connection.setInstanceFollowRedirects(false);
			}
			connection.disconnect();
		} catch (IOException e) {
			AppUtility.showErrorLog("GetFullUrlAsyncTask", "==> " + e.getMessage());
		}
		return url.toString();
	}
}
