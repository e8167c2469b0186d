/*
 * Hosts the series browsing screen: three tabs (featured episodes, all series, genre) share one
 * fragment container, and each tab keeps its own stack of fragments keyed by its localized label.
 * Tab changes, back presses and activity results go through the stack of mCurrentTab, so the
 * fragment on top of that stack is the one shown and the one that receives data. The genre tab
 * gets its genre list from MelodyController, which is given the name of the callback to invoke
 * ("openGenrePopUp"). It then shows a popup on tablets or a dialog on phones, and a picked genre
 * loads its series through "populateGenreSeries". The callbacks named populate* hand results to
 * the current top fragment. onStart rebuilds the labels when the default locale has changed.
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

public class SeriesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {
    /**
     * Series Id of Series to play in case of clicking Series from Featured Episodes,Latest Episodes
     */
    private int mSeriesId;

    // String titles of the series to shown episodes list
    private String mSeriesNameEng;
    private String mSeriesNameArb;
    /**
     * Series name and URL come from the intent together with mSeriesId and are passed to the
     * episodes fragment that the first tab change opens.
     */
    private String mSeriesUrl;

    // Action Bar related
    private ImageView ivMenu;
    protected TextView tvTitle;
    ImageView ivLogoCenter;
    private ImageView ivSearch;
    private ImageView ivLive;
    private ActionBar abActionBar;


    // AdView
    public AdView adView;

    //stores which tab is to be focused
    private int currentTab;

    //stores which tab is focused previously
    private int previousTab;

    //custom tab widget
    protected TabWidget mTabWidget;
    private TextView featuredLabel;
    private TextView allSeriesLabel;
    private TextView genreLabel;
    /**
     * String form of the default locale seen at the last onStart, used to tell whether labels must
     * be rebuilt.
     */
    private String currentLocale;


    /**
     * Id of the selected genre whose series are listed in the Genre tab
     */
    private int mGenreId;

    // Fragment stack for every tab
    public HashMap<String, Stack<Fragment>> mFragmentStacks; // For Per Page Navigation

    // Tab counts
    private int mNumTabs = 3;

    // TabHost
    TabHost.TabSpec mTabSpec;
    /**
     * Key of the tab whose fragment stack is active; selecting the genre tab leaves it unchanged,
     * and only picking a genre sets it to tab_key_genre.
     */
    public String mCurrentTab;
    public TabHost mTabHost;

    // For Genre Selection
    private GenreList mGenres;
    /**
     * Only one of popUp and dialog is created per genre picker: popUp on tablets, dialog on
     * phones.
     */
    private PopupWindow popUp;
    private Dialog dialog;
    /**
     * -1 means no genre is picked (none yet, or another tab was chosen since), so the genre tab
     * shows its plain title.
     */
    private int mSelectedGenrePosition = -1;

    // Fonts Typeface
    private Typeface tfRegular;

    // Tabs for the screen
    private String tab_key_featured;
    private String tab_key_all_series;
    /**
     * The keys are label strings read once in prepareViews, so they keep the onCreate locale even
     * after the labels are translated again.
     */
    private String tab_key_genre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_listing);
        prepareActionBar();
        prepareViews();
        prepareMenuList(mDrawerLayout, elvCategoryList);
        loadAds(adView);
        hideAds();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Change Label and Action bar title to newly selected locale
        Locale curLocale = Locale.getDefault();
        // On the first start the locale is only recorded, because onCreate has already built the
        // labels in it; later starts rebuild the action bar, drawer and tab labels only if the
        // locale string differs (ignoring case).
        if (currentLocale == null) {
            currentLocale = AppUtility.stringAsBlank() + curLocale;
        } else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
            currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
            prepareActionBar();
            prepareMenuList(mDrawerLayout, elvCategoryList);

            handleTabsOnLocaleChange();
        }

    }

    private void handleTabsOnLocaleChange() {

        // A picked genre keeps its translated name as the tab label; this assumes mGenres still
        // holds the entry at mSelectedGenrePosition.
        if (mSelectedGenrePosition == -1) {
            genreLabel.setText(getString(R.string.tab_genres));
        } else if (mGenres != null && mGenres.genreList != null) {
            genreLabel.setText(AppUtility.isLocaleArabic(this) ? mGenres.genreList.get(mSelectedGenrePosition).ArabicName : mGenres.genreList.get(mSelectedGenrePosition).EnglishName);
        }

        featuredLabel.setText(getString(R.string.tab_featured_episodes));
        allSeriesLabel.setText(getString(R.string.tab_all_series));

        // The genre's series are fetched again, presumably so their names follow the new locale;
        // this only happens while a genre has been picked, since mCurrentTab becomes the genre key
        // only in onItemClick.
        if (mCurrentTab.equalsIgnoreCase(tab_key_genre)) {
            retrieveSeriesByGenre(mGenreId);
        }
    }

    private void prepareActionBar() {
        abActionBar = getSupportActionBar();
        setupActionBar(abActionBar);
        ivSearch = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_search);
        ivSearch.setOnClickListener(this);

        ivMenu = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_menu);

        tvTitle = (TextView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.action_bar_title_series));

        ivMenu.setOnClickListener(this);

        // The custom view replaces the standard title, home and logo, which are all turned off
        // below.
        abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        abActionBar.setDisplayHomeAsUpEnabled(false);
        abActionBar.setDisplayShowHomeEnabled(false);
        abActionBar.setDisplayShowTitleEnabled(false);
        abActionBar.setDisplayUseLogoEnabled(false);

        ivLive = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_tv);
        ivLive.setOnClickListener(this);

        ivMenu.setVisibility(View.GONE);

        // Center Icon
        ivLogoCenter = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_iv_logo);

        // New Logo
        ImageView ivLogo = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_logo);
        ivLogo.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) ivLogo.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        // Tablets hide the menu and search icons and keep the live icon; phones do the reverse for
        // the live icon.
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            ivMenu.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
        } else {
            ivLive.setVisibility(View.GONE);


            // In an Arabic locale on a phone, the title gets a 30 px right margin.
            if (AppUtility.isLocaleArabic(this)) {
                ((RelativeLayout.LayoutParams) tvTitle.getLayoutParams()).setMargins(0, 0, 30, 0);
            }

        }

    }

    private void prepareViews() {

        // -1 means no series was requested; onTabChanged opens episodes only for an id above zero.
        mSeriesId = getIntent().getIntExtra("SeriesId", -1);
        mSeriesNameEng = getIntent().getStringExtra("SeriesNameEng");
        mSeriesNameArb = getIntent().getStringExtra("SeriesNameArb");
        mSeriesUrl = getIntent().getStringExtra("SeriesUrl");

        tab_key_featured = getString(R.string.tab_featured_episodes);
        tab_key_all_series = getString(R.string.tab_all_series);
        tab_key_genre = getString(R.string.tab_genres);

        // One empty stack per tab must exist before any tab is added, since onTabChanged and
        // pushFragments look them up by key without a null check.
        mFragmentStacks = new HashMap<String, Stack<Fragment>>();
        mFragmentStacks.put(tab_key_all_series, new Stack<Fragment>());
        mFragmentStacks.put(tab_key_featured, new Stack<Fragment>());
        mFragmentStacks.put(tab_key_genre, new Stack<Fragment>());


        tfRegular = AppUtility.getTypeFace(this, "ProximaNova-Regular.otf");

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.common_vsv_listing);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        adView = (AdView) findViewById(R.id.adView);

        mTabWidget = (TabWidget) findViewById(android.R.id.tabs);

        // The listener is set before the tabs are added, so the first tab becoming current during
        // initializeTabs already runs onTabChanged and fills the container.
        mTabHost.setOnTabChangedListener(listener);
        mTabHost.setup();
        initializeTabs();

    }

    // Tab Change Listener
    TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            // The genre tab does not become mCurrentTab here, so back presses and data callbacks
            // still go to the previous tab's stack until a genre is picked.
            if (!tabId.equals(tab_key_genre)) {
                mCurrentTab = tabId;
            }


            hideAds();

            // A series id from the intent opens that series' episodes on the first tab change
            // only; it is then cleared, so later tab changes show the tabs' own fragments.
            if (mSeriesId > 0) {
                // Open the episodes of the series passed in the intent

                SeriesEpisodesFragment seriesEpisodesFragment = new SeriesEpisodesFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("SeriesId", mSeriesId);
                bundle.putString("SeriesNameEng", mSeriesNameEng);
                bundle.putString("SeriesNameArb", mSeriesNameArb);
                bundle.putString("SeriesUrl", mSeriesUrl);
                seriesEpisodesFragment.setArguments(bundle);
                // The episodes fragment goes on the stack of the tab that was current when this
                // change fired, with a slide animation.
                SeriesActivity.this.pushFragments(mCurrentTab, seriesEpisodesFragment, true, true);
                // Clearing the id makes this a one-time action for the intent.
                mSeriesId = -1;
            } else {


                // Show the fragment of the selected tab
                if (mFragmentStacks.get(tabId).size() == 0) {
                    // A tab with an empty stack gets its root fragment; the genre tab has no root
                    // fragment yet and opens the genre picker instead.
                    if (tabId.equals(tab_key_all_series)) {
                        pushFragments(tabId, new AllSeriesFragment(), false, true);
                    } else if (tabId.equals(tab_key_featured)) {
                        pushFragments(tabId, new SeriesFeaturedEpisodesFragment(), false, true);
                    } else if (tabId.equals(tab_key_genre)) {
                        retrieveSeriesGenre();
                    }
                } else {
                    // Reselecting the genre tab always refetches genres and reopens the picker;
                    // other tabs show their top fragment again without pushing it a second time.
                    if (tabId.equals(tab_key_genre)) {
                        retrieveSeriesGenre();
                    } else {
                        pushFragments(tabId, mFragmentStacks.get(tabId).lastElement(), false, false);
                    }
                }

                // Leaving for a non-genre tab resets the genre label, the picked position and the
                // action bar title.
                if (!tabId.equals(tab_key_genre)) {
                    if (genreLabel != null) {
                        genreLabel.setText(getString(R.string.tab_genres));
                    }

                    if (genreLabel != null) {
                        genreLabel.setText(getString(R.string.tab_genres));
                    }
                    mSelectedGenrePosition = -1;
                    tvTitle.setText(getResources().getString(R.string.action_bar_title_series));
                }
            }

        }

    };

    public void initializeTabs() {
        mTabHost.setCurrentTab(-3);
        mTabSpec = mTabHost.newTabSpec(tab_key_featured);
        mTabSpec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                // All three tabs return the same container view; what is shown inside it is chosen
                // by the fragment transactions, not by the TabHost.
                return findViewById(R.id.realtabcontent);
            }
        });

        View featuredIndicator = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
        featuredLabel = (TextView) featuredIndicator.findViewById(R.id.tab_icon_title);
        featuredLabel.setTypeface(tfRegular);
        featuredLabel.setText(getString(R.string.tab_featured_episodes));

        mTabSpec.setIndicator(featuredIndicator);

        mTabHost.addTab(mTabSpec);

        // All Series Tab
        mTabSpec = mTabHost.newTabSpec(tab_key_all_series);
        mTabSpec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });

        View allSeriesIndicator = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
        allSeriesLabel = (TextView) allSeriesIndicator.findViewById(R.id.tab_icon_title);
        allSeriesLabel.setTypeface(tfRegular);
        allSeriesLabel.setText(getString(R.string.tab_all_series));


        mTabSpec.setIndicator(allSeriesIndicator);

        mTabHost.addTab(mTabSpec);

        // Genre Tab
        mTabSpec = mTabHost.newTabSpec(tab_key_genre);
        mTabSpec.setContent(new TabHost.TabContentFactory() {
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


        // Each tab view gets this activity as its touch listener and a string tag "0", "1" or "2"
        // holding its index, which onTouch parses.
        for (int i = 0; i < mNumTabs; i++) {
            mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
            mTabHost.getTabWidget().getChildAt(i).setTag(i + AppUtility.stringAsBlank());

        }
    }

    public void setCurrentTab(int val) {
        mTabHost.setCurrentTab(val);
    }

    public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
        // With shouldAdd false the fragment is only shown again, which is how a tab reshows its
        // existing top fragment without the stack growing.
        if (shouldAdd)
            mFragmentStacks.get(tag).push(fragment);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (shouldAnimate)
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        // replace swaps the container's content; the fragment objects themselves are kept in
        // mFragmentStacks.
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();
    }

    public void popFragments() {

        // The fragment below the top is read before popping; for a stack [A, B, C], size 3 gives
        // elementAt(1) = B, C is popped, and B slides back in from the left.
        Fragment fragment = mFragmentStacks.get(mCurrentTab).elementAt(mFragmentStacks.get(mCurrentTab).size() - 2);
        mFragmentStacks.get(mCurrentTab).pop();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if (mFragmentStacks.get(mCurrentTab).size() != 0) {
            // The top fragment is given the back press first. If its onBackPressed returns false,
            // a stack of one closes the activity and a deeper stack pops one level; if it returns
            // true, the activity's own back handling runs as well.
            if (!((SeriesBaseFragment) mFragmentStacks.get(mCurrentTab).lastElement()).onBackPressed()) {

                if (mFragmentStacks.get(mCurrentTab).size() == 1) {
                    super.onBackPressed();
                } else {
                    popFragments();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the top fragment of the current tab's stack and are dropped when that
        // stack is empty.
        if (mFragmentStacks.get(mCurrentTab).size() != 0)
            mFragmentStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        loadAds(adView);
        switch (v.getId()) {
            case R.id.action_bar_live_now_featured_iv_menu:
                if (mDrawerLayout.isDrawerOpen(elvCategoryList)) {
                    mDrawerLayout.closeDrawer(elvCategoryList);
                } else {
                    mDrawerLayout.openDrawer(elvCategoryList);
                }
                break;
            case R.id.action_bar_live_now_featured_iv_search:
                AppUtility.navigateToVODSearchActivity(this);
                break;
            // The live icon opens VODSearchActivity directly, while the search icon goes through
            // AppUtility.
            case R.id.action_bar_live_now_featured_iv_tv:
                Intent intentToSearch;
                intentToSearch = new Intent(this, VODSearchActivity.class);
                startActivity(intentToSearch);
                break;
            default:
                break;
        }
    }

    private void retrieveSeriesGenre() {
        // MelodyController is given this activity and a callback name; openGenrePopUp receives the
        // controller object once the genres have been retrieved.
        MelodyController melodyController = new MelodyController(this, "openGenrePopUp");
        melodyController.retrieveSeriesGenre();
    }

    public void openGenrePopUp(Object object) {
        mGenres = ((MelodyController) object).mGenreList;

        // An empty genre list shows a toast instead of a picker.
        if (mGenres.genreList.size() > 0) {
            if (getResources().getBoolean(R.bool.is_Tablet)) {
                showPopup(mTabHost.getCurrentTabView());
            } else {
                showGenreDialog();
            }
        } else {
            Toast.makeText(this, getString(R.string.text_no_genre_found), Toast.LENGTH_LONG).show();
        }
    }

    public void showPopup(View v) {

        int location[] = new int[2];
        v.getLocationOnScreen(location);
        LayoutInflater inflater = LayoutInflater.from(v.getContext());
        View mView = inflater.inflate(R.layout.popup_genre, null, false);

        // The popup is placed directly below the tapped tab view and takes its width.
        int height = v.getHeight();
        int popUpWidth = v.getWidth();

        if (getResources().getBoolean(R.bool.is_Tablet)) {
            // The popup is 600 px high on tablets. Otherwise it runs from below the tab to the
            // bottom of the screen: a tab at y = 200 with height 80 on a 1920 px display gives
            // 1920 - (200 + 80) = 1640.
            popUp = new PopupWindow(mView, popUpWidth, 600, true);
        } else {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int totalheight = display.getHeight();
            int menu_height = v.getHeight();
            popUp = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, totalheight - (location[1] + menu_height), false);
        }

        popUp.setTouchable(true);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_transparent_background));
        // The y offset is the tab's top plus its height, so a tab at y = 200 and 80 high puts the
        // popup at y = 280.
        popUp.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + height);

        ListView lvGenreList = (ListView) mView.findViewById(R.id.popup_genre_lv_genre_list);
        lvGenreList.setAdapter(new GenreListAdapter(this, mGenres.genreList));

        lvGenreList.setOnItemClickListener(this);

    }

    /**
     * On phones the genre list is shown in a title-less dialog that uses the same layout and item
     * click handler as the tablet popup.
     */
    public void showGenreDialog() {
        dialog = new Dialog(SeriesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_genre);

        ListView lvGenreList = (ListView) dialog.findViewById(R.id.popup_genre_lv_genre_list);
        lvGenreList.setAdapter(new GenreListAdapter(this, mGenres.genreList));
        lvGenreList.setOnItemClickListener(this);
        dialog.show();
    }

    /**
     * Each populate or get callback casts the top fragment of mCurrentTab's stack to the type it
     * expects, so it is valid only while that fragment is on top.
     */
    public void populateAllSeries(Object object) {
        ((AllSeriesFragment) mFragmentStacks.get(mCurrentTab).lastElement()).populateAllSeries(object);
    }

    public void populateSeriesEpisodes(Object object) {

        ((SeriesEpisodesFragment) mFragmentStacks.get(mCurrentTab).lastElement()).populateSeriesEpisodes(object);

    }

    public void populateSeriesSeasons(Object object) {
        ((SeriesEpisodesFragment) mFragmentStacks.get(mCurrentTab).lastElement()).populateSeriesSeasons(object);
    }

    public void getSeriesEpisodes(Object object) {
        ((SeriesFeaturedEpisodesFragment) mFragmentStacks.get(mCurrentTab).lastElement()).getSeriesEpisodes(object);
    }

    public void populateSeriesFeaturedEpisodes(Object object) {
        ((SeriesFeaturedEpisodesFragment) mFragmentStacks.get(mCurrentTab).lastElement()).populateSeriesFeaturedEpisodes(object);
    }

    /**
     * The controller object carries the genre's series in mVideoList, which is passed on to the
     * genre list fragment.
     */
    public void populateGenreSeries(Object object) {
        ((SeriesGenresListFragment) mFragmentStacks.get(mCurrentTab).lastElement()).updateGenreSeries(((MelodyController) object).mVideoList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        loadAds(adView);
        // Picking a genre is what makes the genre stack current, so that back presses and
        // populateGenreSeries reach the genre list fragment.
        mCurrentTab = tab_key_genre;
        // The genre list fragment is created once; later picks reuse it and only fetch new series.
        if (mFragmentStacks.get(mCurrentTab).size() == 0) {
            pushFragments(mCurrentTab, new SeriesGenresListFragment(), false, true);
        } else {
            pushFragments(mCurrentTab, mFragmentStacks.get(mCurrentTab).lastElement(), false, false);
        }

        // The picked genre id is kept so that a locale change can load the same genre again.
        mGenreId = mGenres.genreList.get(pos).GenereId;
        retrieveSeriesByGenre(mGenreId);
        // On a tablet the popup is dismissed; the dialog is dismissed only when no popup was ever
        // created.
        if (popUp != null) {
            popUp.dismiss();
        } else if (dialog != null) {
            dialog.dismiss();
        }

        // The tab label shows the picked genre in the current language, and the position is kept
        // so handleTabsOnLocaleChange can translate it again.
        genreLabel.setText(AppUtility.isLocaleArabic(this) ? mGenres.genreList.get(pos).ArabicName : mGenres.genreList.get(pos).EnglishName);
        mSelectedGenrePosition = pos;

        // Index 2 is the genre tab, where the ad is shown.
        if (mTabHost.getCurrentTab() == 2) {
            adView.setVisibility(View.VISIBLE);
            loadAds(adView);
        }

    }

    private void retrieveSeriesByGenre(int genreId) {
        // The result comes back through populateGenreSeries, which hands mVideoList to the genre
        // list fragment.
        MelodyController melodyController = new MelodyController(this, "populateGenreSeries");
        melodyController.retrieveSeriesByGenre(genreId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        loadAds(adView);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            //get the previous tab
            previousTab = mTabHost.getCurrentTab();

            //get the touched tab from the view's tag
            String tag = (String) v.getTag();
            // The tag set in initializeTabs gives the touched tab's index, for example "2" for the
            // genre tab.
            currentTab = Integer.parseInt(tag);


            // Touching the tab that is already selected consumes the event; on the genre tab it
            // reopens the genre picker, since TabHost sends no change event for a reselected tab.
            // A different tab returns false so that TabHost switches to it.
            if (previousTab == currentTab) {

                //get the current tab and then call appropriate method
                if (currentTab == 2) {
                    retrieveSeriesGenre();
                }
                return true;

            }
        }

        // when other case happen
        return false;
    }

    public void hideAds() {
        // The ad is shown while an episodes fragment fills the container or the genre tab is
        // selected, and hidden on the featured and all-series tabs otherwise.
        if (getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof SeriesEpisodesFragment) {
            adView.setVisibility(View.VISIBLE);
            loadAds(adView);
        } else if (mTabHost.getCurrentTab() != 0 && mTabHost.getCurrentTab() != 1) {
            adView.setVisibility(View.VISIBLE);
            loadAds(adView);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInterstitialDismiss() {

    }

    /**
     * The center logo is looked up again in the custom view, so this works only after
     * prepareActionBar has set that view.
     */
    public void hideCenterIcon() {
        abActionBar.getCustomView().findViewById(R.id.action_bar_iv_logo).setVisibility(View.GONE);
    }

}
