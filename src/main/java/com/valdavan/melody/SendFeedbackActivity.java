package com.valdavan.melody;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.SharedPreferencesUtils;

/**
 * Feedback form with a subject and a message, sent under the logged-in user's id. It is reached
 * through AppUtility.CheckForLoginForFeedback, or from the login screen after a login with
 * ScreenCode 200.
 */
public class SendFeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText etSubject, etMessage;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_feedback);
		etSubject = (EditText) findViewById(R.id.activity_send_feedback_et_subject);
		etMessage = (EditText) findViewById(R.id.activity_send_feedback_et_message);
		findViewById(R.id.activity_send_feedback_bt_send).setOnClickListener(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_send_feedback_vsv_listing);
		adView = (AdView) findViewById(R.id.adView);
		prepareActionBar();
		prepareMenuList(mDrawerLayout, elvCategoryList);
		loadAds(adView);
		initializeAnalyticsTracker("Send Feedback Screen");
	}

	private void prepareActionBar() {
		// As on the settings screen, search keeps its place but does not show.
		setupTitledActionBar(getString(R.string.activity_send_feedback_text_title))
				.findViewById(R.id.action_bar_live_now_featured_iv_search).setVisibility(View.INVISIBLE);
	}

	/**
	 * The send button. Checks run in order and stop at the first failure, as on the sign-up screen.
	 */
	@Override
	public void onClick(View v) {
		loadAds(adView);
		if (AppUtility.isEmpty(etSubject)) {
			etSubject.setError(getString(R.string.activity_send_feedback_text_enter_subject));
		} else if (AppUtility.isEmpty(etMessage)) {
			etMessage.setError(getString(R.string.activity_send_feedback_text_enter_message));
		} else {
			// The string matches the public callback updateFeedbackStatus below; keep the two in step.
			MelodyController melodyController = new MelodyController(this, "updateFeedbackStatus");
			melodyController.retrieveFeedBackResponse(SharedPreferencesUtils.getUserId(this), etSubject.getText().toString(),
					etMessage.getText().toString());
		}
	}

	/**
	 * A saved feedback comes back with the server's thanks, and the screen closes. A refusal shows
	 * the server's error and keeps the text for another try.
	 */
	public void updateFeedbackStatus(Object object) {
		MelodyController melodyController = (MelodyController) object;
		if (melodyController.feedBackResponse != null) {
			AppUtility.showLongToast(this, melodyController.feedBackResponse.Message);
			finish();
		} else {
			AppUtility.showLongToast(this, melodyController.errorMesg);
		}
	}

	@Override
	public void onInterstitialDismiss() {
	}
}
