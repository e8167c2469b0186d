/*
 * Shows a server-loaded list of featured series episodes: a two-column RecyclerView grid with ads
 * mixed in on tablets, and a ListView on phones. onCreateView, and onStart after a locale change,
 * rebuild the views through prepareViews and then ask a MelodyController for the list.
 * populateSeriesFeaturedEpisodes takes that controller and fills whichever view the is_Tablet flag
 * selects. A tablet tap opens series details at once. A phone tap stores an intent for the episode
 * screen and loads that series' season episodes; getSeriesEpisodes starts the intent only after
 * they arrive.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdavan.melody.adapters.VideosListAdapter;
import com.valdavan.melody.adapters.news.SpaceItemDecoration;
import com.valdavan.melody.adapters.news.VideoAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AdsUtils;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.UIUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the click listener for both the phone ListView and the tablet VideoAdapter, and both
 * paths lead to the same two screens.
 */
public class SeriesFeaturedEpisodesFragment extends SeriesBaseFragment implements AdapterView.OnItemClickListener, VideoAdapter.Listener {

    private TextView            tvNoVideos;

    private ListView            lvMoviesListing;

    /**
     * Holds the list as delivered, without ads; phone taps index it by row position.
     */
    private VideoList           mVideoList;

    /**
     * Holds the text form of the default locale seen at the last onStart, such as "en_US". It is
     * null until the first onStart, which only records it.
     */
    private String              currentLocale;

    private View                mRootView;

    /**
     * Only retrieveSeriesEpisodes assigns this; the other methods use local controllers of the
     * same name that shadow it.
     */
    private MelodyController    melodyController;

    private VideoList           mVideoListSeries;

    /**
     * Built on a phone tap and completed in getSeriesEpisodes, so it is set before that method
     * reads it.
     */
    private Intent              intentToSeriesVideoDetail;

    private RecyclerView recyclerView;

    private VideoAdapter videoAdapter;

    /**
     * Kept so prepareViews can remove the previous decoration before it adds a new one.
     */
    private SpaceItemDecoration spaceItemDecoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen shows the title text instead of the centred logo.
        mActivity.tvTitle.setVisibility(View.VISIBLE);
        mActivity.ivLogoCenter.setVisibility(View.GONE);
        mActivity.initializeAnalyticsTracker("Series Episodes Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_featured_movies_list, null);

        // prepareViews runs before the request, because populateSeriesFeaturedEpisodes uses
        // tvNoVideos, lvMoviesListing and videoAdapter, which it assigns.
        prepareViews(mRootView);
        retrieveFeaturedEpisodes();

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Locale curLocale = Locale.getDefault();
        // onCreateView has already loaded the list, so the first onStart only records the locale.
        if (currentLocale == null) {
            currentLocale = AppUtility.stringAsBlank() + curLocale;
        } else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
            currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
            prepareViews(mRootView);
            retrieveFeaturedEpisodes();
        }
        // Ads are hidden only when the host is a SeriesActivity.
        if(getActivity() instanceof SeriesActivity){
            SeriesActivity activity = (SeriesActivity) getActivity();
            activity.hideAds();
        }
    }

    private void retrieveFeaturedEpisodes() {
        // The string matches the name of populateSeriesFeaturedEpisodes, the public method that
        // reads the loaded list from a MelodyController given as Object.
        MelodyController    melodyController = new MelodyController(mActivity, "populateSeriesFeaturedEpisodes");
        melodyController.retrieveSeriesFeaturedEpisodes();
    }

    public void populateSeriesFeaturedEpisodes(Object object) {

        MelodyController    melodyController = (MelodyController) object;

        tvNoVideos.setVisibility(View.VISIBLE);
        // Until a non-empty list arrives, the phone list's earlier rows are hidden and their taps
        // dropped.
        if(!mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
            lvMoviesListing.setVisibility(View.INVISIBLE);
            lvMoviesListing.setOnItemClickListener(null);
        }

        // The result can be null or empty, and then the "no videos" text stays visible.
        mVideoList  = melodyController.mVideoList;

        if(mVideoList != null && mVideoList.videoDetail != null && mVideoList.videoDetail.size() > 0){

            tvNoVideos.setVisibility(View.INVISIBLE);

            if(mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
                // The ads go into a copy, so mVideoList.videoDetail keeps only episodes, in server
                // order.
                ArrayList<VideoDetail> videoDetails = new ArrayList<>(mVideoList.videoDetail);
                AdsUtils.addAds(videoDetails);
                videoAdapter.setVideos(videoDetails);
            }else {
                lvMoviesListing.setVisibility(View.VISIBLE);
                // Each load gets a new adapter over the plain episode list, so row positions match
                // mVideoList.videoDetail indexes.
                lvMoviesListing.setAdapter(new VideosListAdapter(mActivity, mVideoList.videoDetail));
                lvMoviesListing.setOnItemClickListener(this);
            }
        }

    }

    private void prepareViews(View view) {
        lvMoviesListing = (ListView) view.findViewById(R.id.fragment_featured_movies_list_lv_listing);

        // The RecyclerView is set up only on tablets; phones use only the ListView found above.
        if(getResources().getBoolean(R.bool.is_Tablet)) {
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setVisibility(View.VISIBLE);
            videoAdapter = new VideoAdapter(getActivity(), this);

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // The span size is the item's view type, so with two spans a type of 2 fills a
                    // whole row and a type of 1 takes half of it.
                    return videoAdapter.getItemViewType(position);
                }
            });

            // add space item decorator between grid items
            int margin = UIUtils.dpToPx(5);
            // The decoration from an earlier call is removed first, so the gaps don't add up when a
            // locale change runs this again.
            recyclerView.removeItemDecoration(spaceItemDecoration);
            spaceItemDecoration = new SpaceItemDecoration(getContext(), margin);
            recyclerView.addItemDecoration(spaceItemDecoration);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(videoAdapter);
        }

        tvNoVideos = (TextView) view.findViewById(R.id.fragment_featured_movies_list_tv_no_videos);

        // Set on every call, so a locale rebuild picks up the text in the new language.
        tvNoVideos.setText(AppUtility.stringAsBlank() + getString(R.string.activity_live_now_featured_text_no_videos));
    }

    /**
     * Receives the controller from the request named "getSeriesEpisodes" and sends its episode
     * list, with the VideoId stored on tap, to EpisodeDetailActivity.
     */
    public void getSeriesEpisodes(Object object) {

        MelodyController melodyController = (MelodyController) object;
        mVideoListSeries = melodyController.mVideoList;

        intentToSeriesVideoDetail.putExtra("SeriesEpisodes", mVideoListSeries);

        mActivity.startActivity(intentToSeriesVideoDetail);

    }

    private void retrieveSeriesEpisodes(int seriesId, int seasonId) {
        // Named after getSeriesEpisodes, which finishes the navigation once the episodes arrive.
        melodyController = new MelodyController(mActivity, "getSeriesEpisodes");
        melodyController.retrieveSeriesEpisodeswithSeasonId(seriesId, seasonId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Ads are loaded before either kind of navigation.
        mActivity.loadAds(mActivity.adView);

        if (getResources().getBoolean(R.bool.is_Tablet)) {
            Intent intentToSeriesDetail = new Intent(mActivity, SeriesMoreInfoActivity.class);
            intentToSeriesDetail.putExtra("SeriesDetail", mVideoList.videoDetail.get(position));
            mActivity.startActivity(intentToSeriesDetail);
        } else {
            intentToSeriesVideoDetail = new Intent(mActivity, EpisodeDetailActivity.class);
            intentToSeriesVideoDetail.putExtra("VideoId", mVideoList.videoDetail.get(position).Id);
            // Passes the series id and season of the tapped row, so the episode screen gets that
            // whole season.
            retrieveSeriesEpisodes(mVideoList.videoDetail.get(position).SeriesID, mVideoList.videoDetail.get(position).Season);
        }
    }

    @Override
    public void onItemClick(VideoDetail video, int position) {
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            Intent intentToSeriesDetail = new Intent(mActivity, SeriesMoreInfoActivity.class);
            intentToSeriesDetail.putExtra("SeriesDetail", video);
            mActivity.startActivity(intentToSeriesDetail);
        } else {
            intentToSeriesVideoDetail = new Intent(mActivity, EpisodeDetailActivity.class);
            intentToSeriesVideoDetail.putExtra("VideoId", video.Id);
            retrieveSeriesEpisodes(mVideoList.videoDetail.get(position).SeriesID, video.Season);
        }
    }
}
