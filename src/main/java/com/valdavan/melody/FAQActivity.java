/*
 * Shows the FAQ screen: an action bar titled with the FAQ string, a drawer menu, an ad and an
 * expandable list filled from a MelodyController request. initializeActivityComponents sets the
 * layout first, then finds the action bar and screen views, prepares the drawer and ad, starts the
 * FAQ request and sets up analytics. populateFAQs, whose name is given to the controller, fills
 * the list. onStart runs the whole setup again when the default locale changes, so the layout is
 * inflated again, texts are read in the new language and the FAQs are requested again.
 */
package com.valdavan.melody;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.FAQListAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.FAQData;
import com.valdavan.melody.utils.AppUtility;

import java.util.Locale;

public class FAQActivity extends BaseActivity implements View.OnClickListener {

	private ActionBar abActionBar;
	private ImageView ivMenu, ivSearch,ivLive;
	private TextView tvTitle;
	private ExpandableListView elvFaqList;
	private AdView adView;
	private FAQData mFAQData;
	/**
	 * Locale.toString() of the default locale at the last start, such as en_US.
	 */
	private String currentLocale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeActivityComponents();
	}

	private void initializeActivityComponents() {
		// The layout is set first because prepareViews looks up views in it, and prepareMenuList
		// needs the drawer and list those lookups assign.
		setContentView(R.layout.activity_faq);
		prepareActionBar();
		prepareViews();
		prepareMenuList(mDrawerLayout,elvCategoryList);
		loadAds(adView);
		retrieveFAQs();
		initializeAnalyticsTracker("FAQ Screen");
	}

	@Override
	protected void onStart() {
		super.onStart();

		//Capture current locale.
		Locale curLocale = Locale.getDefault();

		//Take action only if locale changed.
		if(currentLocale == null){
			currentLocale = AppUtility.stringAsBlank()+curLocale;
		}else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank()+curLocale)){

			currentLocale = AppUtility.stringAsBlank()+Locale.getDefault();

			// A changed locale reruns the full setup, including setContentView and the FAQ
			// request, instead of relabeling the existing views.
			initializeActivityComponents();
		}		

	}


	private void retrieveFAQs() {
		// The name passed here matches populateFAQs below, which casts its argument back to
		// MelodyController to read mFAQData.
		MelodyController melodyController  = new MelodyController(this, "populateFAQs");
		melodyController.retrieveFAQs();
	}

	private void prepareViews() {
		elvFaqList = (ExpandableListView) findViewById(R.id.activity_faq_elv_faqlist);
		// mDrawerLayout and elvCategoryList are not declared in this class; they are assigned here
		// and read by prepareMenuList and onClick.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_faq_vsv_listing);
		adView = (AdView) findViewById(R.id.adView);
	}


	private void prepareActionBar(){
		abActionBar = getSupportActionBar();
		setupActionBar(abActionBar);

		tvTitle = (TextView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_tv_title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.activity_faq_text_faq));
		ivSearch = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_search);
		// The search icon keeps its space while hidden, except on tablets, where it becomes GONE;
		// ivMenu is GONE on both paths, and phones also hide the live icon.
		ivSearch.setVisibility(View.INVISIBLE);
		ivMenu = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_menu);
		ivMenu.setOnClickListener(this);


		// Use the custom view created above with the titles
		abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		abActionBar.setDisplayHomeAsUpEnabled(false);
		abActionBar.setDisplayShowHomeEnabled(false);
		abActionBar.setDisplayShowTitleEnabled(false);
		abActionBar.setDisplayUseLogoEnabled(false);

		ivLive = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_tv);
		ivLive.setOnClickListener(this);

		ivMenu.setVisibility(View.GONE);

		if(getResources().getBoolean(R.bool.is_Tablet)){
			ivMenu.setVisibility(View.GONE);
			ivSearch.setVisibility(View.GONE);
		}else{
			ivLive.setVisibility(View.GONE);
		}
	}

	public void populateFAQs(Object object) {
		mFAQData = ((MelodyController) object).mFAQData;
		// A new adapter is set on each call, so the repeat request after a locale change redraws
		// the whole list.
		elvFaqList.setAdapter(new FAQListAdapter(this, mFAQData.FAQList));
	}
	@Override
	public void onClick(View v) {

		loadAds(adView);

		// Only the menu icon has a case; the live icon gets only the ad reload above.
		switch (v.getId()) {
		case R.id.action_bar_live_now_featured_iv_menu:

			if (mDrawerLayout.isDrawerOpen(elvCategoryList)) {
                mDrawerLayout.closeDrawer(elvCategoryList);
            }else{
                mDrawerLayout.openDrawer(elvCategoryList);
            }
			break;

		default:
			break;
		}

	}

	@Override
	public void onInterstitialDismiss() {

	}
}
