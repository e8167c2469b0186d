/*
 * Shows the videos of one movie collection in a grid. onCreate shows the collection's name from
 * the intent extras, loads an ad, and asks MelodyController for the collection's videos; the
 * response arrives in populateMoviesByCollections. That method fills the grid with a tablet or
 * phone adapter, or leaves a "no videos" message. Tapping a grid item opens VideoDetailActivity
 * for that video, and the action-bar icons open the drawer inherited from BaseActivity or a search
 * screen.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.MoviesByCollectionsDetailGridAdapter;
import com.valdavan.melody.adapters.MoviesByCollectionsGridAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppUtility;

public class MoviePacksDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/** Contains Typeface of ProximaNova Regular */
	private Typeface tfRegular;
	/** Custom Typeface definition Holders */
	private TextView tvCollectionName, tvNoVideos;
	/** UI elements definition and initialisation */
	private GridView gvCollectionListing;
	
	private AdView adView;
	private int nCollectionId;
	private String mCollectionNameEn, mCollectionNameAr;
	/**
	 * Holds the list behind the grid adapter; onItemClick looks up the tapped video in it by
	 * position, so both must use the same list.
	 */
	private VideoList mVideoList;
	private ActionBar abActionBar;
	private View mRootView;
	private ImageView ivMenu, ivSearch, ivLive;
	private String currentLocale;
	protected TextView tvTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before prepareViews looks up the views.
		setContentView(R.layout.activity_movie_packs_detail);
		prepareViews();
		// A missing "CollectionId" extra makes the request use 0.
		retrieveMoviesByCollections(getIntent().getIntExtra("CollectionId", 0));
		prepareActionBar();
	}
	
	private void prepareActionBar(){
		abActionBar = getSupportActionBar();
		abActionBar.setCustomView(R.layout.action_bar_live_now_featured);
		ivSearch = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_search);
		ivSearch.setOnClickListener(this);
		ivMenu = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_menu);
		tvTitle = (TextView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_tv_title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.action_bar_title_movies));

		ivMenu.setOnClickListener(this);
		abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		abActionBar.setDisplayHomeAsUpEnabled(false);
		abActionBar.setDisplayShowHomeEnabled(false);
		abActionBar.setDisplayShowTitleEnabled(false);
		abActionBar.setDisplayUseLogoEnabled(false);
		ivLive = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_tv);
		ivLive.setOnClickListener(this);
		// The menu icon is always hidden; tablets also hide search, and phones hide the live icon.
		ivMenu.setVisibility(View.GONE);
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			ivMenu.setVisibility(View.GONE);
			ivSearch.setVisibility(View.GONE);
		}else {
			ivLive.setVisibility(View.GONE);
		}		
	}
	
	private void retrieveMoviesByCollections(int collectionId) {
		// The string matches populateMoviesByCollections, which receives this request's response.
		MelodyController melodyController = new MelodyController(this, "populateMoviesByCollections");
		melodyController.retrieveMoviesByCollection(collectionId);
	}

	public void populateMoviesByCollections(Object object) {
		// The "no videos" message shows first and is hidden only for a non-empty list; a null
		// controller list, null details or an empty list leave it visible.
		tvNoVideos.setVisibility(View.VISIBLE);
		mVideoList = ((MelodyController) object).mVideoList;
		if (mVideoList != null && mVideoList.videoDetail != null && mVideoList.videoDetail.size() > 0) {
			tvNoVideos.setVisibility(View.INVISIBLE);
			if (AppUtility.isLocaleArabic(MoviePacksDetailActivity.this)) {
				// In an Arabic locale the grid's horizontal spacing is negated, for example 10
				// becomes -10.
				gvCollectionListing.setHorizontalSpacing(-gvCollectionListing.getHorizontalSpacing());
			}
			if (getResources().getBoolean(R.bool.is_Tablet)) {
				gvCollectionListing.setAdapter(new MoviesByCollectionsGridAdapter(this, mVideoList.videoDetail, null));
				} else {
					gvCollectionListing
							.setAdapter(new MoviesByCollectionsDetailGridAdapter(this, mVideoList.videoDetail));
				}				

			gvCollectionListing.setOnItemClickListener(this);
		}
	}

	/**
	 * Initializing the views and Typeface based on fonts used
	 */
	private void prepareViews() {
		tvCollectionName = (TextView) findViewById(R.id.item_featured_movies_collection_tv_title);
		gvCollectionListing = (GridView) findViewById(R.id.item_featured_movies_collection_gv_grid);
		tvNoVideos = (TextView) findViewById(R.id.item_featured_movies_collection_tv_no_videos);
		tvNoVideos.setText(getString(R.string.activity_live_now_featured_text_no_videos));
		tfRegular = AppUtility.getTypeFace(this, "ProximaNova-Regular.otf");
		tvCollectionName.setVisibility(View.VISIBLE);
		tvCollectionName.setTypeface(tfRegular);

		mCollectionNameEn = getIntent().getStringExtra("CollectionNameEng");
		mCollectionNameAr = getIntent().getStringExtra("CollectionNameArb");
		// Shows the Arabic or English collection name from the intent, depending on the locale.
		tvCollectionName.setText(AppUtility.isLocaleArabic(this) ? mCollectionNameAr : mCollectionNameEn);
		adView = (AdView) findViewById(R.id.adView);
		loadAds(adView);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intentToDetailGrid;
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			intentToDetailGrid = new Intent(this, VideoDetailActivity.class);
		} else {
			intentToDetailGrid = new Intent(this, VideoDetailActivity.class);
		}
		// The position matches the adapter's index into mVideoList.videoDetail, and the video's Id
		// is passed on.
		intentToDetailGrid.putExtra("VideoId", mVideoList.videoDetail.get(position).Id);
		intentToDetailGrid.putExtra("isFromMovie", true);
		intentToDetailGrid.putExtra("name", getString(R.string.action_bar_title_movies));
		startActivity(intentToDetailGrid);

	}

	@Override
	public void onClick(View v) {
		// Every click reloads the ad before it is handled.
		loadAds(adView);
		switch (v.getId()) {
		case R.id.action_bar_live_now_featured_iv_menu:
			// mDrawerLayout and elvCategoryList come from BaseActivity; this toggles the drawer
			// open or closed.
			if (mDrawerLayout.isDrawerOpen(elvCategoryList)) {
				mDrawerLayout.closeDrawer(elvCategoryList);
			}
			else {
				mDrawerLayout.openDrawer(elvCategoryList);
			}
			break;
		case R.id.action_bar_live_now_featured_iv_search:
			AppUtility.navigateToVODSearchActivity(this);
			break;
		case R.id.action_bar_live_now_featured_iv_tv:
			Intent intentToSearch = new Intent(this, VODSearchActivity.class);
			startActivity(intentToSearch);
			break;

		default:
			break;
		}
	}

	@Override
	public void onInterstitialDismiss() {

	}
}
