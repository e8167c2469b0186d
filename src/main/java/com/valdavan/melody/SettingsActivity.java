/*
 * Shows the settings screen: the signed-in user's name, a login or logout entry, entries for
 * language, feedback, FAQ, terms and privacy, and the installed version name. Each onResume
 * rebuilds the layout, the custom action bar and the drawer menu, then fills the views from shared
 * preferences. The access token read there decides later whether the login/logout entry logs out
 * or opens the login screen. All taps route through one onClick switch. Logout goes through a
 * MelodyController paired with updateLogoutStatus, which clears the stored session and closes the
 * screen; any result returned from the login screen also closes it.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.SharedPreferencesUtils;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private ActionBar abActionBar;
	private TextView tvName, tvChangeLanguage, tvSendFeedback, tvFAQ,
			tvTerms, tvPrivacy, tvLogout, tvAppVersion, tvTitle;
	private Typeface tfSemiBold;
	/**
	 * mAccessToken is cached by populateDataToViews and read again by loginLogoutUserAccordingly,
	 * so a tap acts on the token as it stood at the last resume.
	 */
	private String mUserName, mAccessToken, mAppVersion;
	private ImageView ivMenu, ivSearch, ivLive;
	private CenterLockVerticalScrollview elvCategoryList;
	private DrawerLayout mDrawerLayout;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeAnalyticsTracker("Settings Screen");
		prepareViews();
		prepareActionBar();
		prepareMenuList(mDrawerLayout, elvCategoryList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAds(adView);
		// prepareViews calls setContentView, so every resume replaces the layout and re-binds each
		// view field. prepareActionBar and prepareMenuList must come after it, because the menu is
		// handed the drawer and list just found.
		prepareViews();
		prepareActionBar();
		prepareMenuList(mDrawerLayout, elvCategoryList);
		loadAds(adView);
		// Runs last so the freshly inflated views receive the stored name, token state and
		// version.
		populateDataToViews();
	}

	private void prepareViews() {
		setContentView(R.layout.activity_settings);
		tvName = (TextView) findViewById(R.id.activity_settings_tv_name);
		tvChangeLanguage = (TextView) findViewById(R.id.activity_settings_tv_change_language);
		tvSendFeedback = (TextView) findViewById(R.id.activity_settings_tv_change_send_feedback);
		tvFAQ = (TextView) findViewById(R.id.activity_settings_tv_faq);
		tvTerms = (TextView) findViewById(R.id.activity_settings_tv_terms);
		tvPrivacy = (TextView) findViewById(R.id.activity_settings_tv_privacy);
		tvLogout = (TextView) findViewById(R.id.activity_settings_tv_logout);
		tvAppVersion = (TextView) findViewById(R.id.activity_settings_tv_app_version);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		adView = (AdView) this.findViewById(R.id.adView);
		elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_settings_vsv_listing);

		tvChangeLanguage.setOnClickListener(this);
		tvSendFeedback.setOnClickListener(this);
		tvFAQ.setOnClickListener(this);
		tvTerms.setOnClickListener(this);
		tvPrivacy.setOnClickListener(this);
		tvLogout.setOnClickListener(this);

		tfSemiBold = AppUtility
				.getTypeFace(this, "ProximaNova-Semibold.otf");
		tvName.setTypeface(tfSemiBold);
		tvChangeLanguage.setTypeface(tfSemiBold);
		tvSendFeedback.setTypeface(tfSemiBold);
		tvFAQ.setTypeface(tfSemiBold);
		tvTerms.setTypeface(tfSemiBold);
		tvPrivacy.setTypeface(tfSemiBold);
		tvLogout.setTypeface(tfSemiBold);
		tvAppVersion.setTypeface(tfSemiBold);
	}

	private void populateDataToViews() {
		mUserName = SharedPreferencesUtils.getUserName(this);
		// Whitespace-only names count as empty: a stored "  " trims to length 0 and hides the name
		// label.
		if (mUserName.trim().length() > 0) {
			tvName.setVisibility(View.VISIBLE);
			tvName.setText(getString(R.string.activity_settings_text_name) + " "
					+ mUserName);
		} else {
			tvName.setVisibility(View.GONE);
		}

		mAccessToken = SharedPreferencesUtils.getAccessToken(this);
		// A non-blank token means a session exists, so the entry offers logout; a blank token
		// makes it offer login instead.
		if (mAccessToken.trim().length() > 0) {
			tvLogout.setText(getString(R.string.activity_settings_text_logout));
		} else {
			tvLogout.setText(getString(R.string.activity_settings_text_login));
		}

		// If the package lookup fails, the stack trace is printed and the label is built from
		// whatever mAppVersion already holds.
		try {
			mAppVersion = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tvAppVersion
				.setText(getString(R.string.activity_settings_text_app_version)
						+ " " + mAppVersion);
	}

	private void prepareActionBar() {
		abActionBar = getSupportActionBar();
		setupActionBar(abActionBar);
		ivMenu = (ImageView) abActionBar.getCustomView().findViewById(
				R.id.action_bar_live_now_featured_iv_menu);
		ivMenu.setOnClickListener(this);
		ivSearch = (ImageView) abActionBar.getCustomView().findViewById(
				R.id.action_bar_live_now_featured_iv_search);
		ivSearch.setVisibility(View.INVISIBLE);
		tvTitle = (TextView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_tv_title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.melody_option_menu_text_settings));
		abActionBar.getCustomView()
				.findViewById(R.id.action_bar_live_now_featured_iv_search)
				.setVisibility(View.INVISIBLE);
		abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME);
		abActionBar.setDisplayHomeAsUpEnabled(false);
		abActionBar.setDisplayShowHomeEnabled(false);
		abActionBar.setDisplayShowTitleEnabled(false);
		abActionBar.setDisplayUseLogoEnabled(false);
		ivLive = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_tv);
		ivLive.setVisibility(View.GONE);
		ivLive.setOnClickListener(this);
		ivMenu.setVisibility(View.GONE);
		
		// Menu and live icons are already hidden before this branch. On tablets search also
		// becomes GONE, while phones keep search INVISIBLE, which still reserves its space in the
		// bar.
		if(getResources().getBoolean(R.bool.is_Tablet)) {
			ivMenu.setVisibility(View.GONE);
			ivSearch.setVisibility(View.GONE);
		} else{
			ivLive.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// An ad load is requested on every tap, before dispatch.
		loadAds(adView);
		switch (v.getId()) {
		case R.id.action_bar_live_now_featured_iv_menu:
			if (mDrawerLayout.isDrawerOpen(elvCategoryList)) {
				mDrawerLayout.closeDrawer(elvCategoryList);
			} else {
				mDrawerLayout.openDrawer(elvCategoryList);
			}
			break;
		case R.id.activity_settings_tv_change_language:
			redirectUserToChangeLanguageScreen();
			break;
		case R.id.activity_settings_tv_change_send_feedback:
            AppUtility.CheckForLoginForFeedback(this);			
			break;
		case R.id.activity_settings_tv_faq:
			redirectUserToFAQ();
			break;
		case R.id.activity_settings_tv_terms:
			redirectUserToPrivacyPolicy(false);
			break;
		case R.id.activity_settings_tv_privacy:
			redirectUserToPrivacyPolicy(true);
			break;
		case R.id.activity_settings_tv_logout:
			loginLogoutUserAccordingly();
			break;
		// Any other view using this listener, such as the live icon, lands here and shows the
		// under-construction toast.
		default:
			AppUtility.showShortToast(this,
					getString(R.string.text_under_construction));
			break;
		}
	}

	private void redirectUserToChangeLanguageScreen() {
		String strLanguage = SharedPreferencesUtils
				.getSelectedLanguage(SettingsActivity.this);

		// Only an exact match with the English string switches to Arabic. Any other stored value,
		// including an unknown one, resets to English. Either way the locale is applied to the
		// application context before the screen is left.
		if (strLanguage.equals(getString(R.string.language_english))) {
			SharedPreferencesUtils.setSelectedLanguage(SettingsActivity.this,
					getString(R.string.language_arabic));
			AppUtility.settingLocale(getApplicationContext());
		} else {
			SharedPreferencesUtils.setSelectedLanguage(SettingsActivity.this,
					getString(R.string.language_english));
			AppUtility.settingLocale(getApplicationContext());
		}
		
		onBackPressed();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
            // Every result, whatever the request or result code, closes settings. The only request
            // started here is the login screen with code 0.
            finish();
    }
    
	private void redirectUserToPrivacyPolicy(boolean isPrivacy) {
		Intent intentToPrivacyPolicyScreen = new Intent(SettingsActivity.this,
				PrivacyPolicyActivity.class);
		// The boolean extra is the only difference between the terms and privacy taps: false for
		// terms, true for privacy.
		intentToPrivacyPolicyScreen.putExtra("isPrivacy", isPrivacy);
		startActivity(intentToPrivacyPolicyScreen);
	}

	private void redirectUserToFAQ() {
		Intent intentToFAQ = new Intent(SettingsActivity.this, FAQActivity.class);
		startActivity(intentToFAQ);
	}

	private void loginLogoutUserAccordingly() {
		// Relies on mAccessToken having been set by populateDataToViews during onResume.
		if (mAccessToken.trim().length() > 0) {
			// The second argument matches the name of the public updateLogoutStatus method below.
			MelodyController melodyController = new MelodyController(this,
					"updateLogoutStatus");
			melodyController.logoutUser();
		} else {
			Intent intentToLoginScreen = new Intent(SettingsActivity.this,
					LoginActivity.class);
			startActivityForResult(intentToLoginScreen, 0);
		}
	}

	/**
	 * Resets the stored session to signed-out values: a blank token and name and a user id of -1.
	 * The argument is not read.
	 */
	public void updateLogoutStatus(Object object) {
		SharedPreferencesUtils
				.setAccessToken(this, AppUtility.stringAsBlank());
		SharedPreferencesUtils
				.setUserName(this, AppUtility.stringAsBlank());
		SharedPreferencesUtils.setUserId(this, -1);
		AppUtility.showLongToast(this, getString(R.string.text_logout));
		finish();
	}

	@Override
	public void onInterstitialDismiss() {
	}
}
