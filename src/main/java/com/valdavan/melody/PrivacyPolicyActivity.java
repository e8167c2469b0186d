package com.valdavan.melody;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.PrivacyPolicy;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;

/**
 * Shows the privacy policy when "isPrivacy" is true and the terms and conditions when it is false.
 * The server sends both texts in the language the request names, which is the current one.
 */
public class PrivacyPolicyActivity extends BaseActivity {

	private TextView tvPolicy;
	private AdView adView;
	private boolean isPrivacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isPrivacy = getIntent().getBooleanExtra(AppConstants.BUNDLE_IS_PRIVACY, false);
		setContentView(R.layout.activity_privacy_policy);
		tvPolicy = (TextView) findViewById(R.id.activity_privacy_policy_tv_text);
		tvPolicy.setTypeface(AppUtility.getTypeFace(this, "ProximaNova-Regular.otf"));
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_privacy_policy_vsv_listing);
		adView = (AdView) findViewById(R.id.adView);
		prepareActionBar();
		prepareMenuList(mDrawerLayout, elvCategoryList);
		loadAds(adView);

		// The string matches the public callback populatePrivacyPolicy below; keep the two in step.
		MelodyController melodyController = new MelodyController(this, "populatePrivacyPolicy");
		melodyController.retrievePrivacyPolicy();
		initializeAnalyticsTracker(isPrivacy ? "Privacy Policy Screen" : "Terms And Conditions Screen");
	}

	private void prepareActionBar() {
		// As on the settings screen, search keeps its place but does not show.
		setupTitledActionBar(getString(isPrivacy ? R.string.activity_privacy_policy_text_privacy : R.string.activity_privacy_policy_text_terms))
				.findViewById(R.id.action_bar_live_now_featured_iv_search).setVisibility(View.INVISIBLE);
	}

	/**
	 * An error reply carries no text, and the screen then stays empty.
	 */
	public void populatePrivacyPolicy(Object object) {
		PrivacyPolicy privacyPolicy = ((MelodyController) object).privacyPolicy;
		if (privacyPolicy != null && privacyPolicy.companyInformation != null) {
			tvPolicy.setText(isPrivacy ? privacyPolicy.companyInformation.PrivacyPolicy : privacyPolicy.companyInformation.TermsConditions);
		}
	}

	@Override
	public void onInterstitialDismiss() {
	}
}
