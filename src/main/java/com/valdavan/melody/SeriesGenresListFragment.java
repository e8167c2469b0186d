/*
 * Lists the series of a genre, as a two-column grid with ads mixed in on tablets and as a ListView
 * on phones, each in its own layout. The list comes from outside through updateGenreSeries, which
 * stores it and refills the view. onCreateView, and onStart after a locale change, rebuild the
 * views and refill them from the stored list, showing the "no videos" text while that list is null
 * or empty. A tap on either view pushes a SeriesEpisodesFragment for that series onto the current
 * tab.
 */
package com.valdavan.melody;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdavan.melody.adapters.SeriesGenreMobileListAdapter;
import com.valdavan.melody.adapters.news.MusicAdapter;
import com.valdavan.melody.adapters.news.SpaceItemDecoration;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AdsUtils;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.UIUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SeriesGenresListFragment extends SeriesBaseFragment implements AdapterView.OnItemClickListener ,MusicAdapter.Listener{

    private TextView            tvNoVideos;

    private ListView lvMoviesListing;

    /**
     * Stays null until updateGenreSeries supplies a list. It outlives view rebuilds, so a
     * recreated view shows the last list again.
     */
    private VideoList           mVideoList;

    private String              currentLocale;

    private View                mRootView;

    private RecyclerView recyclerView;

    private MusicAdapter videoAdapter;

    private SpaceItemDecoration spaceItemDecoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity.tvTitle.setVisibility(View.VISIBLE);
        mActivity.initializeAnalyticsTracker("Series Genre Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The two layouts use different view ids, and prepareViews looks up the ones in the layout
        // chosen here.
        if(getResources().getBoolean(R.bool.is_Tablet)) {
            mRootView = inflater.inflate(R.layout.fragment_music_featured_list, null);
        }else{
            mRootView = inflater.inflate(R.layout.fragment_series_genre_list, null);
        }

        prepareViews(mRootView);

        if(getResources().getBoolean(R.bool.is_Tablet)) {
            // If no list has been supplied yet, this only shows the "no videos" text.
            populateGenreSeries();
        }else{
            populateGenreSeriesList();
        }

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Locale curLocale = Locale.getDefault();
        // The views were just filled, so the first onStart only records the locale string, such as
        // "en_US".
        if (currentLocale == null) {
            currentLocale = AppUtility.stringAsBlank() + curLocale;
        } else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
            currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();

            prepareViews(mRootView);

            if(getResources().getBoolean(R.bool.is_Tablet)) {
                populateGenreSeries();
            }else{
                populateGenreSeriesList();
            }
        }

        // Runs on every start, whether or not the locale changed.
        mActivity.hideCenterIcon();
    }

    private void prepareViews(View view) {

        if(getResources().getBoolean(R.bool.is_Tablet)) {

            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setVisibility(View.VISIBLE);
            videoAdapter = new MusicAdapter(getActivity(), this);

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // With two spans, an item whose view type is 2 fills a whole row and one of
                    // type 1 takes half of it.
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

            // Each branch must assign tvNoVideos, because the last line of this method uses it in
            // both layouts.
            tvNoVideos = (TextView) view.findViewById(R.id.fragment_music_featured_list_tv_no_videos);
        }else{
            lvMoviesListing = (ListView) view.findViewById(R.id.fragment_series_genre_list);
            tvNoVideos = (TextView) view.findViewById(R.id.fragment_series_genre_tv_no_videos);
        }

        // Set on every call, so a locale rebuild picks up the text in the new language.
        tvNoVideos.setText(AppUtility.stringAsBlank() + getString(R.string.activity_live_now_featured_text_no_videos));
    }

    /**
     * The views from prepareViews must already exist, because both populate methods use them
     * directly.
     */
    public void updateGenreSeries(VideoList videoList) {
        mVideoList = videoList;
        if(getResources().getBoolean(R.bool.is_Tablet)) {
            populateGenreSeries();
        }else{
            populateGenreSeriesList();
        }
    }

    private void populateGenreSeriesList() {

        tvNoVideos.setVisibility(View.VISIBLE);
        lvMoviesListing.setVisibility(View.INVISIBLE);
        // The listener is cleared along with the hide, so taps are only handled while a non-empty
        // list is showing.
        lvMoviesListing.setOnItemClickListener(null);

        if (mVideoList != null && mVideoList.videoDetail != null && mVideoList.videoDetail.size() > 0) {

            tvNoVideos.setVisibility(View.INVISIBLE);
            lvMoviesListing.setVisibility(View.VISIBLE);

            // Each refill gets a new adapter, so row positions match mVideoList.videoDetail
            // indexes in onItemClick.
            lvMoviesListing.setAdapter(new SeriesGenreMobileListAdapter(mActivity, mVideoList.videoDetail));

            lvMoviesListing.setOnItemClickListener(this);
        }

    }

    public void populateGenreSeries() {

        tvNoVideos.setVisibility(View.VISIBLE);
        // Hidden first, so an empty or null update leaves no old items visible or clickable.
        recyclerView.setVisibility(View.INVISIBLE);
        if(mVideoList != null && mVideoList.videoDetail != null && mVideoList.videoDetail.size() > 0){

            tvNoVideos.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            // The ads go into a copy, so mVideoList.videoDetail keeps only series entries.
            ArrayList<VideoDetail> videoDetails = new ArrayList<>(mVideoList.videoDetail);
            AdsUtils.addAds(videoDetails);
            videoAdapter.setVideos(videoDetails);

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mActivity.loadAds(mActivity.adView);

        SeriesEpisodesFragment seriesEpisodesFragment = new SeriesEpisodesFragment();
        Bundle bundle = new Bundle();
        // The id and both titles come from the tapped row of the stored list.
        bundle.putInt("SeriesId", mVideoList.videoDetail.get(position).Id);
        bundle.putString("SeriesNameEng", mVideoList.videoDetail.get(position).EnglishTitle);
        bundle.putString("SeriesNameArb", mVideoList.videoDetail.get(position).ArabicTitle);
        // Only phones pass the thumbnail URL, under "SeriesUrl".
        if(!getResources().getBoolean(R.bool.is_Tablet)) {
            bundle.putString("SeriesUrl", mVideoList.videoDetail.get(position).ThumbNail);
        }
        seriesEpisodesFragment.setArguments(bundle);
        mActivity.pushFragments(mActivity.mCurrentTab, seriesEpisodesFragment, true, true);

    }

    @Override
    public void onItemClick(VideoDetail video, int position) {
        mActivity.loadAds(mActivity.adView);

        SeriesEpisodesFragment seriesEpisodesFragment = new SeriesEpisodesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SeriesId", video.Id);
        bundle.putString("SeriesNameEng", video.EnglishTitle);
        bundle.putString("SeriesNameArb", video.ArabicTitle);
        if(!getResources().getBoolean(R.bool.is_Tablet)) {
            bundle.putString("SeriesUrl", video.ThumbNail);
        }
        seriesEpisodesFragment.setArguments(bundle);
        // Pushed onto the current tab, like the phone path.
        mActivity.pushFragments(mActivity.mCurrentTab, seriesEpisodesFragment, true, true);
    }
}
