/*
 * Shows the featured video-on-demand screen: a two-column RecyclerView that mixes in ads on
 * tablets, and a ListView on phones. Each onStart rebuilds the layout, action bar and drawer, then
 * asks a MelodyController for the featured videos. The controller is given the name
 * "populateFeaturedVOD", and that method takes the controller back and fills the list. Taps from
 * either list reach one dispatcher that picks a destination by VideoType: movie detail, a
 * login-checked player for music after an optional interstitial, or an episode fetch on phones.
 * mVideoList, nPosition and selectedVideoId carry state from a tap to the later callbacks.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.VideosListAdapter;
import com.valdavan.melody.adapters.news.SpaceItemDecoration;
import com.valdavan.melody.adapters.news.VideoAdapter;
import com.valdavan.melody.animationlib.VideoClickListener;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AdsUtils;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.UIUtils;

import java.util.ArrayList;

public class VODFeaturedActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener,VideoClickListener,VideoAdapter.Listener {

    private ActionBar abActionBar;
    private ImageView ivSearch, ivMenu, ivLive;
    private Toast toastBackPressed;
    /**
     * Time in milliseconds of the last back press. It starts at 0, so the first press always falls
     * outside the 2000 ms window and only shows the toast.
     */
    private long back_pressed;

    private TextView tvNoVideos;

    private ListView lvMoviesListing;
    private LinearLayout llGalleryContainer;
    private GridView tbMoviesListing;
    private GridView gvMoviesListing;
    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;
    private AdView adView;

    /**
     * Featured videos as the controller returned them, without ads; both click paths and
     * onInterstitialDismiss index into this list.
     */
    private VideoList mVideoList;
    private VideoList mVideoListSeries;
    /**
     * Read once from a resource in onCreate; prepareViews, populateFeaturedVOD and hideAds use it
     * to choose the tablet or phone views. The click handlers and prepareActionBar query the same
     * resource again instead.
     */
    private boolean isTablet;
    /**
     * Index into mVideoList.videoDetail of the music item last tapped; it is set in onItemClick
     * before any interstitial and read when onInterstitialDismiss plays it.
     */
    private int nPosition;

    private CenterLockVerticalScrollview elvCategoryList;
    private DrawerLayout mDrawerLayout;
    private MelodyController melodyController;
    /**
     * Id of the tapped episode, kept across the asynchronous episode fetch so getSeriesEpisodesVOD
     * can pass it on.
     */
    private int selectedVideoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onStart, because prepareViews picks the tablet or phone views from
        // this flag.
        isTablet = getResources().getBoolean(R.bool.is_Tablet);

    }

    /**
     * Order matters: prepareViews calls setContentView, and the later steps look up views or the
     * action bar in that layout.
     */
    private void initializeActivityComponents() {

        prepareViews();
        prepareActionBar();
        retrieveFeaturedVOD();
        // prepareViews has already made this call once; this repeats it with the same drawer and
        // list.
        prepareMenuList(mDrawerLayout, elvCategoryList);

        // Added to Trace the Screens Usage
        initializeAnalyticsTracker("VOD Featured Screen");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just the first one, so returning to the screen resets the
        // layout and fetches the featured list again.
        initializeActivityComponents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every visible resume requests a fresh ad in the banner.
        loadAds(adView);
    }




    @Override
    public void onVideoClick(VideoDetail videoDetail) {
        loadAds(adView);
        // Handles a VideoClickListener tap. Movies open VideoDetailActivity with the same extras
        // on tablet and phone. Music with no MovieUrl shows a toast instead of playing. This path
        // does not show an interstitial.
        if (videoDetail.VideoType == AppConstants.VIDEOTYPE_MOVIE) {
            if (getResources().getBoolean(R.bool.is_Tablet)) {
                Intent intentToDetail = new Intent(VODFeaturedActivity.this,
                        VideoDetailActivity.class);
                intentToDetail.putExtra("VideoId", videoDetail.Id);
                intentToDetail.putExtra("name", getString(R.string.action_bar_title_vod));
                startActivity(intentToDetail);
            } else {
                Intent intentToDetail = new Intent(VODFeaturedActivity.this,
                        VideoDetailActivity.class);
                intentToDetail.putExtra("VideoId", videoDetail.Id);
                intentToDetail.putExtra("name", getString(R.string.action_bar_title_vod));
                startActivity(intentToDetail);
            }
        } else if (videoDetail.VideoType == AppConstants.VIDEOTYPE_MUSIC) {
            if (videoDetail.MovieUrl == null) {
                AppUtility.showShortToast(VODFeaturedActivity.this, getString(R.string.toast_alert_text_cannot_play));
            }else
            AppUtility.CheckForLoginToPlayVideo(VODFeaturedActivity.this, videoDetail.Id, videoDetail.MovieUrl, videoDetail.ThumbNail, videoDetail.EnglishTitle);
        } else if (videoDetail.VideoType == AppConstants.VIDEOTYPE_EPISODES) {
            // On tablets the whole VideoDetail goes to SeriesMoreInfoActivity. On phones the
            // episodes are fetched first, and the screen opens later from getSeriesEpisodesVOD.
            if (getResources().getBoolean(R.bool.is_Tablet)) {
                Intent intentToSeriesDetail = new Intent(
                        VODFeaturedActivity.this, SeriesMoreInfoActivity.class);
                intentToSeriesDetail.putExtra("SeriesDetail", videoDetail);
                startActivity(intentToSeriesDetail);
            } else {
                selectedVideoId = videoDetail.Id;
                retrieveSeriesEpisodes(videoDetail.SeriesID, videoDetail.Season);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void retrieveFeaturedVOD() {
        // The string names the public callback method; populateFeaturedVOD receives the controller
        // itself and reads its mVideoList.
        melodyController = new MelodyController(this, "populateFeaturedVOD");
        melodyController.retrieveVODFeaturedVideos();
    }

    /**
     * The controller calls this back with itself as the argument; both branches read its
     * mVideoList.
     */
    public void populateFeaturedVOD(Object object) {
        mVideoList = ((MelodyController) object).mVideoList;

        if (isTablet) {
            // The ads go into a copy, so mVideoList.videoDetail keeps only real videos.
            // onItemClick and onInterstitialDismiss use positions into that list. A null list or
            // null details leave the grid empty, as the phone branch leaves its list.
            if (mVideoList != null && mVideoList.videoDetail != null) {
                ArrayList<VideoDetail> videoDetails = new ArrayList<>(mVideoList.videoDetail);
                AdsUtils.addAds(videoDetails);
                videoAdapter.setVideos(videoDetails);
            }
        } else {
            // Starts from the "no videos" message and hides it only when there is at least one
            // video. A null list, null details or an empty list all leave the message showing.
            tvNoVideos.setVisibility(View.VISIBLE);
            if (mVideoList != null && mVideoList.videoDetail != null
                    && mVideoList.videoDetail.size() > 0) {
                tvNoVideos.setVisibility(View.INVISIBLE);
                // The adapter gets mVideoList.videoDetail itself, so a list position equals an
                // index into that list; onItemClick(AdapterView...) depends on this.
                lvMoviesListing.setAdapter(new VideosListAdapter(this,
                        mVideoList.videoDetail));
                lvMoviesListing.setOnItemClickListener(this);
                gvMoviesListing.setVisibility(View.GONE);
            }
        }
    }

    private void prepareViews() {
        setContentView(R.layout.activity_vod_featured);
        if (isTablet) {
            llGalleryContainer = (LinearLayout) findViewById(R.id.activity_live_now_featured_ll_container);
            tbMoviesListing = (GridView) findViewById(R.id.activity_vod_featured_tb_listing);

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            videoAdapter = new VideoAdapter(this);
            // Two spans per row, and each item's span equals its view type. A type of 2 takes the
            // full row and a type of 1 takes one column, so the adapter's view types must stay
            // within 1..2.
            final GridLayoutManager layoutManager = new GridLayoutManager(this,2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return videoAdapter.getItemViewType(position);
                }
            });
            int padding = UIUtils.dpToPx(5);
            recyclerView.addItemDecoration(new SpaceItemDecoration(this,padding));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(videoAdapter);
        } else {
            gvMoviesListing = (GridView) findViewById(R.id.activity_vod_featured_gv_listing);
            lvMoviesListing = (ListView) findViewById(R.id.activity_vod_featured_lv_listing);
            tvNoVideos = (TextView) findViewById(R.id.activity_vod_featured_tv_no_videos);
            tvNoVideos.setText(getString(R.string.activity_live_now_featured_text_no_videos));
        }
        adView = (AdView) findViewById(R.id.adView);
        // Hides the banner only on phones; tablets keep it visible.
        hideAds();

        // DRAWER
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_live_now_featured_vsv_listing);
        prepareMenuList(mDrawerLayout, elvCategoryList);
    }

    private void prepareActionBar() {
        // Get the support ActionBar
        abActionBar = getSupportActionBar();
        // setupActionBar has to install the custom view first, since every icon lookup below goes
        // through getCustomView().
        setupActionBar(abActionBar);
        ivSearch = (ImageView) abActionBar.getCustomView().findViewById(
                R.id.action_bar_live_now_featured_iv_search);
        ivSearch.setOnClickListener(this);
        ivMenu = (ImageView) abActionBar.getCustomView().findViewById(
                R.id.action_bar_live_now_featured_iv_menu);
        ivMenu.setOnClickListener(this);
        ivLive = (ImageView) abActionBar.getCustomView().findViewById(
                R.id.action_bar_live_now_featured_iv_tv);
        ivLive.setOnClickListener(this);
        ImageView ivLogo = (ImageView) abActionBar.getCustomView().findViewById(
                R.id.action_bar_live_now_featured_iv_logo);
        abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        abActionBar.setDisplayHomeAsUpEnabled(false);
        abActionBar.setDisplayShowHomeEnabled(false);
        abActionBar.setDisplayShowTitleEnabled(false);
        abActionBar.setDisplayUseLogoEnabled(false);

        // The menu icon is hidden on both layouts.
        ivMenu.setVisibility(View.GONE);
        // Tablets hide search and keep the live icon. The logo is centred with a fixed 65-pixel
        // start padding, and the search icon's rules switch from START_OF to ALIGN_PARENT_START.
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            ivMenu.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
            RelativeLayout.LayoutParams paramsLogo = (RelativeLayout.LayoutParams) ivLogo
                    .getLayoutParams();
            paramsLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ivLogo.setPaddingRelative(65, 0, 0, 0);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivSearch
                    .getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.removeRule(RelativeLayout.START_OF);
        } else {
            // Phones hide the live icon and centre the logo with 30dp of padding. In an Arabic
            // locale the padding goes on the right and the search icon aligns to the parent's
            // right; otherwise both go to the left.
            ivLive.setVisibility(View.GONE);
            RelativeLayout.LayoutParams paramsLogo = (RelativeLayout.LayoutParams) ivLogo
                    .getLayoutParams();
            paramsLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivSearch
                    .getLayoutParams();
            if (AppUtility.isLocaleArabic(this)) {
                ivLogo.setPadding(0, 0, UIUtils.dpToPx(30), 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                ivLogo.setPadding(UIUtils.dpToPx(30), 0, 0, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.removeRule(RelativeLayout.RIGHT_OF);
        }
    }

    /**
     * VideoAdapter taps on tablets land here. AdapterView taps on phones are also forwarded here
     * with a position into mVideoList.videoDetail. Types other than the six handled below do
     * nothing, apart from the ad reload.
     */
    @Override
    public void onItemClick(VideoDetail video, int position) {
        loadAds(adView);
        if (video.VideoType == AppConstants.VIDEOTYPE_MOVIE) {
            if (getResources().getBoolean(R.bool.is_Tablet)) {
                Intent intentToDetail = new Intent(VODFeaturedActivity.this,
                        VideoDetailActivity.class);
                intentToDetail.putExtra("VideoId", video.Id);
                intentToDetail.putExtra("name", getString(R.string.action_bar_title_vod));
                startActivity(intentToDetail);
            } else {
                Intent intentToDetail = new Intent(VODFeaturedActivity.this,
                        VideoDetailActivity.class);
                intentToDetail.putExtra("VideoId", video.Id);
                intentToDetail.putExtra("name", getString(R.string.action_bar_title_vod));
                startActivity(intentToDetail);
            }
        } else if (video.VideoType == AppConstants.VIDEOTYPE_MUSIC) {
            // The tablet adapter list contains ads, so its position can be larger than the video's
            // index in mVideoList.videoDetail; the index is found with indexOf instead of using
            // position.
            nPosition = mVideoList.videoDetail.indexOf(video);
            // If no interstitial is shown, playback starts at once. Otherwise it waits for
            // onInterstitialDismiss, which reads the nPosition saved just above.
            if (!showInterstitial()) {
                onInterstitialDismiss();
            }
        } else if (video.VideoType == AppConstants.VIDEOTYPE_EPISODES) {
            if (getResources().getBoolean(R.bool.is_Tablet)) {
                Intent intentToSeriesDetail = new Intent(
                        VODFeaturedActivity.this, SeriesMoreInfoActivity.class);
                intentToSeriesDetail.putExtra("SeriesDetail", video);
                startActivity(intentToSeriesDetail);
            } else {
                selectedVideoId = video.Id;
                retrieveSeriesEpisodes(video.SeriesID, video.Season);
            }
        } else if (video.VideoType == 6) {
            Intent intentToDetail = new Intent(VODFeaturedActivity.this,
                    SeriesActivity.class);
            intentToDetail.putExtra("SeriesId", video.Id);
            intentToDetail.putExtra("SeriesNameEng",
                    video.EnglishTitle);
            intentToDetail.putExtra("SeriesNameArb",
                    video.ArabicTitle);
            intentToDetail.putExtra("SeriesUrl", video.ThumbNail);
            startActivity(intentToDetail);
        } else if (video.VideoType == 5) {
            Intent intentToDetail = new Intent(VODFeaturedActivity.this,
                    MoviePacksDetailActivity.class);
            intentToDetail.putExtra("CollectionId", video.Id);
            intentToDetail.putExtra("CollectionNameEng",
                    video.EnglishTitle);
            intentToDetail.putExtra("CollectionNameArb",
                    video.ArabicTitle);
            startActivity(intentToDetail);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Phone list positions match mVideoList.videoDetail one to one, because that list was
        // given to the adapter with no ads added.
        VideoDetail videoDetail = mVideoList.videoDetail.get(position);
        onItemClick(videoDetail, position);
    }

    /**
     * method to retrieve episodes according to series id and season id
     *
     * @param seriesId
     * @param seasonId
     */
    private void retrieveSeriesEpisodes(int seriesId, int seasonId) {
        // A new controller replaces the field, with the callback named "getSeriesEpisodesVOD".
        melodyController = new MelodyController(this, "getSeriesEpisodesVOD");
        melodyController.retrieveSeriesEpisodeswithSeasonId(seriesId, seasonId);
    }

    /**
     * Launches EpisodeDetailActivity with the episode list for the season and the id of the
     * episode that was tapped.
     */
    public void getSeriesEpisodesVOD(Object object) {
        mVideoListSeries = ((MelodyController) object).mVideoList;
        Intent intentToSeriesDetail = new Intent(VODFeaturedActivity.this,
                EpisodeDetailActivity.class);
        intentToSeriesDetail.putExtra("VideoId", selectedVideoId);
        intentToSeriesDetail
                .putExtra("SeriesEpisodes", mVideoListSeries);
        startActivity(intentToSeriesDetail);
    }

    @Override
    public void onClick(View v) {
        loadAds(adView);
        // The search icon goes through AppUtility's helper. The live icon starts VODSearchActivity
        // directly. The menu icon opens or closes the drawer that holds elvCategoryList.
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
            case R.id.action_bar_live_now_featured_iv_tv:
                Intent intentToSearch = new Intent(VODFeaturedActivity.this,
                        VODSearchActivity.class);
                startActivity(intentToSearch);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms leave the screen. Example: a press at 10000 ms shows the
        // toast and stores 10000. A press at 11500 ms fails 12000 < 11500, so the toast is
        // cancelled and the activity goes back. A press at 12500 ms instead shows the toast again.
        if ((back_pressed + 2000) < System.currentTimeMillis()) {
            toastBackPressed = Toast.makeText(this,
                    getString(R.string.text_press_again), Toast.LENGTH_SHORT);
            toastBackPressed.show();
        } else {
            // Reaching here needs a press stored in the last 2000 ms, and that press created the
            // toast.
            toastBackPressed.cancel();
            super.onBackPressed();
        }
        back_pressed = System.currentTimeMillis();
    }



    /**
     * Swaps the fragment in content_frame, sliding in from the right when shouldAnimate is set,
     * and commits immediately.
     */
    public void pushFragments(String tag, Fragment fragment,
                              boolean shouldAnimate, boolean shouldAdd) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (shouldAnimate) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        ft.replace(R.id.content_frame, fragment);
        ft.commit();
    }

    @Override
    public void onInterstitialDismiss() {
        // Reads the item at nPosition, which onItemClick set from mVideoList.videoDetail. A null
        // MovieUrl shows a toast; otherwise the id, URL, thumbnail and English title go to the
        // login check before playback.
        if (mVideoList.videoDetail.get(nPosition).MovieUrl == null) {
            AppUtility.showShortToast(VODFeaturedActivity.this, getString(R.string.toast_alert_text_cannot_play));
        } else
            AppUtility.CheckForLoginToPlayVideo(VODFeaturedActivity.this, mVideoList.videoDetail.get(nPosition).Id, mVideoList.videoDetail.get(nPosition).MovieUrl, mVideoList.videoDetail.get(nPosition).ThumbNail, mVideoList.videoDetail.get(nPosition).EnglishTitle);
    }

    /**
     * Only phones hide the banner; adView is null until prepareViews has run.
     */
    public void hideAds(){
        if(!isTablet && adView!=null){
            adView.setVisibility(View.GONE);
        }}



}
