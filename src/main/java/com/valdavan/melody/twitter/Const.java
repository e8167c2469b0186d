/*
 * Holds the Twitter OAuth consumer credentials, preference keys and callback values used by the
 * Twitter sharing code.
 */
package com.valdavan.melody.twitter;

public class Const {

	/**
	 * Read by the TwitterShare constructor when it builds its TwitterApp.
	 */
	public static String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	public static final String PREF_KEY_TOKEN = "oauth_token";
	public static final String PREF_KEY_SECRET = "oauth_token_secret";
	public static String PREFERENCE_NAME = "twitter_oauth";

	/**
	 * Begins with CALLBACK_SCHEME, so the two must change together.
	 */
	public static final String CALLBACK_URL = "x-oauthflow-twitter://callback";
	public static final String CALLBACK_SCHEME = "x-oauthflow-twitter";
	public static final String IEXTRA_AUTH_URL = "auth_url";
	public static final String IEXTRA_OAUTH_VERIFIER = "oauth_verifier";
	public static final String IEXTRA_OAUTH_TOKEN = "oauth_token";

}
