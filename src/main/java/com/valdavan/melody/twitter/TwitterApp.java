package com.valdavan.melody.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdavan.melody.utils.AppUtility;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs the user in to Twitter with OAuth and posts status updates. The access token is kept in
 * the preference file Const.PREFERENCE_NAME. Network calls run off the main thread; the listener
 * is always called on the main thread.
 */
public class TwitterApp {

	/**
	 * Told how authorize() ended: onComplete with the user's screen name, or onError with the
	 * failure's message.
	 */
	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	private final Context mContext;
	private final Twitter mTwitter;
	private final SharedPreferences mPreferences;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private TwDialogListener mListener;
	private RequestToken mRequestToken;
	private String mUsername = AppUtility.stringAsBlank();

	/**
	 * The context must be an Activity, since authorize() shows a dialog on it.
	 */
	public TwitterApp(Context context, String consumerKey, String consumerSecret) {
		mContext = context;
		mPreferences = context.getSharedPreferences(Const.PREFERENCE_NAME, Context.MODE_PRIVATE);
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(consumerKey, consumerSecret);
		if (hasAccessToken()) {
			mTwitter.setOAuthAccessToken(new AccessToken(mPreferences.getString(Const.PREF_KEY_TOKEN, null),
					mPreferences.getString(Const.PREF_KEY_SECRET, null)));
		}
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mPreferences.getString(Const.PREF_KEY_TOKEN, null) != null;
	}

	public void resetAccessToken() {
		mPreferences.edit().remove(Const.PREF_KEY_TOKEN).remove(Const.PREF_KEY_SECRET).commit();
		mUsername = AppUtility.stringAsBlank();
	}

	/**
	 * The screen name of the user signed in by authorize(); blank before that.
	 */
	public String getUsername() {
		return mUsername;
	}

	public void updateStatus(String status) throws Exception {
		mTwitter.updateStatus(status);
	}

	/**
	 * Gets a request token, shows its authorisation page, and on the callback trades the verifier
	 * for the access token, which is saved.
	 */
	public void authorize() {
		new Thread() {
			@Override
			public void run() {
				try {
					mRequestToken = mTwitter.getOAuthRequestToken(Const.CALLBACK_URL);
					final String authUrl = mRequestToken.getAuthenticationURL();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showAuthorizationDialog(authUrl);
						}
					});
				} catch (Exception e) {
					postError(e);
				}
			}
		}.start();
	}

	private void showAuthorizationDialog(String authUrl) {
		final Dialog dialog = new Dialog(mContext);
		WebView webView = new WebView(mContext);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (Const.CALLBACK_SCHEME.equals(uri.getScheme())) {
					dialog.dismiss();
					retrieveAccessToken(uri.getQueryParameter(Const.IEXTRA_OAUTH_VERIFIER));
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(authUrl);
		dialog.setContentView(webView);
		dialog.show();
	}

	private void retrieveAccessToken(final String verifier) {
		new Thread() {
			@Override
			public void run() {
				try {
					AccessToken accessToken = mTwitter.getOAuthAccessToken(mRequestToken, verifier);
					mPreferences.edit().putString(Const.PREF_KEY_TOKEN, accessToken.getToken())
							.putString(Const.PREF_KEY_SECRET, accessToken.getTokenSecret()).commit();
					mUsername = accessToken.getScreenName();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mListener.onComplete(mUsername);
						}
					});
				} catch (Exception e) {
					postError(e);
				}
			}
		}.start();
	}

	private void postError(final Exception e) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onError(e.getMessage());
			}
		});
	}
}
