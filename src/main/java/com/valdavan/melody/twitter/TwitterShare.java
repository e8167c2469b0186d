/*
 * Posts a title and link to Twitter and then finishes the given activity. The constructor builds a
 * TwitterApp from the Const keys and registers a listener. loginToTwitter starts authorization; on
 * completion the listener posts on a background thread, and a Handler shows the outcome as a toast
 * and finishes the activity.
 */
package com.valdavan.melody.twitter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valdavan.melody.R;
import com.valdavan.melody.utils.AppUtility;

public class TwitterShare {
	private Context context;
	private String title, link;
	/**
	 * Static, so all instances share these keys and each constructor call rewrites them from
	 * Const.
	 */
	private static String twitter_share_consumer_key;
	private static String twitter_share_secret_key;
	private TwitterApp mTwitter;
	Activity activity;

	/**
	 * Constructor to intialise twitter share details
	 */
	public TwitterShare(Context context, Activity activity, String title,
			String link) {
		this.context = context;
		this.title = title;
		this.link = link;
		this.activity = activity;
		twitter_share_consumer_key = Const.CONSUMER_KEY;
		twitter_share_secret_key = Const.CONSUMER_SECRET;
		// Creating twitter object
		mTwitter = new TwitterApp(context, twitter_share_consumer_key,
				twitter_share_secret_key);
		mTwitter.setListener(mTwLoginDialogListener);
	}

	/**
	 * Twitter login
	 */
	public void loginToTwitter() {
		// Check if already logged in
		if (mTwitter.hasAccessToken()) {
			// A stored token is cleared and a new TwitterApp built, so authorization restarts from
			// no token; the listener must be set again on the new object.
			mTwitter.resetAccessToken();
			mTwitter = new TwitterApp(context, twitter_share_consumer_key,
					twitter_share_secret_key);
			mTwitter.setListener(mTwLoginDialogListener);
			mTwitter.authorize();

		} else {
			mTwitter.authorize();
		}

	}

	// call back listener
	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onComplete(String value) {
			String username = mTwitter.getUsername();

			if (username.equals(AppUtility.stringAsBlank())) {
			}
			// Title and link are joined with no separator.
			postToTwitter(title + link);
		}

		@Override
		public void onError(String value) {
			Toast.makeText(context, value,
					Toast.LENGTH_LONG).show();
			activity.finish();
		}
	};

	// handler to dislay message
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String text = (msg.what == 0) ? context.getResources().getString(
					R.string.msg_twitter_posted) : context.getResources()
					.getString(R.string.msg_twitter_retweet);

			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	};

	// share details to twitter
	@SuppressLint("HandlerLeak")
	private void postToTwitter(final String review) {
		new Thread() {
			@Override
			public void run() {
				// 0 selects the posted message; 1, set when updateStatus throws, selects the
				// retweet message.
				int what = 0;
				try {
					mTwitter.updateStatus(review);
				} catch (Exception e) {
					what = 1;
				}
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}
}
