/*
 * Runs a tabbed catalogue screen whose variant comes from the "play" intent extra: the value sets
 * the action bar title, and it drops the genre tab (1) or the packs tab (2). Each tab key maps to
 * its own stack of fragments, and all of them are shown in one shared content container. A tab
 * change either re-shows the top fragment of that tab or creates its root fragment, and back
 * presses pop within the current tab. The genre tab instead fetches genres through a
 * MelodyController and lists them in a popup or dialog; picking one loads that genre's movies into
 * the genre stack. Results come back through public methods that take an Object and forward it to
 * the top fragment of mCurrentTab.
 */
package com.valdavan.melody;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.GenreListAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.GenreList;
import com.valdavan.melody.utils.AppUtility;

import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

@SuppressLint("ClickableViewAccessibility")
public class MoviesListingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {
	private ActionBar abActionBar;
	private DrawerLayout mDrawerLayout;
	public AdView adView;
	private CenterLockVerticalScrollview elvCategoryList;
	public TabHost mTabHost;
	protected TabWidget mTabWidget;
	private TabHost.TabSpec mTabSpec;
	/**
	 * One back stack per tab, keyed by the localized tab titles read in prepareViews. The last
	 * element is the fragment currently shown for that tab, and the first is its root.
	 */
	private HashMap<String, Stack<Fragment>> mFragmentStacks;
	/**
	 * Key of the stack that back presses, results and populate callbacks act on. Selecting the
	 * genre tab does not set it; only picking a genre in onItemClick does, so until then it keeps
	 * the previously selected tab.
	 */
	public String mCurrentTab;
	private TextView featureLabel,  atozLabel, genreLabel, collectionsLabel;
	private Typeface tfRegular;
	private GenreList mGenres;
	/**
	 * -1 means that no genre is chosen (none yet, or another tab was chosen since).
	 */
	private int mSelectedGenrePosition = -1;
	private PopupWindow popUp;
	/**
	 * Variant from the "play" extra: 1 gives plays (no genre tab), 2 gives classics (no packs
	 * tab), and any other value gives movies with all four tabs.
	 */
	public int nPlay;
	private TextView tvTitle;
	private ImageView ivSearch, ivLive, ivMenu;
	private Dialog dialog;
	public Typeface lightType;
	public Typeface regularType;
	public Typeface semiboldType;
	public Typeface boldType;
	

	/**
	 * Tab tagging
	 */
	private String tab_key_featured, tab_key_atoz, tab_key_genre, tab_key_packs, currentLocale;  
	/**
	 * previousTab and currentTab are tab indexes captured on touch-down in onTouch. mNumTabs is
	 * how many leading tab views get the touch listener and an index tag in initializeTabs.
	 */
	private int previousTab, currentTab, mGenreId, mNumTabs=3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is dereferenced directly, so callers must start this activity with a "play"
		// extra.
		nPlay = getIntent().getExtras().getInt("play");
		setContentView(R.layout.activity_movies_listing);


		prepareActionBar();
		prepareViews();
		prepareMenuList(mDrawerLayout, elvCategoryList);
		loadAds(adView);
		// hideAds runs after loadAds so it can hide the banner again on the tabs where it must not
		// show.
		hideAds();
			
		
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent makes getIntent() return the new extras, so nPlay and everything rebuilt below
		// follow the new variant.
		setIntent(intent);
		nPlay = getIntent().getExtras().getInt("play");
		
		prepareActionBar();
		// prepareViews creates fresh empty stacks and re-adds the tabs, so fragments stacked for
		// the previous variant are dropped.
		prepareViews();
		prepareMenuList(mDrawerLayout, elvCategoryList);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The locale is kept as a string. The first onStart only records it; a later onStart with
		// a different value relabels the action bar, the menu and the tabs in place.
		Locale curLocale = Locale.getDefault();
		if(currentLocale==null) {
			currentLocale = AppUtility.stringAsBlank()+curLocale;
		} else if(!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank()+curLocale)) {
			currentLocale = AppUtility.stringAsBlank()+Locale.getDefault();
			prepareActionBar();
			prepareMenuList(mDrawerLayout, elvCategoryList);
			handleTabsOnLocaleChange();
		}
	}

	/**
	 * Relabels the tab indicators in the new locale. If a genre is chosen, the genre tab shows
	 * that genre's name and not the generic title. When the genre tab is current, its movies are
	 * fetched again.
	 */
	private void handleTabsOnLocaleChange() {
		if(mSelectedGenrePosition==-1) {
			// genreLabel is null in the plays variant, because no genre tab is ever created there.
			if(genreLabel!=null)
				genreLabel.setText(getString(R.string.tab_genres));
		} else {
			// A non -1 position is only stored by onItemClick after a pick from mGenres, so the
			// index falls within that list.
			if(mGenres!=null && mGenres.genreList!=null) {
				genreLabel.setText(AppUtility.isLocaleArabic(this)?mGenres.genreList.get(mSelectedGenrePosition).ArabicName:mGenres.genreList.get(mSelectedGenrePosition).EnglishName);
			}
		}

		atozLabel.setText(getString(R.string.tab_atoz));
		if(collectionsLabel!=null)
			collectionsLabel.setText(getString(R.string.tab_packs));
		featureLabel.setText(getString(R.string.tab_featured));

		if(mCurrentTab.equalsIgnoreCase(tab_key_genre))
			retrieveMoviesByGenre(mGenreId);
	}

	/**
	 * Binds the custom action bar views and picks which icons show: tablets hide search, phones
	 * hide the live icon. The title is movies, plays or classics by nPlay. It runs again on each
	 * new intent and on each locale change.
	 */
	private void prepareActionBar() {
		abActionBar = getSupportActionBar();

		setupActionBar(abActionBar);
		ivMenu = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_menu);
		tvTitle = (TextView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_tv_title);
		adView =  (AdView) findViewById(R.id.adView);
		// initial action bar properties for activity

		tvTitle.setVisibility(View.VISIBLE);
		ivMenu.setOnClickListener(this);

		{
			ivSearch = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_search);
			ivSearch.setOnClickListener(this);
		}

		ivLive = (ImageView)abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_tv);
		ivLive.setOnClickListener(this);

		abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		abActionBar.setDisplayHomeAsUpEnabled(false);

		abActionBar.setDisplayShowHomeEnabled(false);
		abActionBar.setDisplayShowTitleEnabled(false);
		abActionBar.setDisplayUseLogoEnabled(false);

		ImageView ivLogo = (ImageView)abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_logo);
		ivLogo.setVisibility(View.GONE);
		RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
		logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		ivMenu.setVisibility(View.GONE);

		// On phones with an Arabic locale the title gets a 30 pixel right margin.
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			ivSearch.setVisibility(View.GONE);
		} else {
			ivLive.setVisibility(View.GONE);
			if (AppUtility.isLocaleArabic(this)) {
				RelativeLayout.LayoutParams tvTitleParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
				tvTitleParams.setMargins(0, 0, 30, 0);
			}
		}






		tvTitle.setText(getResources().getString(R.string.action_bar_title_movies));
		if(nPlay == 1)
		{
			tvTitle.setText(getResources().getString(R.string.action_bar_title_plays));
		}
		else if(nPlay == 2)
		{
			tvTitle.setText(getResources().getString(R.string.action_bar_title_classics));
		}
		
		
	}
	
	/**
	 * Initialize views
	 */
	@SuppressWarnings("deprecation")
	private void prepareViews() {
		tab_key_featured = getString(R.string.tab_featured);
		tab_key_atoz = getString(R.string.tab_atoz);
		tab_key_genre = getString(R.string.tab_genres);
		tab_key_packs = getString(R.string.tab_packs);


		// Stacks are keyed by tab title, which is also the tag each TabSpec is created with.
		// Because of this, the tabId passed to the change listener looks up its stack directly.
		mFragmentStacks = new HashMap<String, Stack<Fragment>>();
		mFragmentStacks.clear();
		mFragmentStacks.put(tab_key_featured, new Stack<Fragment>());
		mFragmentStacks.put(tab_key_atoz, new Stack<Fragment>());
		mFragmentStacks.put(tab_key_genre, new Stack<Fragment>());
		mFragmentStacks.put(tab_key_packs, new Stack<Fragment>());

		tfRegular = AppUtility.getTypeFace(this, "ProximaNova-Regular.otf");

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.common_vsv_listing);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The listener is attached before setup() and initializeTabs, so adding the first tab
		// already fires it and builds the featured tab's root fragment.
		mTabHost.setOnTabChangedListener(listener);
		mTabWidget = (TabWidget)findViewById(android.R.id.tabs);

		mTabHost.setup();
		initializeTabs();   
		mTabWidget.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

	}
	/**
	 * Adds the featured and A to Z tabs always, the genre tab unless nPlay is 1, and the packs tab
	 * unless nPlay is 2. So there are four tabs for movies and three for plays or classics. Every
	 * tab's content factory returns the same realtabcontent container, which pushFragments fills
	 * by replacing its fragment.
	 */
	public void initializeTabs(){
		mTabHost.clearAllTabs();
		mTabHost.setCurrentTab(-3);

		mTabSpec = mTabHost.newTabSpec(tab_key_featured);
		mTabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		View featureIndicator = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
		featureLabel = (TextView) featureIndicator.findViewById(R.id.tab_icon_title);
		featureLabel.setTypeface(tfRegular);
		featureLabel.setText(getString(R.string.tab_featured));
		mTabSpec.setIndicator(featureIndicator);
		mTabHost.addTab(mTabSpec);

		mTabSpec = mTabHost.newTabSpec(tab_key_atoz);
		mTabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		
		View atozIndicator = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
		atozLabel = (TextView) atozIndicator.findViewById(R.id.tab_icon_title);
		atozLabel.setTypeface(tfRegular);
		atozLabel.setText(getString(R.string.tab_atoz));
		mTabSpec.setIndicator(atozIndicator);
		mTabHost.addTab(mTabSpec);
		if(nPlay != 1)
		{
		mTabSpec = mTabHost.newTabSpec(tab_key_genre);
		mTabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		View genreIndicator = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null); 
		genreLabel = (TextView) genreIndicator.findViewById(R.id.tab_icon_title);
		genreLabel.setTypeface(tfRegular);
		genreLabel.setText(getString(R.string.tab_genres));
		mTabSpec.setIndicator(genreIndicator);
		mTabHost.addTab(mTabSpec);
		}
		
		if(nPlay != 2)
		{
		mTabSpec = mTabHost.newTabSpec(tab_key_packs);
		mTabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		
		View collectionsIndicator = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
		collectionsLabel = (TextView) collectionsIndicator.findViewById(R.id.tab_icon_title);
		collectionsLabel.setTypeface(tfRegular);
		collectionsLabel.setText(getString(R.string.tab_packs));
		mTabSpec.setIndicator(collectionsIndicator); 
		mTabHost.addTab(mTabSpec);
		}

		// Only the first mNumTabs (3) tab views get the touch listener. Each is tagged with its
		// index as a string, for example "2", which onTouch parses back into an int.
		for(int i =0;i<mNumTabs;i++)
		{
			mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
			mTabHost.getTabWidget().getChildAt(i).setTag(i +AppUtility.stringAsBlank());
		}
	}
	/**
	 * For a non-genre tab: sets it current, refreshes the ads, then either builds and pushes its
	 * root fragment (empty stack) or re-shows its top fragment without pushing it again. The genre
	 * tab always refetches the genre list so the picker opens, even if a genre list fragment
	 * already exists. Leaving for another tab resets the genre label and the selected position.
	 */
	TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
		public void onTabChanged(String tabId) {			
		
			if(!tabId.equals(tab_key_genre)) {
				mCurrentTab = tabId;
				hideAds();
				loadAds(adView);
			}
			if(mFragmentStacks.get(tabId).size() == 0){
				if(tabId.equals(tab_key_featured))
					pushFragments(tabId, new FeaturedMoviesListFragment(), false,true);
				else if(tabId.equals(tab_key_atoz))
					pushFragments(tabId, new MoviesAtoZFragment(), false,true);
				else if(tabId.equals(tab_key_genre))
					retrieveMovieGenre();
				else if(tabId.equals(tab_key_packs))
					pushFragments(tabId, new FeaturedMoviesCollectionListFragment(), false,true);
			}else {
				if(tabId.equals(tab_key_genre))
					retrieveMovieGenre();
				else
					pushFragments(tabId, mFragmentStacks.get(tabId).lastElement(),false,false);
			}

			if(!tabId.equals(tab_key_genre)) {
				if (genreLabel != null)
					genreLabel.setText(getString(R.string.tab_genres));
				mSelectedGenrePosition = -1;
			}
		}
	};
	public void setCurrentTab(int val) {
		mTabHost.setCurrentTab(val);
	}


	/**
	 * Put fragment to respective stack
	 */
	public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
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
	 * Requires at least two fragments in the current tab's stack. onBackPressed only calls it when
	 * the size is above one. For example, with stack [A, B], A is read at size-2 first, then B is
	 * popped and A replaces it with a reverse slide.
	 */
	public void popFragments() {
		/*
		 *    Pop current fragment from stack.. 
		 *    Refresh the last fragment from stack.. 
		 */


		Fragment fragment = mFragmentStacks.get(mCurrentTab).elementAt(mFragmentStacks.get(mCurrentTab).size()-2);
		
		mFragmentStacks.get(mCurrentTab).pop();


		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();


		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

		ft.replace(R.id.realtabcontent, fragment);
		ft.commit();
	}

	/**
	 * The top fragment of the current tab handles back first. If it declines, a single-fragment
	 * stack leaves the activity; otherwise the stack pops one level.
	 */
	@Override
	public void onBackPressed() {

		if(mFragmentStacks.get(mCurrentTab).size() == 0){
			super.onBackPressed();
			return;
		}else{
			/*   top fragment in current tab */
			boolean handled =  ((MoviesBaseFragment)mFragmentStacks.get(mCurrentTab).lastElement()).onBackPressed();

			if(!handled){
				if(mFragmentStacks.get(mCurrentTab).size() == 1)
					super.onBackPressed();
				else  
					popFragments();
			}
		}


	}

	/**
	 * Results go only to the top fragment of the current tab, and they are dropped when that stack
	 * is empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(mFragmentStacks.get(mCurrentTab).size() != 0){
			mFragmentStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onClick(View v) {
		// Every click in the action bar reloads the banner, whichever view was clicked.
		loadAds(adView);
		switch (v.getId()) {
		case R.id.action_bar_live_now_featured_iv_menu:
			if (mDrawerLayout.isDrawerOpen(elvCategoryList))
				mDrawerLayout.closeDrawer(elvCategoryList);
			else
				mDrawerLayout.openDrawer(elvCategoryList);
			break;

		case R.id.action_bar_live_now_featured_iv_search:
			AppUtility.navigateToVODSearchActivity(this);
			break;

		// The live icon opens the same search activity directly, while the search icon goes
		// through AppUtility.
		case R.id.action_bar_live_now_featured_iv_tv:
			Intent intentToSearch = new Intent(this, VODSearchActivity.class);
			startActivity(intentToSearch);
			break;

		default:
			break;
		}
	}

	/**
	 * The string names the public method on this activity, openGenrePopUp, which takes the
	 * controller back as its Object argument once the genres are retrieved.
	 */
	private void retrieveMovieGenre(){
		MelodyController melodyController = new MelodyController(this,"openGenrePopUp");
		melodyController.retrieveMoviesGenre();
	}
	/**
	 * Stores the genre list for later lookups by onItemClick and handleTabsOnLocaleChange. On
	 * tablets it anchors a popup under the current tab view; on phones it shows a dialog. An empty
	 * list only shows a toast.
	 */
	public void openGenrePopUp(Object object){
		mGenres = ((MelodyController)object).mGenreList;

		if(mGenres.genreList.size() > 0){
			if (getResources().getBoolean(R.bool.is_Tablet)) {
				showPopup(mTabHost.getCurrentTabView());
			} else {

				showGenreDialog();
			}
		} else{
			Toast.makeText(this, getString(R.string.text_no_genre_found), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Places the genre list directly under view v using its on-screen position. On tablets the
	 * popup is as wide as v and 600 pixels tall. Otherwise it fills the width and reaches the
	 * bottom of the display: for example, with a display 1920 tall, v's top at 300 and height 100,
	 * the height is 1920 - 400 = 1520.
	 */
	public void showPopup(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		View mView = LayoutInflater.from(v.getContext()).inflate(R.layout.popup_genre, null, false);

		int height =  v.getHeight();
		int popUpWidth = v.getWidth();
		// Creating the PopupWindow

		if (getResources().getBoolean(R.bool.is_Tablet))
			popUp = new PopupWindow(mView, popUpWidth, 600, true);
		else {

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int totalheight = display.getHeight();
			int menu_height = v.getHeight();
			popUp = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, totalheight-(location[1] + menu_height), true);
		}

		popUp.setTouchable(true);
		popUp.setOutsideTouchable(true);
		popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_transparent_background));
		// Displaying the popup at the specified location, + offsets.
		popUp.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]+ height);

		ListView lvGenreList = (ListView) mView.findViewById(R.id.popup_genre_lv_genre_list);
		lvGenreList.setOnItemClickListener(this);

		lvGenreList.setAdapter(new GenreListAdapter(this, mGenres.genreList));


	}

	/**
	 * Phone picker: a title-less dialog with the same genre list layout and item click handler as
	 * the tablet popup.
	 */
	public void showGenreDialog()
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.popup_genre);

		ListView lvGenreList = (ListView) dialog.findViewById(R.id.popup_genre_lv_genre_list);
		lvGenreList.setAdapter(new GenreListAdapter(this, mGenres.genreList));
		lvGenreList.setOnItemClickListener(this);
		dialog.show();

	}

	public void populateFeaturedMovies(Object object) {
		((FeaturedMoviesListFragment)mFragmentStacks.get(mCurrentTab).lastElement()).populateFeaturedMovies(object);	
	}
	/**
	 * The cast must match the fragment type onItemClick pushed for the genre stack, which is
	 * chosen by the same tablet checks.
	 */
	public void populateGenreMovies(Object object) {

		if (getResources().getBoolean(R.bool.is_Tablet) || getResources().getBoolean(R.bool.is_Tablet600)) {
			((MoviesGenreAtoZFragment)mFragmentStacks.get(mCurrentTab).lastElement()).updateGenreMovies(((MelodyController)object).mVideoList);
		} else {
			((GenreMoviesListFragment)mFragmentStacks.get(mCurrentTab).lastElement()).updateGenreMovies(((MelodyController)object).mVideoList);
		}
	}
	public void populateMoviesCollections(Object object) {
		((FeaturedMoviesCollectionListFragment)mFragmentStacks.get(mCurrentTab).lastElement()).populateMoviesCollections(object);	
	}
	public void populateMoviesByCollections(Object object){
		((FeaturedMoviesCollectionDetailListFragment)mFragmentStacks.get(mCurrentTab).lastElement()).populateMoviesByCollections(object);
	}
	public void populateAllMovies(Object object) {
		((MoviesAtoZFragment)mFragmentStacks.get(mCurrentTab).lastElement()).populateAllMovies(object);	
	}

	@Override
	public void onInterstitialDismiss() {

	}

	/**
	 * Handles a genre pick from either the popup or the dialog. It makes genre the current tab and
	 * reuses or creates its list fragment: a genre A to Z fragment on tablets, a plain list on
	 * phones. It then fetches movies for the chosen id, closes the picker, shows the genre name in
	 * the locale's language and records the position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mCurrentTab = tab_key_genre;
		hideAds();
		loadAds(adView);

		if(mFragmentStacks.get(mCurrentTab).size() == 0){
			if (getResources().getBoolean(R.bool.is_Tablet) || getResources().getBoolean(R.bool.is_Tablet600))
				pushFragments(mCurrentTab, new MoviesGenreAtoZFragment(), false,true);
			else
				pushFragments(mCurrentTab, new GenreMoviesListFragment(), false,true);
		}else {
			pushFragments(mCurrentTab, mFragmentStacks.get(mCurrentTab).lastElement(),false,false);
		}
		mGenreId = mGenres.genreList.get(position).GenereId;

		retrieveMoviesByGenre(mGenreId);

		// popUp takes precedence once any popup has been created; the dialog is only dismissed
		// when no popup exists.
		if(popUp != null) 
			popUp.dismiss();
		else if(dialog != null)
			dialog.dismiss();


		genreLabel.setText(AppUtility.isLocaleArabic(this)?mGenres.genreList.get(position).ArabicName:mGenres.genreList.get(position).EnglishName);

		mSelectedGenrePosition = position;
	}

	/**
	 * The results return through populateGenreMovies, which hands the controller's video list to
	 * the top genre fragment.
	 */
	private void retrieveMoviesByGenre(int mGenreId){
		MelodyController melodyController = new MelodyController(this,"populateGenreMovies");
		melodyController.retrieveMoviesByGenre(mGenreId);
	}

	/**
	 * Shows and loads the banner when a collection detail fragment fills the content area.
	 * Otherwise the banner is hidden on tab 0, and on phones it is also hidden on tab 2 unless
	 * nPlay is 1, since there index 2 is the genre tab. On any other tab it is shown and loaded.
	 */
	public void hideAds(){

		if(getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof FeaturedMoviesCollectionDetailListFragment)
		{
			adView.setVisibility(View.VISIBLE);
			loadAds(adView);
		}
		else
		{
			adView.setVisibility(View.VISIBLE);
			if(mTabHost.getCurrentTab() == 0)
				adView.setVisibility(View.GONE);
			else
			{
				adView.setVisibility(View.VISIBLE);
				loadAds(adView);
			}
			if(mTabHost.getCurrentTab() == 2 && !getResources().getBoolean(R.bool.is_Tablet) && nPlay != 1)
			{
				adView.setVisibility(View.GONE);
			}


		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		loadAds(adView);
		// Only the touch-down is inspected. Returning false lets the TabHost go on and switch tabs
		// as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			previousTab = mTabHost.getCurrentTab();
			// The tag set in initializeTabs is the index of the touched tab view.
			currentTab = Integer.parseInt(((String) v.getTag()));
			// Re-tapping the genre tab (index 2, absent for plays) reopens the genre picker
			if (previousTab == currentTab && currentTab == 2 && nPlay != 1){
				retrieveMovieGenre();
				// Consuming the touch stops the TabHost from handling a re-tap of the tab that is
				// already selected.
				return true;
			}
		}
		return false;
	}





}
