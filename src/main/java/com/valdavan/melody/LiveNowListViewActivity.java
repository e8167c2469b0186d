/*
 * Lists the live movies handed over in the "listview" extra, with a video count above them.
 * Tapping a row opens ChannelActivity for that video's channel. onCreate builds the screen once.
 * onStart records the default locale and rebuilds everything through initializeActivityComponents
 * when the locale string has changed. The action bar only handles the menu icon, which toggles the
 * category drawer.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.FeaturesListViewAdapter;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppUtility;

import java.util.Locale;

public class LiveNowListViewActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView lvListing;
    private TextView tvNoVideos;
    private TextView tvNumber;
    private ActionBar abActionBar;
    private VideoList mVideoList;
    private AdView adView;
    private ImageView ivLive;
    private Typeface tfSemibold;
    private String currentLocale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeActivityComponents();
    }

    @Override
    public void onInterstitialDismiss() {
    }

    /**
     * Initializes Activity components.
     */
    private void initializeActivityComponents() {
        setContentView(R.layout.activity_live_now_list_view);
        // The extra must be read before prepareViews, because prepareViews ends by filling the
        // list from mVideoList. If the extra is absent, the list stays hidden and the no-videos
        // label stays visible.
        mVideoList = (VideoList) getIntent().getSerializableExtra("listview");
        prepareViews();
        prepareActionBar();
        prepareMenuList(mDrawerLayout, elvCategoryList);
        loadAds(adView);

        // Initiate analytics screen tracking
        initializeAnalyticsTracker("LiveNow ListView Screen");
    }

    /**
     * @see android.app.Activity#onStart()<br>
     * To check whether the locale has changed and to reload the activity
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The Locale becomes a string by concatenation, for example "en_US". The first call only
        // records it. A later call that finds a different string, such as "ar", stores the new
        // string and rebuilds the layout, action bar, drawer and list.
        Locale curLocale = Locale.getDefault();

        if (currentLocale == null)
            currentLocale = AppUtility.stringAsBlank() + curLocale;

        else if (!(currentLocale
                .equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale))) {
            currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
            initializeActivityComponents();
        }
    }

    private void prepareViews() {
        lvListing = (ListView) findViewById(R.id.activity_live_now_list_view_lv_listing);
        tvNoVideos = (TextView) findViewById(R.id.activity_live_now_list_view_tv_no_videos);
        tvNumber = (TextView) findViewById(R.id.activity_live_now_list_view_tv_number);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        adView = (AdView) findViewById(R.id.adView);
        elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_live_now_list_view_lv_listing_vsv_listing);

        // The no-videos text is set here in code, so a locale rebuild picks up the new language's
        // string.
        tfSemibold = AppUtility.getTypeFace(this, "ProximaNova-Semibold.otf");
        tvNoVideos.setTypeface(tfSemibold);
        tvNoVideos.setText(getString(R.string.activity_live_now_featured_text_no_videos));

        // To populate list view
        populateListView();
    }

    /**
     * To prepare action bar view elements
     */
    private void prepareActionBar() {
        abActionBar = getSupportActionBar();
        setupActionBar(abActionBar);

        ImageView ivSearch = (ImageView) abActionBar
                .getCustomView()
                .findViewById(R.id.action_bar_live_now_featured_iv_search);
        // The search icon is hidden on every layout: INVISIBLE here, then GONE on tablets.
        ivSearch.setVisibility(View.INVISIBLE);

        ImageView ivMenu = (ImageView) abActionBar.getCustomView()
                .findViewById(R.id.action_bar_live_now_featured_iv_menu);
        ivMenu.setOnClickListener(this);

        abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME);
        abActionBar.setDisplayHomeAsUpEnabled(false);
        abActionBar.setDisplayShowHomeEnabled(false);
        abActionBar.setDisplayShowTitleEnabled(false);
        abActionBar.setDisplayUseLogoEnabled(false);

        ivLive = (ImageView) abActionBar.getCustomView().findViewById(
                R.id.action_bar_live_now_featured_iv_tv);
        ivLive.setOnClickListener(this);

        // As in LiveNowFeaturedActivity, the menu icon is GONE on both layouts, even though it has
        // a listener. Phones also lose the live icon.
        ivMenu.setVisibility(View.GONE);

        if (getResources().getBoolean(R.bool.is_Tablet)) {
            ivMenu.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
        } else {
            ivLive.setVisibility(View.GONE);
        }
    }

    /**
     * To populate list of videos into live now list view
     */
    public void populateListView() {
        // Starts from the empty state, with the label shown and the list hidden, and switches only
        // when the list is non-empty. This keeps a rebuild from leaving stale visibility behind.
        tvNoVideos.setVisibility(View.VISIBLE);
        lvListing.setVisibility(View.INVISIBLE);
        if (mVideoList != null) {
            if (mVideoList.videoDetail != null) {
                if (mVideoList.videoDetail.size() > 0) {
                    // Puts the count directly in front of the text_videos string, with no
                    // separator added. For example, 4 videos give "4" followed by that string.
                    tvNumber.setText(mVideoList.videoDetail.size()
                            + getString(R.string.text_videos));
                    tvNoVideos.setVisibility(View.INVISIBLE);
                    lvListing.setVisibility(View.VISIBLE);
                    lvListing.setAdapter(new FeaturesListViewAdapter(this,
                            mVideoList.videoDetail));
                    lvListing.setOnItemClickListener(this);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        loadAds(adView);
        // pos indexes the same videoDetail list given to FeaturesListViewAdapter, so each row maps
        // to its own video. That video's English and Arabic channel names and logo URL are passed
        // on.
        navigateUserToChannelActivity(
                mVideoList.videoDetail.get(pos).ChannelNameEng,
                mVideoList.videoDetail.get(pos).ChannelNameArb,
                mVideoList.videoDetail.get(pos).ChannelLogoUrl);
    }

    /**
     * To navigate users to the channel screen
     */
    private void navigateUserToChannelActivity(String channelName,
                                               String channelNameArb, String logoUrl) {
        Intent intentToChannel = new Intent(LiveNowListViewActivity.this,
                ChannelActivity.class);
        // ChannelActivity reads these three extras under the keys "channelName", "channelNameArb"
        // and "channelLogo".
        intentToChannel.putExtra("channelName", channelName);
        intentToChannel.putExtra("channelNameArb", channelNameArb);
        intentToChannel.putExtra("channelLogo", logoUrl);
        startActivity(intentToChannel);
    }

    /***************************************************************************************************
     * To handle click events
     **************************************************************************************************/
    @Override
    public void onClick(View v) {
        loadAds(adView);
        // Only the menu id has a case. Any other click that reaches here, such as the live icon,
        // just reloads the ads.
        switch (v.getId()) {

            case R.id.action_bar_live_now_featured_iv_menu:
                if (mDrawerLayout.isDrawerOpen(elvCategoryList))
                    mDrawerLayout.closeDrawer(elvCategoryList);
                else
                    mDrawerLayout.openDrawer(elvCategoryList);

                break;

        }
    }
}
