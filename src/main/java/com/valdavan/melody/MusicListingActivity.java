/*
 * Hosts the music section as three tabs (featured, A to Z, genres), and each tab keeps its own
 * stack of fragments in mFragmentStacks, keyed by the tab's localized title. Switching tabs
 * re-shows the top fragment of that tab, and Back pops within the current tab. The genre tab
 * fetches genres through a MelodyController that is given a method name. The controller itself
 * reaches openGenrePopUp, and picking a genre pushes a genre fragment and requests its music for
 * populateGenreMusic. The populate methods forward results to the top fragment of mCurrentTab, so
 * they rely on mCurrentTab matching the fragment that made the request. Ad visibility follows the
 * selected tab, and a locale change seen in onStart rebuilds the action bar, the drawer menu and
 * the tab labels.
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

/**
 * Serves as the click listener for the action bar icons, the item listener for the genre list and
 * the touch listener for the tab indicators.
 */
public class MusicListingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        View.OnTouchListener {

    public TabHost mTabHost;
    private ActionBar abActionBar;
    private PopupWindow popUp;
    private ImageView ivSearch, ivMenu, ivLive;
    private TextView tvTitle;
    private Dialog dialog;
    /**
     * Per-tab back stacks keyed by the three tab keys and filled in prepareViews. A tab with an
     * empty stack gets its root fragment from the tab change listener.
     */
    public HashMap<String, Stack<Fragment>> mFragmentStacks;
    private DrawerLayout mDrawerLayout;
    private CenterLockVerticalScrollview elvCategoryList;
    TabHost.TabSpec mTabSpec;
    protected TabWidget mTabWidget;
    /**
     * Tag of the tab whose stack Back, activity results and the populate methods use. The tab
     * listener never sets it to the genre tab; only onItemClick does, once a genre is picked.
     */
    public String mCurrentTab;
    private AdView adView;
    /**
     * mNumTabs must match the three tabs added in initializeTabs, because it bounds the loop over
     * the indicators. mSelectedGenrePosition indexes mGenres.genreList.
     */
    private int mNumTabs = 3, mSelectedGenrePosition = -1;
    /**
     * The tab keys hold the localized titles read once in prepareViews and are not refreshed on a
     * locale change, so they keep matching the tab tags and stack keys. currentLocale holds the
     * last seen default locale as text.
     */
    private String tab_key_featured, tab_key_atoz, tab_key_genre, currentLocale;
    private GenreList mGenres;
    /**
     * mGenreId is the last picked genre; it is reused to reload that genre's music after a locale
     * change.
     */
    private int mGenreId, mArtistId;
    private String mArtistName;
    private Typeface tfRegular;

    private TextView featureLabel, atozLabel, genreLabel;
    public Typeface lightType, boldType, semiboldType, regularType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: prepareViews looks up the drawer, the scroll view and the ad view that
        // prepareMenuList and loadAds then receive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_listing);
        prepareActionBar();
        prepareViews();
        prepareMenuList(mDrawerLayout, elvCategoryList);
        loadAds(adView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Locale curLocale = Locale.getDefault();
        // The first onStart only records the locale. Later calls compare against it: for example,
        // en_US recorded and then ar_AE on return rebuilds the action bar, the menu and the tab
        // labels.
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
        // -1 means no genre picked (none yet, or another tab chosen since), so the default genre
        // title is shown.
        if (mSelectedGenrePosition == -1) {
            genreLabel.setText(getString(R.string.tab_genres));
        } else {
            if (mGenres != null && mGenres.genreList != null) {
                genreLabel.setText(
                        AppUtility.isLocaleArabic(MusicListingActivity.this) ? mGenres.genreList.get(mSelectedGenrePosition).ArabicName
                                : mGenres.genreList.get(mSelectedGenrePosition).EnglishName);
            }
        }
        atozLabel.setText(getString(R.string.tab_music_atoz));
        featureLabel.setText(getString(R.string.tab_featured));

        // Only when the genre tab is current is the music for mGenreId requested again, so
        // populateGenreMusic refills its fragment.
        if (mCurrentTab.equalsIgnoreCase(tab_key_genre)) {
            retrieveMusicByGenre(mGenreId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are loaded on every resume, in addition to the loads triggered by clicks, touches
        // and tab changes.
        loadAds(adView);
    }

    /**
     * Method to initialize the Title Bar
     */
    @SuppressWarnings("deprecation")
    private void prepareActionBar() {
        // Also called from onStart after a locale change, so it binds the same listeners again and
        // rewrites the title in the new language.
        abActionBar = getSupportActionBar();
        setupActionBar(abActionBar);
        ivSearch = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_search);
        ivSearch.setOnClickListener(this);
        ivMenu = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_menu);
        tvTitle = (TextView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.action_bar_title_music));
        ivMenu.setOnClickListener(this);
        abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        abActionBar.setDisplayHomeAsUpEnabled(false);
        abActionBar.setDisplayShowHomeEnabled(false);
        abActionBar.setDisplayShowTitleEnabled(false);
        abActionBar.setDisplayUseLogoEnabled(false);
        ImageView ivLogo = (ImageView) abActionBar.getCustomView().findViewById(
                R.id.action_bar_live_now_featured_iv_logo);
        ivLogo.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ivLive = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_tv);
        ivLive.setOnClickListener(this);
        ivMenu.setVisibility(View.GONE);
        // Tablets hide the menu and search icons and keep the live icon; phones hide the live
        // icon. In Arabic on a phone, the title gets a 30 pixel right margin.
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            ivMenu.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
        } else {
            ivLive.setVisibility(View.GONE);
            if (AppUtility.isLocaleArabic(MusicListingActivity.this)) {
                RelativeLayout.LayoutParams tvTitleLayoutParams = (RelativeLayout.LayoutParams) tvTitle
                        .getLayoutParams();
                tvTitleLayoutParams.setMargins(0, 0, 30, 0);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because showSingerSongs reads getIntent(); without it, the extras of
        // the earlier intent would be read.
        setIntent(intent);
        showSingerSongs();
    }

    /**
     * 
     * Method to initialize the views and the tabs
     */
    private void prepareViews() {
        // The localized titles serve as tab tags and as stack keys, so all three map entries must
        // exist before the tab listener can fire.
        tab_key_featured = getString(R.string.tab_featured);
        tab_key_atoz = getString(R.string.tab_music_atoz);
        tab_key_genre = getString(R.string.tab_genres);

        mFragmentStacks = new HashMap<String, Stack<Fragment>>();
        mFragmentStacks.put(tab_key_featured, new Stack<Fragment>());
        mFragmentStacks.put(tab_key_atoz, new Stack<Fragment>());
        mFragmentStacks.put(tab_key_genre, new Stack<Fragment>());
        tfRegular = AppUtility.getTypeFace(this, "ProximaNova-Regular.otf");

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.common_vsv_listing);
        mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
        mTabHost = ((TabHost) findViewById(android.R.id.tabhost));
        adView = (AdView) findViewById(R.id.adView);

        // The listener is set before the tabs are added, because adding the first tab can select
        // it and call the listener, which pushes that tab's root fragment.
        mTabHost.setOnTabChangedListener(listener);
        mTabHost.setup();
        initializeTabs();
        // An intent carrying an artist opens that artist's list straight away.
        showSingerSongs();
    }

    /**
     * Reads the ArtistId and ArtistName extras; a missing id reads as -1, and no id above 0 does
     * nothing. A positive id selects tab index 1 (A to Z), which becomes mCurrentTab through the
     * listener. Then the artist detail fragment is pushed on that tab's stack, with the same name
     * passed for both languages.
     */
    public void showSingerSongs() {
        mArtistId = getIntent().getIntExtra("ArtistId", -1);
        mArtistName = getIntent().getStringExtra("ArtistName");

        if (mArtistId > 0) {
            setCurrentTab(1);
            MusicSingersDetailListFragment musicSingersDetailListFragment = new MusicSingersDetailListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("CollectionId", mArtistId);
            bundle.putString("CollectionNameEng", mArtistName);
            bundle.putString("CollectionNameArb", mArtistName);
            musicSingersDetailListFragment.setArguments(bundle);
            pushFragments(mCurrentTab, musicSingersDetailListFragment, true, true);
        }
    }

    /**
     * Method to initialize tabs
     */
    public void initializeTabs() {
        hideAds();
        mTabHost.setCurrentTab(-3);
        mTabSpec = mTabHost.newTabSpec(tab_key_featured);
        // Every tab returns the same content view; fragments are swapped into realtabcontent
        // instead of each tab owning a view.
        mTabSpec.setContent(new TabHost.TabContentFactory() {

            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        // Each indicator inflates its own copy of tabs_icon, so its title can be relabeled later
        // through featureLabel, atozLabel or genreLabel.
        View view = inflater.inflate(R.layout.tabs_icon, null, false);
        featureLabel = ((TextView) view.findViewById(R.id.tab_icon_title));
        featureLabel.setTypeface(tfRegular);
        featureLabel.setText(getString(R.string.tab_featured));
        mTabSpec.setIndicator(view);
        mTabHost.addTab(mTabSpec);

        mTabSpec = mTabHost.newTabSpec(tab_key_atoz);
        mTabSpec.setContent(new TabHost.TabContentFactory() {

            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        view = inflater.inflate(R.layout.tabs_icon, null, false);
        atozLabel = ((TextView) view.findViewById(R.id.tab_icon_title));
        atozLabel.setTypeface(tfRegular);
        atozLabel.setText(getString(R.string.tab_music_atoz));
        mTabSpec.setIndicator(view);
        mTabHost.addTab(mTabSpec);

        mTabSpec = mTabHost.newTabSpec(tab_key_genre);
        mTabSpec.setContent(new TabHost.TabContentFactory() {

            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        view = inflater.inflate(R.layout.tabs_icon, null, false);
        genreLabel = ((TextView) view.findViewById(R.id.tab_icon_title));
        genreLabel.setTypeface(tfRegular);
        genreLabel.setText(getString(R.string.tab_genres));
        mTabSpec.setIndicator(view);
        mTabHost.addTab(mTabSpec);

        // Each indicator is tagged with its index joined to AppUtility.stringAsBlank(), and
        // onTouch parses that tag back into an int to compare it with the selected tab.
        for (int i = 0; i < mNumTabs; i++) {
            mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
            mTabHost.getTabWidget().getChildAt(i).setTag(i + AppUtility.stringAsBlank());
        }

    }

    /**
     * 
     * @param val
     *            set current tab value
     */
    public void setCurrentTab(int val) {
        mTabHost.setCurrentTab(val);
    }

    /**
     * 
     * @param tag
     *            current tab
     * @param fragment
     *            instance of fragment
     * @param shouldAnimate
     *            to animate the transaction or not
     * @param shouldAdd
     *            to addto the stack
     */
    public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
        // With shouldAdd false, a fragment already on top of the stack is shown again without
        // being pushed twice. tag must be one of the three stack keys.
        if (shouldAdd)
            mFragmentStacks.get(tag).push(fragment);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (shouldAnimate)
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        // replace swaps the whole content area and is not added to the fragment manager's back
        // stack; Back is driven by mFragmentStacks instead.
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();
    }

    /**
     * Method to pop the fragment
     */
    public void popFragments() {
        // Shows the fragment just below the top, then pops the top, with the slide animations
        // reversed. It needs at least two entries, and onBackPressed calls it only then; for
        // example, [featured, singer detail] shows featured and drops the singer detail.
        Fragment fragment = mFragmentStacks.get(mCurrentTab).elementAt(mFragmentStacks.get(mCurrentTab).size() - 2);
        mFragmentStacks.get(mCurrentTab).pop();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right);
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();

    }

    /**
     * Listener for the tab
     */
    TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {

        // The genre tab does not become mCurrentTab here. The previous tab stays current while the
        // genre picker is open, so Back and the populate methods still act on it.
        public void onTabChanged(String tabId) {
            if (!tabId.equals(tab_key_genre)) {
                mCurrentTab = tabId;
                hideAds();
                loadAds(adView);
            }
            // An empty stack gets its root fragment, and a filled one has its top shown again
            // without a push. The genre tab never pushes here: in both cases it refetches the
            // genres and opens the picker.
            if (mFragmentStacks.get(tabId).size() == 0) {
                if (tabId.equals(tab_key_featured)) {
                    pushFragments(tabId, new MusicFeaturedListFragment(), false, true);
                } else if (tabId.equals(tab_key_atoz)) {
                    pushFragments(tabId, new MusicAtoZFragment(), false, true);
                } else if (tabId.equals(tab_key_genre)) {
                    retrieveMusicGenre();
                }
            } else {
                if (tabId.equals(tab_key_genre)) {
                    retrieveMusicGenre();
                } else {
                    pushFragments(tabId, mFragmentStacks.get(tabId).lastElement(), false, false);
                }
            }
            // Leaving for a non-genre tab resets the genre tab label, the picked genre and the
            // action bar title.
            if (!tabId.equals(tab_key_genre)) {
                if (genreLabel != null)
                    genreLabel.setText(getString(R.string.tab_genres));
                mSelectedGenrePosition = -1;
                tvTitle.setText(getResources().getString(R.string.action_bar_title_music));
            }
        }
    };

    /**
     * Call Back on Back Press
     */
    @Override
    public void onBackPressed() {

        // The top fragment is asked first. When it returns false, a single-entry stack leaves the
        // activity and a deeper stack pops to the previous fragment. The cast requires every
        // stacked fragment to extend MusicBaseFragment.
        if (mFragmentStacks.get(mCurrentTab).size() == 0) {
            super.onBackPressed();
        } else {
            if (((MusicBaseFragment) mFragmentStacks.get(mCurrentTab).lastElement()).onBackPressed() == false) {
                if (mFragmentStacks.get(mCurrentTab).size() == 1) {
                    super.onBackPressed();
                } else
                    popFragments();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Call Back for activity result of the fragments
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the top fragment of the current tab, and super is not called.
        if (mFragmentStacks.get(mCurrentTab).size() != 0) {
            mFragmentStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Click and Action Listener for the main Objects
     */
    @Override
    public void onClick(View v) {
        loadAds(adView);
        switch (v.getId()) {
        case R.id.action_bar_live_now_featured_iv_menu:
            if (mDrawerLayout.isDrawerOpen(elvCategoryList))
                mDrawerLayout.closeDrawer(elvCategoryList);
            else
                mDrawerLayout.openDrawer(elvCategoryList);
            break;

        case R.id.action_bar_live_now_featured_iv_search:
            AppUtility.navigateToVODSearchActivity(MusicListingActivity.this);
            break;
        // The live icon starts VODSearchActivity directly, while the search icon goes through
        // AppUtility.
        case R.id.action_bar_live_now_featured_iv_tv:
            Intent intentToSearch = new Intent(this, VODSearchActivity.class);
            startActivity(intentToSearch);
            break;
        default:
            break;
        }
    }

    private void retrieveMusicGenre() {
        // Each request builds a new controller named with the method that takes its result, here
        // openGenrePopUp.
        MelodyController melodyController = new MelodyController(this, "openGenrePopUp");
        melodyController.retrieveMusicGenre();
    }

    public void openGenrePopUp(Object object) {

        // mGenres is kept so that onItemClick and handleTabsOnLocaleChange can index it by list
        // position. Tablets show a popup under the current tab indicator and phones a dialog; an
        // empty list only shows a toast.
        mGenres = ((MelodyController) object).mGenreList;
        if (mGenres.genreList.size() > 0) {
            if (getResources().getBoolean(R.bool.is_Tablet)) {
                showPopup(mTabHost.getCurrentTabView());
            } else {
                showGenreDialog();
            }
        } else {
            Toast.makeText(MusicListingActivity.this, getString(R.string.text_no_genre_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method to display the Genre options in the Popup Window
     */
    public void showPopup(View v) {
        // The popup is placed at the anchor's screen x, just below it (its y plus its height). On
        // tablets it takes the anchor's width and 600 pixels of height. Otherwise it spans the
        // width down to the display bottom: for example, a 1920 pixel display with the anchor at y
        // 200 and 100 high gives 1620.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        View mView = LayoutInflater.from(v.getContext()).inflate(R.layout.popup_genre, null, false);
        int height = v.getHeight();
        int popUpWidth = v.getWidth();

        if (getResources().getBoolean(R.bool.is_Tablet)) {
            popUp = new PopupWindow(mView, popUpWidth, 600, true);
        } else {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int totalheight = display.getHeight();
            int menu_height = v.getHeight();
            popUp = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, totalheight
                    - (location[1] + menu_height), true);
        }
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for touches outside it to dismiss it.
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_transparent_background));
        popUp.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + height);
        ListView lvGenreList = (ListView) mView.findViewById(R.id.popup_genre_lv_genre_list);
        lvGenreList.setAdapter(new GenreListAdapter(this, mGenres.genreList));
        lvGenreList.setOnItemClickListener(this);
    }

    /**
     * Method to display the Genre options in the dialog
     */
    public void showGenreDialog() {
        // A new dialog is built on each call; the field keeps the last one so onItemClick can
        // dismiss it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_genre);

        ListView lvGenreList = (ListView) dialog.findViewById(R.id.popup_genre_lv_genre_list);
        lvGenreList.setAdapter(new GenreListAdapter(this, mGenres.genreList));
        lvGenreList.setOnItemClickListener(this);
        dialog.show();
    }

    /**
     * Casts the top fragment of mCurrentTab to the expected type, so that fragment must still be
     * on top when the controller result arrives.
     */
    public void populateFeaturedMusic(Object object) {
        ((MusicFeaturedListFragment) mFragmentStacks.get(mCurrentTab).lastElement()).populateFeaturedMusic(object);
    }

    public void populateAllMusic(Object object) {
        ((MusicAtoZFragment) mFragmentStacks.get(mCurrentTab).lastElement()).populateAllMusic(object);
    }

    public void populateGenreMusic(Object object) {
        // Tablets stack MusicGenreAtoZFragment and phones MusicGenresListFragment on the genre
        // tab, matching what onItemClick pushes.
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            ((MusicGenreAtoZFragment) mFragmentStacks.get(mCurrentTab).lastElement())
                    .updateGenreMusic(((MelodyController) object).mVideoList);
        } else {
            ((MusicGenresListFragment) mFragmentStacks.get(mCurrentTab).lastElement())
                    .updateGenreMusic(((MelodyController) object).mVideoList);
        }
    }

    public void populateVideosBySingers(Object object) {
        ((MusicSingersDetailListFragment) mFragmentStacks.get(mCurrentTab).lastElement())
                .populateVideosBySingers(object);
    }

    /**
     * Listener for the Item Click called here instead of the respective fragment class to manipulate the data
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking a genre is what makes the genre tab current. Its root fragment is created on the
        // first pick or shown again later, the genre's music is requested, the picker is closed,
        // and the tab is relabeled with the genre's name.
        hideAds();
        loadAds(adView);
        mCurrentTab = tab_key_genre;
        if (mFragmentStacks.get(mCurrentTab).size() == 0) {
            if (getResources().getBoolean(R.bool.is_Tablet)) {
                pushFragments(mCurrentTab, new MusicGenreAtoZFragment(), false, true);
            } else {
                pushFragments(mCurrentTab, new MusicGenresListFragment(), false, true);
            }
        } else {
            pushFragments(mCurrentTab, mFragmentStacks.get(mCurrentTab).lastElement(), false, false);
        }
        mGenreId = mGenres.genreList.get(position).GenereId;
        retrieveMusicByGenre(mGenreId);
        if (popUp != null) {
            popUp.dismiss();
        } else if (dialog != null) {
            dialog.dismiss();
        }
        genreLabel.setText(AppUtility.isLocaleArabic(MusicListingActivity.this) ? mGenres.genreList.get(position).ArabicName
                : mGenres.genreList.get(position).EnglishName);
        // The stored position lets handleTabsOnLocaleChange relabel the genre tab in the new
        // language; -1 means no genre is picked.
        mSelectedGenrePosition = position;
    }

    public void onInterstitialDismiss() {

    }

    private void retrieveMusicByGenre(int genreId) {
        // The result comes back through populateGenreMusic, which updates the genre fragment on
        // top of mCurrentTab.
        MelodyController melodyController = new MelodyController(this, "populateGenreMusic");
        melodyController.retrieveMusicsByGenre(genreId);
    }

    /**
     * The selected tab index and the touched tab index, both set on each touch down.
     */
    private int previousTab;
    private int currentTab;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        loadAds(adView);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            previousTab = mTabHost.getCurrentTab();
            currentTab = Integer.parseInt((String) v.getTag());
            if (previousTab == currentTab) {
                if (currentTab == 2)
                    retrieveMusicGenre();
                return true;
            }
        }
        return false;
    }

    /**
     * Works from the tab host's selected index. Tablets hide the banner only on featured (0) and
     * phones on featured and genres (0 and 2); on any other tab it is shown and reloaded.
     */
    public void hideAds() {
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            if (mTabHost.getCurrentTab() == 0) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
                loadAds(adView);
            }
        } else {
            if (mTabHost.getCurrentTab() == 0 || mTabHost.getCurrentTab() == 2) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
                loadAds(adView);
            }
        }

    }

}
