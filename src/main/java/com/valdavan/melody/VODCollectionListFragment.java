/*
 * Lists every VOD collection, in a grid on tablets and a list on phones, and opens a collection's
 * detail fragment when one is tapped. It requests the collections from MelodyController when its
 * view is created and again when onStart sees a new locale. The host activity's
 * populateMoviesCollections hands the response back here. A tap copies the entry's id and names
 * into the detail fragment's arguments and pushes that fragment onto the activity's stack.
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

public class VODCollectionListFragment extends CollectionBaseFragment implements AdapterView.OnItemClickListener {

	private TextView tvNoVideos;

	/**
	 * Only one of the grid and the list is looked up, chosen by is_Tablet; the other stays null,
	 * so each use tests the same flag.
	 */
	private GridView gvCollectionListing;

	private ListView lvCollectionListing;

	/**
	 * Latest response; onItemClick indexes collectionList by the tapped position.
	 */
	private CollectionList mCollectionList;

	private View mRootView;
	private String currentLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity.initializeAnalyticsTracker("VOD Collection Screen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_featured_movies_collection_list, null);
		prepareViews(mRootView);
		retrieveMoviesCollections();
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
			// Rebinds the views and refetches so the "no videos" text and the listing follow the
			// new locale.
			prepareViews(mRootView);
			retrieveMoviesCollections();
		}
	}

	private void retrieveMoviesCollections() {
		// The string names the activity method that forwards the response to the top fragment.
		MelodyController melodyController = new MelodyController(mActivity, "populateMoviesCollections");
		melodyController.retrieveVODCollections();
	}

	public void populateMoviesCollections(Object response) {
		// "No videos" stays visible unless the response holds at least one collection. The
		// previous adapter is then left untouched, but hidden and without its click listener.
		tvNoVideos.setVisibility(View.VISIBLE);
		// Chosen by the same flag as in prepareViews, so the view picked here is never the null
		// one.
		AdapterView<?> listing = getResources().getBoolean(R.bool.is_Tablet) ? gvCollectionListing : lvCollectionListing;
		listing.setVisibility(View.INVISIBLE);
		listing.setOnItemClickListener(null);
		mCollectionList = ((MelodyController) response).mCollectionList;
		if (mCollectionList != null && mCollectionList.collectionList != null
				&& mCollectionList.collectionList.size() > 0) {
			tvNoVideos.setVisibility(View.INVISIBLE);
			listing.setVisibility(View.VISIBLE);
			if (getResources().getBoolean(R.bool.is_Tablet)) {
				gvCollectionListing.setAdapter(new CollectionsGridAdapter(mActivity, mCollectionList.collectionList));
				gvCollectionListing.setOnItemClickListener(this);
			} else {
				lvCollectionListing.setAdapter(new CollectionsGridAdapter(mActivity, mCollectionList.collectionList));
				lvCollectionListing.setOnItemClickListener(this);
			}
		}
	}

	private void prepareViews(View view) {
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			gvCollectionListing = (GridView) view.findViewById(R.id.fragment_featured_movies_collection_list_gv_grid);
		} else {
			lvCollectionListing = (ListView) view.findViewById(R.id.fragment_featured_movies_collection_list_lv_list);
		}
		tvNoVideos = (TextView) view.findViewById(R.id.fragment_featured_movies_collection_list_tv_no_videos);
		tvNoVideos.setText(AppUtility.stringAsBlank()
				+ getString(R.string.activity_live_now_featured_text_no_videos));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reloads the ad before navigating to the detail.
		mActivity.loadAds(mActivity.adView);
		VODCollectionDetailListFragment collectionDetailListFragment = new VODCollectionDetailListFragment();
		Bundle bundle = new Bundle();
		// Keys must match what VODCollectionDetailListFragment reads: "CollectionId",
		// "CollectionNameEng" and "CollectionNameArb".
		bundle.putInt("CollectionId", mCollectionList.collectionList.get(position).CollectoinId);
		bundle.putString("CollectionNameEng", mCollectionList.collectionList.get(position).EnglishName);
		bundle.putString("CollectionNameArb", mCollectionList.collectionList.get(position).ArabicName);
		collectionDetailListFragment.setArguments(bundle);
		// Animated and recorded on the stack, so back pops to this list again.
		mActivity.pushFragments(collectionDetailListFragment, true, true);
	}

}
