/*
 * Runs a channel search screen with two tabs, Live now and Upcoming, and gives each tab its own
 * back stack of fragments in one shared content area. The tab listener shows the top fragment of
 * the selected tab's stack, or pushes a new ChannelSearchFragment the first time that tab opens. A
 * key from the launching intent, the search icon or the keyboard's search action goes to
 * retrieveSearchResults, which asks a MelodyController for live or featured videos depending on
 * the current tab. populateSearchResults then hands the reply to the fragment of the tab that
 * asked. onStart rebuilds the action bar, drawer menu and tab labels when the default locale
 * changes.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.ChannelSearchList;
import com.valdavan.melody.utils.AppUtility;

import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

public class ChannelSearchActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener {

	private ActionBar abActionBar;
	private ImageView ivMenu, ivSearch,ivLive;
	private Typeface tfRegular;
	private EditText etSearch;
	/**
	 * Last submitted search key; it starts blank, becomes null when the intent has no extra, and
	 * is searched again on every tab switch. currentLocale holds Locale.toString() of the last
	 * seen default locale, such as en_US.
	 */
	private String mSearchKey = AppUtility.stringAsBlank(),currentLocale;
	private TextView liveNowLabel,upcomingLabel;

	public static TabHost mTabHost;
	private TabWidget mTabWidget;
	private TabHost.TabSpec mTabSpec;
	/**
	 * Tag of the selected tab, set by the tab listener; popFragments, onBackPressed and
	 * onActivityResult look up the stack by it and retrieveSearchResults compares it, so a tab
	 * must be selected before any of them runs.
	 */
	public String mCurrentTab;
	/**
	 * Tab tags read once in prepareViews and never reassigned; after a locale change they keep the
	 * old text, which keeps them equal to the tab tags and stack keys made from them.
	 */
	private String tab_key_livenow,tab_key_upcoming;
	private ChannelSearchList mChannelVideosList;

	private AdView adView;
	/**
	 * One fragment stack per tab tag, with only the two tab keys; the top element is the fragment
	 * shown for that tab.
	 */
	private HashMap<String, Stack<Fragment>> mFragmentStacks;

	private DrawerLayout mDrawerLayout;

	private CenterLockVerticalScrollview elvCategoryList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movies_listing);
		initializeAnalyticsTracker("Channel Search Screen");
		initializeActivityComponents();
	}


	/**
	 * Order matters: the action bar creates etSearch before prepareViews adds the tabs, because
	 * adding the first tab selects it and runs the tab listener, which reads etSearch. The
	 * intent's search comes last, when mCurrentTab is already set.
	 */
	private void initializeActivityComponents() {
		prepareActionBar();
		prepareViews();
		prepareMenuList(mDrawerLayout,elvCategoryList);
		loadAds(adView);
		loadPriorSearch();
	}

	private void loadPriorSearch() {
		// With no extra nothing happens; otherwise the key is shown in the field and searched only
		// if AppUtility.isEmpty finds the field non-empty.
		mSearchKey  = getIntent().getStringExtra("Searchkey");
		if(mSearchKey != null){
			etSearch.setText(mSearchKey);
			if (!AppUtility.isEmpty(etSearch)) {
				mSearchKey = etSearch.getText().toString();
				retrieveSearchResults(mSearchKey);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		//Capture current locale.
		Locale curLocale = Locale.getDefault();

		//Take action only if locale changed.
		if(currentLocale == null){
			// The first start only records the locale, for example en_US; later starts compare
			// case-insensitively, so a switch to ar_EG runs the rebuild below.
			currentLocale = AppUtility.stringAsBlank()+curLocale;
		}else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank()+curLocale)){

			currentLocale = AppUtility.stringAsBlank()+Locale.getDefault();

			// The field text is saved first because prepareActionBar looks etSearch up again from
			// the action bar's custom view; it is written back at the end. Any unsubmitted text
			// also becomes the key reused on tab switches.
			mSearchKey = etSearch.getText().toString();

			prepareActionBar();
			prepareMenuList(mDrawerLayout,elvCategoryList);
			handleTabsOnLocaleChange();

			etSearch.setText(mSearchKey);
		}		

	}


	/**
	 * Only the visible labels change; tab tags and stack keys keep the values read in
	 * prepareViews.
	 */
	private void handleTabsOnLocaleChange() {
		liveNowLabel.setText(getString(R.string.tab_livenow));
		upcomingLabel.setText(getString(R.string.tab_upcoming));
	}


	private void prepareActionBar(){
		abActionBar = getSupportActionBar();
		setupActionBar(abActionBar, R.layout.action_bar_channels_search);

		ivMenu = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_channels_search_iv_menu);
		ivSearch = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_channels_search_iv_search);
		etSearch = (EditText) abActionBar.getCustomView().findViewById(R.id.action_bar_channels_search_et_search);
		etSearch.setOnEditorActionListener(this);
		etSearch.setVisibility(View.VISIBLE);

		ivSearch.setOnClickListener(this);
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

		// ivMenu is hidden on both paths; tablets also hide the search icon and keep the live
		// icon, while phones hide the live icon.
		if(getResources().getBoolean(R.bool.is_Tablet)){
			ivMenu.setVisibility(View.GONE);
			ivSearch.setVisibility(View.GONE);
		}else{
			ivLive.setVisibility(View.GONE);
		}


	}

	private void prepareViews() {
		tab_key_livenow = getString(R.string.tab_livenow);
		tab_key_upcoming = getString(R.string.tab_upcoming);

		// The stacks must exist before the listener is attached and the tabs are added, since the
		// first tab selection reads them.
		mFragmentStacks = new HashMap<String, Stack<Fragment>>();
		mFragmentStacks.put(tab_key_livenow, new Stack<Fragment>());
		mFragmentStacks.put(tab_key_upcoming, new Stack<Fragment>());


		tfRegular = AppUtility.getTypeFace(this, "ProximaNova-Regular.otf");

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		adView = (AdView) findViewById(R.id.adView);

		elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.common_vsv_listing);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// Attached before initializeTabs so that the first addTab, which selects tab 0, pushes
		// that tab's first fragment.
		mTabHost.setOnTabChangedListener(listener);
		mTabHost.setup();
		mTabWidget.setBackgroundColor(getResources().getColor(R.color.activity_movies_listing_bg));
		initializeTabs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		prepareMenuList(mDrawerLayout,elvCategoryList);
		loadAds(adView);
	}


	/**
	 * Both tabs use R.id.realtabcontent as content, and pushFragments decides what appears there.
	 * Live now is added first and so has index 0, which populateSearchResults relies on.
	 */
	public void initializeTabs() {

		mTabHost.setCurrentTab(-3);

		mTabSpec = mTabHost.newTabSpec(tab_key_livenow);
		mTabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});

		View liveNowIndicator = LayoutInflater.from(this).inflate(R.layout.tabs_icon_white, null);

		liveNowLabel = (TextView) liveNowIndicator.findViewById(R.id.tab_icon_title);
		liveNowLabel.setTypeface(tfRegular);
		liveNowLabel.setText(tab_key_livenow);

		mTabSpec.setIndicator(liveNowIndicator);
		mTabHost.addTab(mTabSpec);

		mTabSpec = mTabHost.newTabSpec(tab_key_upcoming);
		mTabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});

		View upcomingIndicator = LayoutInflater.from(this).inflate(R.layout.tabs_icon_white, null);

		upcomingLabel = (TextView) upcomingIndicator.findViewById(R.id.tab_icon_title);
		upcomingLabel.setTypeface(tfRegular);
		upcomingLabel.setText(tab_key_upcoming);

		mTabSpec.setIndicator(upcomingIndicator);
		mTabHost.addTab(mTabSpec);

	}


	public void setCurrentTab(int val){
		mTabHost.setCurrentTab(val);
	}

	/**
	 * Replaces the shared content area with the fragment; with shouldAdd false it only reshows a
	 * fragment already on the stack. The tag must be one of the two tab keys, because no stack is
	 * created here.
	 */
	public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate,
			boolean shouldAdd){
		if(shouldAdd)
			mFragmentStacks.get(tag).push(fragment);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if(shouldAnimate)
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		ft.replace(R.id.realtabcontent, fragment);
		ft.commit();

	}

	/**
	 * Needs at least two entries on the current tab's stack: the entry below the top is shown,
	 * then the top is popped. For a stack [A, B], A is shown and the stack becomes [A]. The
	 * animation runs opposite to the one in pushFragments.
	 */
	public void popFragments(){
		Fragment fragment = mFragmentStacks.get(mCurrentTab).elementAt(mFragmentStacks.get(mCurrentTab).size() - 2);    

		mFragmentStacks.get(mCurrentTab).pop();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		ft.replace(R.id.realtabcontent, fragment);
		ft.commit();
	}


	TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {

			// Set before the pushes so later lookups by mCurrentTab see this tab.
			mCurrentTab = tabId;

			// An empty stack means the tab opens for the first time; otherwise the stored top
			// fragment is reshown without being pushed again.
			if (mFragmentStacks.get(tabId).size() == 0) {
				if (tabId.equals(tab_key_livenow)){
					pushFragments(tabId, new ChannelSearchFragment(), false,true);
				}else if (tabId.equals(tab_key_upcoming)){
					pushFragments(tabId, new ChannelSearchFragment(), false,true);
				}
			} else {
				pushFragments(tabId, mFragmentStacks.get(tabId).lastElement(), false,false);     
			}

			// On a tab switch the last submitted key is searched again, provided there is one and the
			// field is not empty.
			if(!AppUtility.isEmpty(etSearch) && !TextUtils.isEmpty(mSearchKey)){
				retrieveSearchResults(mSearchKey);
			}
		}
	};



	@Override
	public void onBackPressed() {

		//Navigate back on Inner Page.
		if(!((ChannelBaseFragment)mFragmentStacks.get(mCurrentTab).lastElement()).onBackPressed()){
			if (mFragmentStacks.get(mCurrentTab).size() == 1) {
				super.onBackPressed();
			} else {
				popFragments();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only the top fragment of the current tab gets the result, and only if that tab has one.
		if(mFragmentStacks.get(mCurrentTab).size() != 0)
			mFragmentStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public void onClick(View v) {

		// Every click reloads the ad first; ivLive is registered but has no case, so a tap on it
		// only gets this reload.
		loadAds(adView);

		switch (v.getId()) {
		case R.id.action_bar_channels_search_iv_menu:
			if (mDrawerLayout.isDrawerOpen(elvCategoryList)) {
                mDrawerLayout.closeDrawer(elvCategoryList);
            }else{
                mDrawerLayout.openDrawer(elvCategoryList);
            }
			break;

		case R.id.action_bar_channels_search_iv_search:
			// An empty field keeps the previous key and sends no request.
			if (!AppUtility.isEmpty(etSearch)) {

				mSearchKey = etSearch.getText().toString();
				retrieveSearchResults(mSearchKey);
			}
			break;
		default:
			break;
		}

	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Returning true consumes every editor action, including non-search ones, which then do
		// nothing.
		if (actionId == EditorInfo.IME_ACTION_SEARCH){
			if (!AppUtility.isEmpty(etSearch)) {
				mSearchKey = etSearch.getText().toString();
				retrieveSearchResults(mSearchKey);
			}
		}
		return true;
	}

	private void retrieveSearchResults(String searchKey) {
		// The name given here matches populateSearchResults below, which casts its argument back
		// to MelodyController.
		MelodyController melodyController  = new MelodyController(this, "populateSearchResults");
		// The asking tab's index goes with the request, so the result reaches that tab even if the
		// user has switched tabs meanwhile.
		melodyController.mPosition = mTabHost.getCurrentTab();

		// Live now requests live movies; any other tab, which means Upcoming, requests featured
		// videos.
		if(mCurrentTab.equalsIgnoreCase(tab_key_livenow)){
			melodyController.retrieveLiveMovies(searchKey);
		}else{
			melodyController.retrieveLiveNowFeaturedVideos(searchKey);
		}
		
		
	}

	public void populateSearchResults(Object object) {
		// The result goes to the tab that asked for it (index 0 is Live now). A Live now result with
		// a null or empty list switches to tab index 1 instead of updating the fragment. The tab
		// listener then searches there with the same key.
		if (((MelodyController) object).mPosition == 0) {
			// Only Live now results are kept in mChannelVideosList. The list object itself is
			// dereferenced, so only its channelVideos may be null.
			mChannelVideosList = ((MelodyController) object).mChannelSearchVideosList;
			if(mChannelVideosList.channelVideos!= null)
				if(mChannelVideosList.channelVideos.size() == 0)
					mTabHost.setCurrentTab(1);
				else
					((ChannelSearchFragment)mFragmentStacks.get(tab_key_livenow).lastElement()).populateSearchResults(object);
			else
				mTabHost.setCurrentTab(1);
		} else {
			((ChannelSearchFragment)mFragmentStacks.get(tab_key_upcoming).lastElement()).populateSearchResults(object);
		}
	}

	@Override
	public void onInterstitialDismiss() {
		
	}
}
