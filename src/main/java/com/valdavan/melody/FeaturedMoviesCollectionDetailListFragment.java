/*
 * Shows the movies of one collection in a grid and opens the video detail screen for a tapped
 * movie. onCreateView binds the views and requests the collection whose id came in the fragment
 * arguments. MelodyController is built with the name "populateMoviesByCollections", and
 * populateMoviesByCollections fills the grid from the controller's mVideoList. onStart rebinds and
 * requests again when the default locale has changed since the last start. The stored mVideoList
 * is what later click positions are looked up in.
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
import com.valdavan.melody.utils.AppUtility;

import java.util.Locale;

public class FeaturedMoviesCollectionDetailListFragment extends MoviesBaseFragment implements
		AdapterView.OnItemClickListener {

	private View mRootView;
	private TextView tvNoVideos, tvCollectionName;
	private GridView gvCollectionListing;
	private VideoList mVideoList;
	private Typeface tfRegular;
	private String currentLocale, mCollectionNameEn, mCollectionNameAr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the tab bar for this detail screen. The collection list fragment makes it visible
		// again in its own onCreate.
		mActivity.mTabWidget.setVisibility(View.GONE);
		mActivity.initializeAnalyticsTracker("Featured Movie Collection Detail Screen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so layout params from a container are not applied
		// to the root view.
		mRootView = inflater.inflate(
				R.layout.item_featured_movies_collection, null);
		prepareViews(mRootView);
		// Bundle.getInt returns 0 if "CollectionId" is absent. The key must match the one
		// FeaturedMoviesCollectionListFragment puts in the arguments.
		retrieveMoviesByCollections(getArguments().getInt("CollectionId"));
		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Locale curLocale = Locale.getDefault();
		// The first start only records the locale as a string, for example "en_US". A later start
		// with a different string, such as "ar_EG", rebinds the views so the title picks the other
		// language and fetches the list again.
		if (currentLocale == null)
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank()
				+ curLocale)) {
			currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
			prepareViews(mRootView);
			retrieveMoviesByCollections(getArguments().getInt("CollectionId"));
		}
		// Ads are hidden only when the host is a MoviesListingActivity. Other hosts are left as
		// they are.
		if (getActivity() instanceof MoviesListingActivity) {

			MoviesListingActivity activity = (MoviesListingActivity) getActivity();
			activity.hideAds();
		}
	}

	/**
	 * Requests the movies of the given collection
	 * 
	 * @param collectionId
	 */
	private void retrieveMoviesByCollections(int collectionId) {

		// The second argument names the method that receives the result,
		// populateMoviesByCollections below. Renaming that method without changing this string
		// breaks the link.
		MelodyController melodyController = new MelodyController(mActivity,
				"populateMoviesByCollections");
		melodyController.retrieveMoviesByCollection(collectionId);
	}

	/**
	 * Callback method <code>populateMoviesByCollections</code>. parse network
	 * response VOD Collection Detail List
	 * 
	 * @param object
	 *            To hold object to parse and populate
	 */
	@SuppressWarnings("unused")
	public void populateMoviesByCollections(Object object) {
		// The no-videos text is shown first and hidden only for a non-empty list. A null list,
		// null details or zero items leave the text up and the grid adapter unchanged, but the
		// grid hidden and without its click listener.
		tvNoVideos.setVisibility(View.VISIBLE);
		gvCollectionListing.setVisibility(View.INVISIBLE);
		gvCollectionListing.setOnItemClickListener(null);
		MelodyController melodyController = (MelodyController) object;
		mVideoList = melodyController.mVideoList;
		if (mVideoList != null && mVideoList.videoDetail != null
				&& mVideoList.videoDetail.size() > 0) {
			tvNoVideos.setVisibility(View.INVISIBLE);
			gvCollectionListing.setVisibility(View.VISIBLE);
			// Tablets use MoviesByCollectionsGridAdapter, passing null as the third argument, and
			// phones use MoviesByCollectionsDetailGridAdapter. Both get the same videoDetail list,
			// so grid positions match list indexes.
			if (getResources().getBoolean(R.bool.is_Tablet)) {
				MoviesByCollectionsGridAdapter adapter = new MoviesByCollectionsGridAdapter(
						mActivity, mVideoList.videoDetail, null);
				gvCollectionListing.setAdapter(adapter);
			} else {
				MoviesByCollectionsDetailGridAdapter adapter = new MoviesByCollectionsDetailGridAdapter(
						mActivity, mVideoList.videoDetail);
				gvCollectionListing.setAdapter(adapter);
			}
			gvCollectionListing.setOnItemClickListener(this);
		}
	}

	/**
	 * Binds the views, sets the no-videos text and shows the collection name
	 * in the current language
	 * 
	 * @param view
	 *            To hold root view reference
	 */
	private void prepareViews(View view) {
		tvCollectionName = (TextView) view
				.findViewById(R.id.item_featured_movies_collection_tv_title);
		gvCollectionListing = (GridView) view
				.findViewById(R.id.item_featured_movies_collection_gv_grid);
		tvNoVideos = (TextView) view
				.findViewById(R.id.item_featured_movies_collection_tv_no_videos);
		tvNoVideos.setText(AppUtility.stringAsBlank()
				+ getString(R.string.activity_live_now_featured_text_no_videos));
		tfRegular = AppUtility.getTypeFace(mActivity, "ProximaNova-Regular.otf");

		tvCollectionName.setVisibility(View.VISIBLE);
		tvCollectionName.setTypeface(tfRegular);
		// Both names are read from the arguments on every call. isLocaleArabic then picks the
		// Arabic name, or the English one otherwise, so a locale change shows the matching name
		// after the rebind in onStart.
		mCollectionNameEn = getArguments().getString("CollectionNameEng");
		mCollectionNameAr = getArguments().getString("CollectionNameArb");
		tvCollectionName
				.setText(AppUtility.isLocaleArabic(mActivity) ? mCollectionNameAr
						: mCollectionNameEn);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentToDetailGrid = null;

		// Both branches open VideoDetailActivity, so tablets and phones reach the same screen.
		if (mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
			intentToDetailGrid = new Intent(mActivity,
					VideoDetailActivity.class);
		} else {
			intentToDetailGrid = new Intent(mActivity,
					VideoDetailActivity.class);
		}
		// The listener is set only after a non-empty list is bound, so position indexes the same
		// mVideoList.videoDetail the adapter shows.
		intentToDetailGrid.putExtra("VideoId",
				mVideoList.videoDetail.get(position).Id);
		intentToDetailGrid.putExtra("isFromMovie", true);
		intentToDetailGrid.putExtra("name",
				getString(R.string.action_bar_title_movies));
		mActivity.startActivity(intentToDetailGrid);
	}
}
