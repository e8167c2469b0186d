/*
 * Lists the movie collections: a grid on tablets and a list on phones. Tapping a collection pushes
 * FeaturedMoviesCollectionDetailListFragment onto the current tab. onCreateView binds the views
 * and requests the collections through MelodyController, and the result comes back in
 * populateMoviesCollections, which keeps it in mCollectionList. onStart rebinds and requests again
 * after a locale change. Click positions are looked up in mCollectionList, which matches what the
 * adapter shows.
 */
package com.valdavan.melody;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdavan.melody.adapters.CollectionsGridAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.CollectionList;
import com.valdavan.melody.utils.AppUtility;

import java.util.Locale;

public class FeaturedMoviesCollectionListFragment extends
		MoviesBaseFragment implements AdapterView.OnItemClickListener {

	private View mRootView;
	private TextView tvNoVideos;
	private GridView gvCollectionListing;
	private ListView lvCollectionListing;
	private CollectionList mCollectionList;
	private String currentLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the tab bar, which the collection detail fragment hides.
		mActivity.mTabWidget.setVisibility(View.VISIBLE);
		mActivity
				.initializeAnalyticsTracker("Featured Movies Collection List Screen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(
				R.layout.fragment_featured_movies_collection_list, null);
		prepareViews(mRootView);
		retrieveMoviesCollections();
		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Locale curLocale = Locale.getDefault();
		// The first start records the locale string. A later start with a different one rebinds
		// and refetches, so the names are shown in the new language.
		if (currentLocale == null)
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank()
				+ curLocale)) {
			currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
			prepareViews(mRootView);
			retrieveMoviesCollections();
		}

	}

	/**
	 * Requests the movie collections
	 */
	private void retrieveMoviesCollections() {

		// "populateMoviesCollections" must stay equal to the name of the callback method below.
		MelodyController melodyController = new MelodyController(mActivity,
				"populateMoviesCollections");
		melodyController.retrieveMoviesCollection();
	}

	/**
	 * Callback method <code>populateMoviesCollections</code>. parse network
	 * response VOD Collection List
	 * 
	 * @param object
	 *            To hold object to parse and populate
	 */

	@SuppressWarnings("unused")
	public void populateMoviesCollections(Object object) {
		// The no-videos text stays visible unless the collection list is non-null and has at least
		// one entry. Until then the earlier entries are hidden and their taps dropped.
		tvNoVideos.setVisibility(View.VISIBLE);
		// Only the view that matches the device type is bound in prepareViews. Choosing by the
		// same is_Tablet flag here avoids touching the null one.
		AdapterView<?> listing = getResources().getBoolean(R.bool.is_Tablet) ? gvCollectionListing : lvCollectionListing;
		listing.setVisibility(View.INVISIBLE);
		listing.setOnItemClickListener(null);
		MelodyController melodyController = (MelodyController) object;
		mCollectionList = melodyController.mCollectionList;
		if (mCollectionList != null && mCollectionList.collectionList != null
				&& mCollectionList.collectionList.size() > 0) {
			tvNoVideos.setVisibility(View.INVISIBLE);
			listing.setVisibility(View.VISIBLE);
			// Both device types use CollectionsGridAdapter with the same list, and only the view
			// that is bound gets this fragment as its click listener.
			if (getResources().getBoolean(R.bool.is_Tablet)) {
				CollectionsGridAdapter adapter = new CollectionsGridAdapter(
						mActivity, mCollectionList.collectionList);
				gvCollectionListing.setAdapter(adapter);
				gvCollectionListing.setOnItemClickListener(this);
			} else {
				CollectionsGridAdapter adapter = new CollectionsGridAdapter(
						mActivity, mCollectionList.collectionList);
				lvCollectionListing.setAdapter(adapter);
				lvCollectionListing.setOnItemClickListener(this);
			}

		}
	}

	/**
	 * Binds the grid (tablet) or list (phone) and sets the no-videos text
	 * 
	 * @param view
	 *            To hold root view reference
	 */
	private void prepareViews(View view) {
		// Only one of gvCollectionListing and lvCollectionListing is looked up. The other field
		// stays null.
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			gvCollectionListing = (GridView) view
					.findViewById(R.id.fragment_featured_movies_collection_list_gv_grid);
		} else {
			lvCollectionListing = (ListView) view
					.findViewById(R.id.fragment_featured_movies_collection_list_lv_list);
		}

		tvNoVideos = (TextView) view
				.findViewById(R.id.fragment_featured_movies_collection_list_tv_no_videos);
		tvNoVideos.setText(AppUtility.stringAsBlank()
				+ getString(R.string.activity_live_now_featured_text_no_videos));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ads are loaded on each collection tap, before the detail fragment is pushed.
		mActivity.loadAds(mActivity.adView);
		FeaturedMoviesCollectionDetailListFragment featuredMoviesCollectionDetailListFragment = new FeaturedMoviesCollectionDetailListFragment();
		Bundle bundle = new Bundle();
		// These three keys are the ones the detail fragment reads: the id for the request, and the
		// English and Arabic names for the title.
		bundle.putInt("CollectionId",
				mCollectionList.collectionList.get(position).CollectoinId);
		bundle.putString("CollectionNameEng",
				mCollectionList.collectionList.get(position).EnglishName);
		bundle.putString("CollectionNameArb",
				mCollectionList.collectionList.get(position).ArabicName);
		featuredMoviesCollectionDetailListFragment.setArguments(bundle);
		mActivity.pushFragments(mActivity.mCurrentTab,
				featuredMoviesCollectionDetailListFragment, true, true);

	}
}
