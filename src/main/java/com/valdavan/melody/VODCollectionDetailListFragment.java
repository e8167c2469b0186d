/*
 * Shows the videos of one collection in a grid, with a title in the current locale's language. The
 * collection id and both names come from the fragment arguments. The id drives a MelodyController
 * request, and its response comes back through the activity's populateMoviesByCollections to this
 * fragment while it sits on top of the stack. Tapping a video opens series details, movie details
 * or login-checked playback, depending on its kind. onStart rebinds the views and requests the
 * list again after a locale change.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valdavan.melody.adapters.MoviesByCollectionsDetailGridAdapter;
import com.valdavan.melody.adapters.MoviesByCollectionsGridAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;

import java.util.Locale;

public class VODCollectionDetailListFragment extends CollectionBaseFragment implements AdapterView.OnItemClickListener {

    private TextView tvCollectionName, tvNoVideos;

    private GridView gvCollectionListing;

    private Typeface tfRegular;

    /**
     * Latest response's list. onItemClick indexes videoDetail by grid position, which lines up
     * because the adapter is built from that same list.
     */
    private VideoList mVideoList;

    private String mCollectionNameEn, mCollectionNameAr;

    private View mRootView;
    /**
     * Null until the first onStart, which only records the locale.
     */
    private String currentLocale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity.initializeAnalyticsTracker("VOD Collection Detail Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.item_featured_movies_collection, null);
        prepareViews(mRootView);
        // Arguments must be set before the view is built; a missing "CollectionId" makes
        // Bundle.getInt return 0.
        retrieveMoviesByCollections(getArguments().getInt("CollectionId"));
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Locale curLocale = Locale.getDefault();
        if (currentLocale == null) {
            currentLocale = AppUtility.stringAsBlank() + curLocale;
        } else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
            currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
            prepareViews(mRootView);
            retrieveMoviesByCollections(getArguments().getInt("CollectionId"));
        }
    }

    private void retrieveMoviesByCollections(int collectionId) {
        // The string names the activity method that forwards the response to the top fragment.
        MelodyController melodyController = new MelodyController(mActivity, "populateMoviesByCollections");
        melodyController.retrieveVideosByCollection(collectionId);
    }

    public void populateMoviesByCollections(Object response) {
        // "No videos" is shown by default and hidden only for a non-empty list. On a null or empty
        // response, the grid keeps any adapter it already had but is hidden and drops its taps.
        tvNoVideos.setVisibility(View.VISIBLE);
        gvCollectionListing.setVisibility(View.INVISIBLE);
        gvCollectionListing.setOnItemClickListener(null);
        mVideoList = ((MelodyController) response).mVideoList;
        if (mVideoList != null && mVideoList.videoDetail != null && mVideoList.videoDetail.size() > 0) {
            tvNoVideos.setVisibility(View.INVISIBLE);
            gvCollectionListing.setVisibility(View.VISIBLE);
            // Tablets get MoviesByCollectionsGridAdapter with a null third argument; phones get
            // MoviesByCollectionsDetailGridAdapter.
            if (mActivity.getResources().getBoolean(R.bool.is_Tablet)) {

                gvCollectionListing.setAdapter(new MoviesByCollectionsGridAdapter(mActivity, mVideoList.videoDetail,
                        null));
            } else {
                gvCollectionListing.setAdapter(new MoviesByCollectionsDetailGridAdapter(mActivity,
                        mVideoList.videoDetail));
            }
            gvCollectionListing.setOnItemClickListener(this);
        }
    }

    private void prepareViews(View view) {
        tvCollectionName = (TextView) view.findViewById(R.id.item_featured_movies_collection_tv_title);

        gvCollectionListing = (GridView) view.findViewById(R.id.item_featured_movies_collection_gv_grid);
        tvNoVideos = (TextView) view.findViewById(R.id.item_featured_movies_collection_tv_no_videos);
        tvNoVideos.setText(AppUtility.stringAsBlank()
                + getString(R.string.activity_live_now_featured_text_no_videos));

        tfRegular = AppUtility.getTypeFace(mActivity, "ProximaNova-Regular.otf");

        tvCollectionName.setVisibility(View.VISIBLE);
        tvCollectionName.setTypeface(tfRegular);

        // Keys match those VODCollectionListFragment puts into the arguments bundle.
        mCollectionNameEn = getArguments().getString("CollectionNameEng");
        mCollectionNameAr = getArguments().getString("CollectionNameArb");

        // Arabic locales show the Arabic name; every other locale shows the English one.
        tvCollectionName.setText(AppUtility.isLocaleArabic(mActivity) ? mCollectionNameAr : mCollectionNameEn);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // IsSeries is checked before VideoType: a series opens SeriesActivity with its id, both
        // titles and thumbnail. Otherwise movies open VideoDetailActivity, music goes to
        // CheckForLoginToPlayVideo, and any other type does nothing.
        if (mVideoList.videoDetail.get(position).IsSeries) {
            Intent intentToDetail = new Intent(mActivity, SeriesActivity.class);
            intentToDetail.putExtra("SeriesId", mVideoList.videoDetail.get(position).Id);
            intentToDetail.putExtra("SeriesNameEng", mVideoList.videoDetail.get(position).EnglishTitle);
            intentToDetail.putExtra("SeriesNameArb", mVideoList.videoDetail.get(position).ArabicTitle);
            intentToDetail.putExtra("SeriesUrl", mVideoList.videoDetail.get(position).ThumbNail);
            mActivity.startActivity(intentToDetail);
        } else if(mVideoList.videoDetail.get(position).VideoType==AppConstants.VIDEOTYPE_MOVIE){
            Intent intentToDetail;
            // Tablets and phones open the same VideoDetailActivity.
            if (mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
                intentToDetail = new Intent(mActivity, VideoDetailActivity.class);
            } else {
                intentToDetail = new Intent(mActivity, VideoDetailActivity.class);
            }
            intentToDetail.putExtra("VideoId", mVideoList.videoDetail.get(position).Id);
            intentToDetail.putExtra("name", getString(R.string.action_bar_title_movies));
            mActivity.startActivity(intentToDetail);
        }else if(mVideoList.videoDetail.get(position).VideoType==AppConstants.VIDEOTYPE_MUSIC){
            // Passes the video's id, URL, thumbnail and English title so the helper can start
            // playback.
            AppUtility.CheckForLoginToPlayVideo(getActivity(), mVideoList.videoDetail.get(position).Id,
            mVideoList.videoDetail.get(position).MovieUrl, mVideoList.videoDetail.get(position).ThumbNail,
            mVideoList.videoDetail.get(position).EnglishTitle);
        }
    }

}
