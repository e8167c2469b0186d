/*
 * Lets the user pick English or Arabic on a full-screen page without an action bar. A tap stores
 * the choice through SharedPreferencesUtils, then AppUtility.settingLocale is called with the
 * application context. When opened with "isFromSettings" true, it returns RESULT_OK with "change"
 * set and closes. Otherwise it starts VODFeaturedActivity and closes itself.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.SharedPreferencesUtils;

public class LanguageSelectActivity extends BaseActivity implements
		View.OnClickListener {

	private AdView adView;
	private ImageView ivEnglish, ivArabic;
	private boolean isFromSettingsScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_language_select);
		prepareViews();
		loadAds(adView);
		initializeAnalyticsTracker("Select Language Screen");
	}

	/**
	 * Binds the language buttons and the ad view, and reads whether the
	 * screen was opened from settings.
	 */

	private void prepareViews() {
		ivEnglish = (ImageView) findViewById(R.id.activity_language_iv_english);
		ivArabic = (ImageView) findViewById(R.id.activity_language_iv_arabic);
		adView = (AdView) findViewById(R.id.adView);
		// A missing "isFromSettings" extra counts as false, so the screen goes on to
		// VODFeaturedActivity.
		isFromSettingsScreen = getIntent().getBooleanExtra(
				"isFromSettings", false);

		ivEnglish.setOnClickListener(this);
		ivArabic.setOnClickListener(this);
	}

	/**
	 * Returns a result to settings when opened from there, otherwise opens
	 * the featured screen.
	 */
	private void navigateUserToFeaturedScreen() {
		// The settings caller gets RESULT_OK with "change" true to show the language was set.
		// finish() runs on both paths, so this screen does not stay on the back stack.
		if (isFromSettingsScreen) {
			setResult(RESULT_OK, new Intent().putExtra("change", true));
		} else {
			Intent intent = new Intent(this, VODFeaturedActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Ads are loaded again on every click, including clicks on views that match neither case.
		loadAds(adView);
		switch (v.getId()) {
		case R.id.activity_language_iv_english:
			// The stored value is the language_english string resource, and settingLocale is
			// called only after it is saved, then navigation follows.
			SharedPreferencesUtils.setSelectedLanguage(v.getContext(), v.getContext().getString(R.string.language_english));
			AppUtility.settingLocale(getApplicationContext());
			navigateUserToFeaturedScreen();
			break;

		case R.id.activity_language_iv_arabic:
			SharedPreferencesUtils.setSelectedLanguage(v.getContext(), v.getContext().getString(R.string.language_arabic));
			AppUtility.settingLocale(getApplicationContext());
			navigateUserToFeaturedScreen();
			break;

		default:
			break;
		}
	}

	@Override
	public void onInterstitialDismiss() {}
}
