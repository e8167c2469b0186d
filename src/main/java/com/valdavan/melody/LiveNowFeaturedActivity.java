/*
 * Shows the live-now screen: a pager of featured videos on top and every live movie below it, in a
 * grid on tablets or a list on phones. onStart builds the layout, wires the drawer and ads, then
 * starts two MelodyController requests. Their results come back through populateLiveNowFeatured
 * and populateLiveMovies, which share the no-videos label and the mVideoList and mLiveVideosList
 * fields. On tablets the List view button hands the live movies to LiveNowListViewActivity. The
 * action bar is set up in onStart and again in onResume.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.LiveNowFeaturedListAdapter;
import com.valdavan.melody.adapters.LiveNowFeaturedPagerAdapter;
import com.valdavan.melody.adapters.LiveNowFeaturedPagerMobileAdapter;
import com.valdavan.melody.adapters.NoVideosFeaturedPagerAdapter;
import com.valdavan.melody.adapters.VideosGridAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppUtility;

public class LiveNowFeaturedActivity extends BaseActivity implements
        View.OnClickListener, TextView.OnEditorActionListener {
    private ViewPager vpFeaturedVideosPager;
    private ListView lvVideosList;
    private GridView gvVideosGrid;
    private AdView adView;
    private ActionBar abActionBar;
    private EditText etSearch;
    private ImageView ivSearch;
    private ImageView ivMenu;
    private Button btListView;
    private TextView tvNoLiveMovies;
    private VideoList mVideoList;
    private VideoList mLiveVideosList;
    private TextView tvLive;
    private ImageView ivLive;

    private LinearLayout llButtonContainer;
    private FrameLayout layoutContent;
    private ImageView ivBackCover;
    private ImageView ivBack;
    private Typeface tfSemibold;
    private Typeface tfBoldItalic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * All setup runs here rather than in onCreate, so each time the screen becomes visible again
     * the layout is inflated anew and both lists are requested again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Must run before prepareActionBar, because prepareViews calls setContentView, which the
        // action bar's custom view setup follows.
        initializeActivityComponents();
        prepareActionBar();
    }

    @Override
    public void onInterstitialDismiss() {
    }

    /**
     * Initializes Activity components.
     */
    private void initializeActivityComponents() {
        // prepareViews must come first: it assigns mDrawerLayout and elvCategoryList, which
        // prepareMenuList receives, and every view the two result callbacks touch.
        prepareViews();
        prepareMenuList(mDrawerLayout, elvCategoryList);
        loadAds(adView);
        // Both requests are started here and may finish in either order; each callback handles the
        // case where the other has not arrived yet.
        retrieveFeaturedVideoList();
        retrieveLiveMovieList();

        // Initiate analytics screen tracking
        initializeAnalyticsTracker("Live Now Featured Screen");
    }

    /**
     * To navigate users to movies screen
     */
    protected void navigateUserToMoviesScreen() {
        Intent intentToMovies = new Intent(this, MoviesListingActivity.class);
        startActivity(intentToMovies);
    }

    /**
     * To initialize view elements and set custom fonts to text views
     */
    private void prepareViews() {
        setContentView(R.layout.activity_live_now_featured);
        vpFeaturedVideosPager = (ViewPager) findViewById(R.id.activity_live_now_featured_vp_movies_pager);
        btListView = (Button) findViewById(R.id.activity_live_now_featured_bt_listview);
        tvLive = (TextView) findViewById(R.id.activity_live_now_featured_tv_live);
        adView = (AdView) findViewById(R.id.adView);

        // Only one of gvVideosGrid and lvVideosList is assigned, chosen by is_Tablet.
        // populateLiveMovies checks the same flag to pick which one to fill, so the two checks
        // have to stay in step.
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            // Tablet View
            ivBackCover = (ImageView) findViewById(R.id.activity_live_now_featured_iv_back_cover);
            gvVideosGrid = (GridView) findViewById(R.id.activity_live_now_featured_gv_grid);
            btListView.setVisibility(View.VISIBLE);
        } else {
            lvVideosList = (ListView) findViewById(R.id.activity_live_now_featured_lv_list);
            btListView.setVisibility(View.INVISIBLE);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_live_now_featured_vsv_listing);

        tvNoLiveMovies = (TextView) findViewById(R.id.activity_live_now_featured_tv_no_videos);
        llButtonContainer = (LinearLayout) findViewById(R.id.activity_live_now_featured_ll_button_container);
        // Looks up the same id as ivBackCover above, but on phones too. populateLiveMovies makes
        // it visible once the live movies callback has run.
        ivBack = (ImageView) findViewById(R.id.activity_live_now_featured_iv_back_cover);
        layoutContent = (FrameLayout) findViewById(R.id.content_frame);

        // Set typefaces for view elements
        tfBoldItalic = AppUtility.getTypeFace(this, "ProximaNova-BoldIt.otf");
        tfSemibold = AppUtility.getTypeFace(this, "ProximaNova-Semibold.otf");

        // Set custom fonts to text views
        tvLive.setTypeface(tfSemibold);
        btListView.setTypeface(tfBoldItalic);
    }

    /**
     * To retrieve live now featured videos list
     */
    public void retrieveFeaturedVideoList() {
        // The second argument matches the name of populateLiveNowFeatured, which takes this
        // controller as its caller argument and reads the result from its mVideoList field.
        MelodyController melodyController = new MelodyController(this,
                "populateLiveNowFeatured");
        melodyController.retrieveLiveNowFeaturedVideos(AppUtility
                .stringAsBlank());
    }

    /**
     * To retrieve all the live movies list
     */
    public void retrieveLiveMovieList() {
        // The second argument matches the name of populateLiveMovies, which reads the live movies
        // from the controller's mVideoList.
        MelodyController melodyController = new MelodyController(this,
                "populateLiveMovies");
        melodyController.retrieveLiveMovies(AppUtility.stringAsBlank());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // To initialize action bar
        prepareActionBar();
    }

    /**
     * To initialize action bar view elements
     */
    private void prepareActionBar() {
        // setupActionBar runs before any lookup, because every icon below comes from the action
        // bar's custom view.
        abActionBar = getSupportActionBar();
        setupActionBar(abActionBar);

        ivSearch = (ImageView) abActionBar
                .getCustomView()
                .findViewById(R.id.action_bar_live_now_featured_iv_search);
        ivSearch.setOnClickListener(this);

        ivMenu = (ImageView) abActionBar.getCustomView().findViewById(
                R.id.action_bar_live_now_featured_iv_menu);
        ivMenu.setOnClickListener(this);

        ivLive = (ImageView) abActionBar.getCustomView().findViewById(
                R.id.action_bar_live_now_featured_iv_tv);
        ivLive.setOnClickListener(this);

        ImageView ivLogo = (ImageView) abActionBar.getCustomView()
                .findViewById(R.id.action_bar_live_now_featured_iv_logo);

        abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME);
        abActionBar.setDisplayHomeAsUpEnabled(false);
        abActionBar.setDisplayShowHomeEnabled(false);
        abActionBar.setDisplayShowTitleEnabled(false);
        abActionBar.setDisplayUseLogoEnabled(false);

        // The menu icon is hidden on both layouts, and on tablets the search icon is hidden as
        // well.
        ivMenu.setVisibility(View.GONE);

        if (getResources().getBoolean(R.bool.is_Tablet)) {
            ivMenu.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);

            // On tablets the logo is centred with 65 pixels of start padding. The search icon's
            // rule changes from END_OF to ALIGN_PARENT_START.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivLogo
                    .getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ivLogo.setPaddingRelative(65, 0, 0, 0);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ivSearch
                    .getLayoutParams();
            params1.addRule(RelativeLayout.ALIGN_PARENT_START);
            params1.removeRule(RelativeLayout.END_OF);
        } else {
            ivLive.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivLogo
                    .getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ivSearch
                    .getLayoutParams();

            // On phones the logo padding and the search icon's side follow the text direction.
            // Arabic gives 30 pixels of right padding and a right-aligned search icon; any other
            // locale gives 60 pixels of left padding and a left-aligned icon. In both cases the
            // RIGHT_OF rule is then dropped.
            if (AppUtility.isLocaleArabic(this)) {
                ivLogo.setPadding(0, 0, 30, 0);
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                ivLogo.setPadding(60, 0, 0, 0);
                params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            params1.removeRule(RelativeLayout.RIGHT_OF);

        }
    }

    /**
     * Populate live now featured videos list into View pager
     *
     * @param caller {MelodyController}
     */
    public void populateLiveNowFeatured(Object caller) {
        // The no-videos label, shared with populateLiveMovies, is shown only while the live movies
        // hold no videos either, and hidden for a non-empty list. A null list, null details or an
        // empty list all fall through to the no-videos pager.
        if (mLiveVideosList == null || mLiveVideosList.videoDetail == null || mLiveVideosList.videoDetail.size() == 0)
            tvNoLiveMovies.setVisibility(View.VISIBLE);
        // The caller is always the MelodyController created in retrieveFeaturedVideoList. Its list
        // is kept in mVideoList so that populateLiveMovies can check whether it is empty.
        MelodyController featuredVideosController = (MelodyController) caller;
        mVideoList = featuredVideosController.mVideoList;

        if (mVideoList != null) {
            if (mVideoList.videoDetail != null) {
                if (mVideoList.videoDetail.size() > 0) {
                    tvNoLiveMovies.setVisibility(View.INVISIBLE);

                    // Tablets get a pager adapter that also holds the pager and the back-cover
                    // image. Phones get a simpler adapter that only holds the video list.
                    if (getResources().getBoolean(R.bool.is_Tablet)) {
                        vpFeaturedVideosPager
                                .setAdapter(new LiveNowFeaturedPagerAdapter(
                                        this, vpFeaturedVideosPager,
                                        ivBackCover, mVideoList.videoDetail));

                        // To set second item as current item
                        vpFeaturedVideosPager.setCurrentItem(1);
                    } else {
                        vpFeaturedVideosPager
                                .setAdapter(new LiveNowFeaturedPagerMobileAdapter(
                                        this, mVideoList.videoDetail));
                    }
                } else {
                    // Any empty result, whether the list is null, has no details or has zero
                    // entries, ends in this placeholder pager.
                    vpFeaturedVideosPager
                            .setAdapter(new NoVideosFeaturedPagerAdapter(this));
                }
            } else {
                vpFeaturedVideosPager
                        .setAdapter(new NoVideosFeaturedPagerAdapter(this));
            }
        } else {
            vpFeaturedVideosPager
                    .setAdapter(new NoVideosFeaturedPagerAdapter(this));
        }
    }

    /**
     * Populate list of all live movies into list view or grid view
     *
     * @param caller {MelodyController}
     */
    public void populateLiveMovies(Object caller) {
        // This label is shared with populateLiveNowFeatured, so it is shown only while neither
        // list holds videos, whichever callback arrives last.
        if (mVideoList == null || mVideoList.videoDetail == null || mVideoList.videoDetail.size() == 0)
            tvNoLiveMovies.setVisibility(View.VISIBLE);
        // Kept in mLiveVideosList so that the List view button and populateLiveNowFeatured can use
        // it later.
        mLiveVideosList = ((MelodyController) caller).mVideoList;

        if (mLiveVideosList != null) {
            if (mLiveVideosList.videoDetail != null) {
                if (mLiveVideosList.videoDetail.size() > 0) {
                    tvNoLiveMovies.setVisibility(View.INVISIBLE);
                    // The List view button only gets its listener once there are live movies.
                    // Until then, tapping it does nothing.
                    btListView.setOnClickListener(this);

                    if (getResources().getBoolean(R.bool.is_Tablet)) {
                        gvVideosGrid
                                .setAdapter(new VideosGridAdapter(
                                        LiveNowFeaturedActivity.this,
                                        mLiveVideosList.videoDetail));
                    } else {
                        lvVideosList
                                .setAdapter(new LiveNowFeaturedListAdapter(
                                        LiveNowFeaturedActivity.this,
                                        mLiveVideosList.videoDetail));
                    }
                }
            }
        }

        // The tablet background colour and the button container are applied every time this
        // callback runs, whether or not any live movies came back.
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            layoutContent.setBackgroundColor(Color.rgb(40, 40, 43));
        }

        ivBack.setVisibility(View.VISIBLE);
        llButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action opens the search box. Every editor action still reloads the ads
        // and returns true, so the action counts as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            openSearchBox();
        }
        loadAds(adView);
        return true;
    }

    /***************************************************************************************************
     * To handle click events
     **************************************************************************************************/
    @Override
    public void onClick(View v) {
        // Ads are reloaded on every click, before the view's id is checked.
        loadAds(adView);
        switch (v.getId()) {

            case R.id.action_bar_live_now_featured_iv_menu:
                if (mDrawerLayout.isDrawerOpen(elvCategoryList))
                    mDrawerLayout.closeDrawer(elvCategoryList);
                else
                    mDrawerLayout.openDrawer(elvCategoryList);

                break;

            case R.id.action_bar_live_now_featured_iv_search:
                AppUtility
                        .navigateToVODSearchActivity(LiveNowFeaturedActivity.this);
                break;

            case R.id.action_bar_live_now_featured_iv_tv:
                Intent intentToSearch = new Intent(
                        LiveNowFeaturedActivity.this, VODSearchActivity.class);
                startActivity(intentToSearch);
                break;

            // The tablet List view button shows the live movies as a list.
            case R.id.activity_live_now_featured_bt_listview:
                Intent intentToListView = new Intent(
                        LiveNowFeaturedActivity.this, LiveNowListViewActivity.class);
                // Passes the list under the key "listview", which LiveNowListViewActivity reads
                // back with getSerializableExtra. The two keys must match.
                intentToListView.putExtra("listview", mLiveVideosList);
                startActivity(intentToListView);
                break;
        }
    }

    /***************************************************************************************************
     * To open and close search view
     **************************************************************************************************/
    private void openSearchBox() {
        // Works as a toggle. A hidden box is shown with the open animation. A shown box with text
        // starts ChannelSearchActivity. A shown box that is empty is closed.
        if (etSearch.getVisibility() == View.INVISIBLE) {
            etSearch.setVisibility(View.VISIBLE);
            etSearch.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.searchbox_open_anim));
        } else {
            // The trim only decides whether to search, and the text is sent untrimmed. For
            // example, "  " trims to length 0 and closes the box, while " news " is sent as " news
            // ".
            if (etSearch.getText().toString().trim().length() > 0) {
                Intent channelSearchIntent = new Intent(this,
                        ChannelSearchActivity.class);
                channelSearchIntent.putExtra("Searchkey", etSearch.getText()
                        .toString());
                startActivity(channelSearchIntent);
            } else {
                etSearch.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.searchbox_close_anim));
                etSearch.setVisibility(View.INVISIBLE);
            }
        }
    }
}
