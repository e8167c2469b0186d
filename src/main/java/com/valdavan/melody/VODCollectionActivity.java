/*
 * Runs the collections screen. It inflates the drawer layout, shows the collection list fragment
 * first, builds a custom action bar and loads an ad. pushFragments and popFragments swap fragments
 * inside realtabcontent and keep mFragmentStack in step. Back presses, activity results and the
 * server responses arriving through populateMoviesCollections and populateMoviesByCollections all
 * go to the fragment on top of that stack. onStart rebuilds the action bar and drawer menu when
 * the default locale has changed since the last start.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.utils.AppUtility;

import java.util.Locale;
import java.util.Stack;

/**
 * Hosts the collection list and detail fragments in realtabcontent. mFragmentStack records what
 * is shown, independently of the FragmentManager back stack. Back handling and response routing
 * rely on it.
 */
public class VODCollectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Drawer view that the menu icon opens and closes inside mDrawerLayout.
     */
    private CenterLockVerticalScrollview elvCategoryList;

    private DrawerLayout mDrawerLayout;

    private ActionBar abActionBar;

    private ImageView ivSearch;
    private ImageView ivMenu;
    private ImageView ivLive;
    /**
     * Locale text seen at the last onStart; it is null until the first start, which only records
     * it.
     */
    private String currentLocale;
    private Stack<Fragment> mFragmentStack;
    /**
     * Public so fragments can hand it to loadAds, as VODCollectionListFragment does before
     * navigating.
     */
    public AdView adView;
    private TextView tvTitle;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeAnalyticsTracker("VOD Collection Screen");
        // The stack must exist before prepareViews, which pushes the first fragment onto it.
        this.mFragmentStack = new Stack<>();
        prepareViews();
        prepareActionBar();
        // Needs the drawer and list views found in prepareViews, so this order is required.
        prepareMenuList(this.mDrawerLayout, this.elvCategoryList);
        loadAds(adView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Locale curLocale = Locale.getDefault();
        // Locale text comes from concatenation, e.g. "en_US". A later start seeing "ar_EG" instead
        // rebuilds the action bar and menu so their text follows the new language.
        if (this.currentLocale == null) {
            this.currentLocale = AppUtility.stringAsBlank() + curLocale;
        } else if (!this.currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
            this.currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
            prepareActionBar();
            prepareMenuList(this.mDrawerLayout, this.elvCategoryList);
        }
    }

    private void prepareViews() {
        setContentView(R.layout.activity_vod_collections);
        this.mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        adView = ((AdView) findViewById(R.id.adView));
        this.elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_live_now_featured_vsv_listing);
        // The list fragment is recorded as the stack's bottom entry. Back handling never pops it,
        // because a stack of one lets the activity close instead.
        pushFragments(new VODCollectionListFragment(), false, true);
    }

    private void prepareActionBar() {
        this.abActionBar = getSupportActionBar();
        setupActionBar(this.abActionBar);
        // These views are looked up in the custom view installed by setupActionBar, so that call
        // has to come first.
        this.ivSearch = (ImageView) this.abActionBar.getCustomView().findViewById(
                R.id.action_bar_live_now_featured_iv_search);
        this.ivSearch.setOnClickListener(this);
        this.ivMenu = (ImageView) this.abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_menu);
        this.tvTitle = (TextView) this.abActionBar.getCustomView().findViewById(
                R.id.action_bar_live_now_featured_tv_title);
        this.tvTitle.setVisibility(View.VISIBLE);
        this.tvTitle.setText(getString(R.string.tab_collections));
        this.ivMenu.setOnClickListener(this);
        this.abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        this.abActionBar.setDisplayHomeAsUpEnabled(false);
        this.abActionBar.setDisplayShowHomeEnabled(false);
        this.abActionBar.setDisplayShowTitleEnabled(false);
        this.abActionBar.setDisplayUseLogoEnabled(false);
        ImageView ivLogo = (ImageView) this.abActionBar.getCustomView().findViewById(
                R.id.action_bar_live_now_featured_iv_logo);
        ivLogo.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.ivLive = (ImageView) this.abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_tv);
        this.ivLive.setOnClickListener(this);
        // The menu icon is hidden on every device. Tablets also hide search, while phones hide the
        // live icon, and Arabic phones give the title a 30-pixel right margin.
        this.ivMenu.setVisibility(View.GONE);
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            this.ivMenu.setVisibility(View.GONE);
            this.ivSearch.setVisibility(View.GONE);
        } else {
            this.ivLive.setVisibility(View.GONE);
            if (AppUtility.isLocaleArabic(this)) {
                ((RelativeLayout.LayoutParams) this.tvTitle.getLayoutParams()).setMargins(0, 0, 30, 0);
            }
        }
    }

    /**
     * With shouldAdd false the content is swapped without touching mFragmentStack. commit
     * schedules the transaction rather than running it at once.
     */
    public void pushFragments(Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
        if (shouldAdd) {
            this.mFragmentStack.push(fragment);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (shouldAnimate) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();
    }

    public void popFragments() {
        // Reads the entry below the top before popping, so at least two entries are needed;
        // onBackPressed calls this only when the size isn't 1. With [list, detail], the list
        // instance is re-added and slides in from the left. Its view is recreated, so its
        // onCreateView runs and requests its data again.
        Fragment fragment = this.mFragmentStack.elementAt(this.mFragmentStack.size() - 2);
        this.mFragmentStack.pop();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();
    }

    public void onBackPressed() {
        // The top fragment handles the press first, and returning true consumes it. Otherwise a
        // single remaining fragment lets the activity close, and deeper stacks pop one level.
        // Every stacked fragment must be a CollectionBaseFragment for this cast.
        if (!((CollectionBaseFragment) this.mFragmentStack.lastElement()).onBackPressed()) {
            if (this.mFragmentStack.size() == 1) {
                super.onBackPressed();
            } else {
                popFragments();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the top fragment receives the result; with an empty stack it is dropped.
        if (this.mFragmentStack.size() != 0) {
            this.mFragmentStack.lastElement().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Controller callback named by VODCollectionListFragment; the cast requires that fragment to
     * still be on top when the response arrives.
     */
    public void populateMoviesCollections(Object response) {
        ((VODCollectionListFragment) this.mFragmentStack.lastElement()).populateMoviesCollections(response);
    }

    /**
     * Same routing for the detail fragment's response; a different fragment on top would fail the
     * cast.
     */
    public void populateMoviesByCollections(Object response) {
        ((VODCollectionDetailListFragment) this.mFragmentStack.lastElement()).populateMoviesByCollections(response);
    }

    public void onClick(View v) {
        // Every tap on an action bar icon reloads the ad before acting.
        loadAds(adView);
        switch (v.getId()) {
        case R.id.action_bar_live_now_featured_iv_menu:
            if (this.mDrawerLayout.isDrawerOpen(this.elvCategoryList)) {
                this.mDrawerLayout.closeDrawer(this.elvCategoryList);
                return;
            } else {
                this.mDrawerLayout.openDrawer(this.elvCategoryList);
                return;
            }
        case R.id.action_bar_live_now_featured_iv_search:
            AppUtility.navigateToVODSearchActivity(this);
            return;

        // The live icon, visible only on tablets, opens VODSearchActivity directly, while search
        // goes through AppUtility's helper.
        case R.id.action_bar_live_now_featured_iv_tv:
            Intent intentToSearch = new Intent(this, VODSearchActivity.class);
            startActivity(intentToSearch);
            return;
        default:
            return;
        }
    }

    public void onInterstitialDismiss() {

    }
}
