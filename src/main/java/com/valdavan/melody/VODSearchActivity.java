/*
 * Runs a video-on-demand search screen: the query typed into the action bar's custom search field
 * goes to a new MelodyController, which hands its results back through populateVODSearchList to
 * fill the list. Tapping a row uses the same stored VideoList to open the series screen or the
 * video detail screen, or to start a music video. The layout is inflated by
 * initializeActivityComponents on create. It is inflated again in onStart when the default locale
 * has changed, and the current query is carried across and searched again.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.VODSearchAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;

import java.util.Locale;

public class VODSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    private AdView mAdView;

    private ImageView ivMenu, ivSearch, ivLive;
    private TextView tvResultsFound, tvSearchLabel, tvNoVideos;
    private EditText etVODSearch;
    private LinearLayout llSearchResultsContainer;

    private ActionBar mActionBar;
    private Typeface tfSemibold, tfBoldItalic;

    private ListView lvSearchVideos;

    private View vMobileSpacing;
    /**
     * Holds the most recent search result. Row positions from the list view index into its
     * videoDetail, so it must always match the adapter currently set.
     */
    private VideoList mVideoList;

    /**
     * Last trimmed query. onStart uses it to restore the search field after the layout is rebuilt.
     */
    private String mMovieName;
    /**
     * Default locale as a string, recorded on the first onStart. It stays null until then.
     */
    private String currentLocale;
    private CenterLockVerticalScrollview mCenterLockVerticalScrollview;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeActivityComponents();
        /* Google Analytics Hit */
        initializeAnalyticsTracker("VOD Search Screen");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Concatenating with AppUtility.stringAsBlank() turns the Locale into its string form,
        // such as "en_US", so two locales are compared as text.
        Locale curLocale = Locale.getDefault();
        if (currentLocale == null) {
            // onCreate runs before the first onStart, so this branch only records the locale and
            // rebuilds nothing.
            currentLocale = AppUtility.stringAsBlank() + curLocale;
        } else {
            if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
                currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
                // initializeActivityComponents replaces every view, including the search field.
                // The query is read before the rebuild and written back afterwards, then searched
                // again so the results appear in the new layout.
                mMovieName = etVODSearch.getText().toString().trim();
                initializeActivityComponents();
                etVODSearch.setText(mMovieName);
                getVODMovies(mMovieName);
            }
        }
    }

    private void initializeActivityComponents() {
        // setContentView must come first, because every later findViewById looks in this layout.
        setContentView(R.layout.activity_vodsearch);
        prepareViews();
        prepareActionBar();
        // prepareViews must run before this line, since it assigns the drawer and scroll view that
        // are passed here.
        prepareMenuList(mDrawerLayout, mCenterLockVerticalScrollview);
        loadAds(mAdView);
    }

    private void prepareViews() {
        tvSearchLabel = (TextView) findViewById(R.id.activity_vodsearch_tv_search);
        vMobileSpacing = findViewById(R.id.activity_vodsearch_v_blank);
        tvResultsFound = (TextView) findViewById(R.id.activity_vodsearch_tv_resultsfound);

        llSearchResultsContainer = (LinearLayout) findViewById(R.id.activity_vodsearch_ll_search_container);

        lvSearchVideos = (ListView) findViewById(R.id.activity_vodsearch_lv_vodmovies);
        mCenterLockVerticalScrollview = (CenterLockVerticalScrollview) findViewById(R.id.activity_vod_search_vsv_listing);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_vodsearch_drawer_layout);

        tvNoVideos = (TextView) findViewById(R.id.activity_vodsearch_tv_novideos);
        tvNoVideos.setText(getString(R.string.activity_live_now_featured_text_no_videos));

        mAdView = (AdView) findViewById(R.id.adView);

        lvSearchVideos.setOnItemClickListener(this);

        tfSemibold = AppUtility.getTypeFace(this, "ProximaNova-Semibold.otf");
        tfBoldItalic = AppUtility.getTypeFace(this, "ProximaNova-BoldIt.otf");

        tvSearchLabel.setTypeface(tfBoldItalic);
        tvResultsFound.setTypeface(tfSemibold);

        // Tablets drop the spacer view that is kept on phones.
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            vMobileSpacing.setVisibility(View.GONE);
        }
    }

    private void prepareActionBar() {
        mActionBar = getSupportActionBar();
        setupActionBar(mActionBar, R.layout.action_bar_channels_search);


        // These lookups search the custom view installed by setupActionBar, so they only work
        // after that call.
        ivMenu = (ImageView) mActionBar.getCustomView().findViewById(R.id.action_bar_channels_search_iv_menu);
        etVODSearch = (EditText) mActionBar.getCustomView().findViewById(R.id.action_bar_channels_search_et_search);
        ivSearch = (ImageView) mActionBar.getCustomView().findViewById(R.id.action_bar_channels_search_iv_search);
        etVODSearch.setOnEditorActionListener(this);
        etVODSearch.setVisibility(View.VISIBLE);

        // The soft keyboard is forced open only if the search field actually took focus.
        if (etVODSearch.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        ivSearch.setOnClickListener(this);
        ivMenu.setOnClickListener(this);

        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayUseLogoEnabled(false);

        ivLive = (ImageView) mActionBar.getCustomView().findViewById(R.id.action_bar_channels_iv_tv);
        ivLive.setOnClickListener(this);

        // The menu icon is hidden on every device. Tablets also hide the search icon, and phones
        // hide the live TV icon.
        ivMenu.setVisibility(View.GONE);

        if (getResources().getBoolean(R.bool.is_Tablet)) {
            ivMenu.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
        } else {
            ivLive.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            // Tablets inflate a separate option menu resource.
            getMenuInflater().inflate(R.menu.melody_option_menu_tablet, menu);
        } else {
            getMenuInflater().inflate(R.menu.melody_option_menu, menu);
        }
        return true;
    }

    private void getVODMovies(String movieName) {
        // A new controller is created for each search. The string passed names
        // populateVODSearchList, which receives that controller as its argument.
        MelodyController melodyController = new MelodyController(this, "populateVODSearchList");
        melodyController.getVODMoviesSearch(movieName);
    }

    /**
     * An empty result shows the no-videos text and hides any earlier list and count.
     */
    public void populateVODSearchList(Object object) {
        // Each call replaces both mVideoList and the adapter, so later row taps resolve against
        // this result. For three items the count reads "3" followed by the localized results text.
        mVideoList = ((MelodyController) object).mVideoList;
        if (mVideoList.videoDetail.size() > 0) {
            lvSearchVideos.setAdapter(new VODSearchAdapter(this, mVideoList));
            if (mVideoList.videoDetail.size() != 1) {
                tvResultsFound.setText(mVideoList.videoDetail.size() + " " + getString(R.string.text_result_found));
            } else {
                tvResultsFound.setText(mVideoList.videoDetail.size() + " " + getString(R.string.text_result_found));
            }
            llSearchResultsContainer.setVisibility(View.VISIBLE);
            tvNoVideos.setVisibility(View.INVISIBLE);
        } else {
            llSearchResultsContainer.setVisibility(View.GONE);
            tvNoVideos.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The side menu and the ad are loaded again each time the screen returns to the
        // foreground.
        prepareMenuList(mDrawerLayout, elvCategoryList);
        loadAds(mAdView);
    }

    @Override
    public void onClick(View v) {
        // The ad is reloaded on every click, before the view id is checked.
        loadAds(mAdView);
        switch (v.getId()) {
            case R.id.action_bar_channels_iv_tv:
                Intent intentToLiveNow = new Intent(this, LiveNowFeaturedActivity.class);
                startActivity(intentToLiveNow);
                break;

            case R.id.action_bar_channels_search_iv_menu:
                // Toggles the drawer that holds the scroll view: it closes if open and opens
                // otherwise.
                if (mDrawerLayout.isDrawerOpen(mCenterLockVerticalScrollview)) {
                    mDrawerLayout.closeDrawer(mCenterLockVerticalScrollview);
                } else {
                    mDrawerLayout.openDrawer(mCenterLockVerticalScrollview);
                }
                break;

            case R.id.action_bar_channels_search_iv_search:
                // The query is trimmed first, so "  abc " is searched as "abc" and text made only
                // of spaces counts as empty and shows the toast instead.
                mMovieName = etVODSearch.getText().toString().trim();
                if (mMovieName.equals(AppUtility.stringAsBlank())) {
                    Toast.makeText(this, getString(R.string.toast_alert_text_enter_search), Toast.LENGTH_SHORT).show();
                } else {
                    getVODMovies(mMovieName);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        loadAds(mAdView);
        // Only the keyboard's search action starts a query.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mMovieName = etVODSearch.getText().toString().trim();
            getVODMovies(mMovieName);
        }
        // Returning true for every action reports the event as handled, so it is not passed on.
        return true;
    }

    @Override
    public void onInterstitialDismiss() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        loadAds(mAdView);
        // IsSeries is tested before VideoType, so a series entry always opens the series screen
        // whatever its video type. Its id, both titles and thumbnail are passed as extras.
        if(mVideoList.videoDetail.get(position).IsSeries){
            Intent intentToDetail = new Intent(this, SeriesActivity.class);
            intentToDetail.putExtra("SeriesId", mVideoList.videoDetail.get(position).Id);
            intentToDetail.putExtra("SeriesNameEng", mVideoList.videoDetail.get(position).EnglishTitle);
            intentToDetail.putExtra("SeriesNameArb", mVideoList.videoDetail.get(position).ArabicTitle);
            intentToDetail.putExtra("SeriesUrl", mVideoList.videoDetail.get(position).ThumbNail);
            startActivity(intentToDetail);
        }
        else if (mVideoList.videoDetail.get(position).VideoType == AppConstants.VIDEOTYPE_MOVIE) {
            Intent intentToDetail;

            if (getResources().getBoolean(R.bool.is_Tablet)) {
                intentToDetail = new Intent(this, VideoDetailActivity.class);
            } else {
                intentToDetail = new Intent(this, VideoDetailActivity.class);
            }
            // The movie detail screen receives the video id plus the movies title string, passed
            // under "name".
            intentToDetail.putExtra("VideoId", mVideoList.videoDetail.get(position).Id);
            intentToDetail.putExtra("name", getString(R.string.action_bar_title_movies));
            startActivity(intentToDetail);
        } else if (mVideoList.videoDetail.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {
            // A music entry with no MovieUrl only shows a toast. Otherwise playback is handed to
            // AppUtility.CheckForLoginToPlayVideo with the id, URL, thumbnail and English title.
            // Entries that are neither a series, a movie nor music do nothing on tap.
            if (mVideoList.videoDetail.get(position).MovieUrl == null) {
                AppUtility.showShortToast(this, getString(R.string.toast_alert_text_cannot_play));
            } else {
                AppUtility.CheckForLoginToPlayVideo(this, mVideoList.videoDetail.get(position).Id, mVideoList.videoDetail.get(position).MovieUrl, mVideoList.videoDetail.get(position).ThumbNail, mVideoList.videoDetail.get(position).EnglishTitle);
            }
        }
    }
}
