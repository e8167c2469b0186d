/*
 * Shows the featured movies. Phones get a ListView with VideosListAdapter. Tablets get a
 * two-column RecyclerView with VideoAdapter, whose list also has entries added by AdsUtils.addAds.
 * retrieveFeaturedMovies asks MelodyController for the data, and the result comes back through
 * populateFeaturedMovies, named by string. Taps from either view end in onItemClick(VideoDetail,
 * int), which opens VideoDetailActivity. onStart rebinds and refetches when the default locale has
 * changed.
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

public class FeaturedMoviesListFragment extends MoviesBaseFragment implements
		AdapterView.OnItemClickListener, VideoAdapter.Listener {

	private View mRootView;
	private TextView tvNoVideos;
	private RecyclerView recyclerView;
	private ListView lvMoviesListing;
	private VideoList mVideoList;
	private String currentLocale;
	private VideoAdapter videoAdapter;
	private SpaceItemDecoration spaceItemDecoration;
	private boolean isTablet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity.initializeAnalyticsTracker("Movies Featured Screen");
		// The tablet flag is read once and drives both prepareViews and populateFeaturedMovies, so
		// the view that is set up is the one that gets filled.
		isTablet = getResources().getBoolean(R.bool.is_Tablet);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_featured_movies_list,
				null);
		prepareViews(mRootView);
		retrieveFeaturedMovies();
		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Records the locale on the first start. On a later start with a different locale, it
		// rebuilds the views and fetches the featured list again.
		Locale curLocale = Locale.getDefault();
		if (currentLocale == null)
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank()
				+ curLocale)) {
			currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
			prepareViews(mRootView);
			retrieveFeaturedMovies();
		}
	}

	/**
	 * Requests the featured movies
	 */
	private void retrieveFeaturedMovies() {

		// "populateFeaturedMovies" names the callback method below and must match it exactly.
		MelodyController melodyController = new MelodyController(mActivity,
				"populateFeaturedMovies");
		melodyController.retrieveFeaturedMovies();
	}

	/**
	 * Callback method <code>populateFeaturedMovies</code>. parse network
	 * response Featured VOD List
	 * 
	 * @param object
	 *            To hold object to parse and populate
	 */
	@SuppressWarnings("unused")
	public void populateFeaturedMovies(Object object) {
		// The no-videos text is hidden only for a non-null, non-empty video list. Until then the
		// phone list's earlier rows are hidden and their taps dropped.
		tvNoVideos.setVisibility(View.VISIBLE);
		// On tablets the RecyclerView is not hidden here, so it keeps its old content until
		// setVideos runs.
		if (!isTablet) {
			lvMoviesListing.setVisibility(View.INVISIBLE);
			lvMoviesListing.setOnItemClickListener(null);
		}
		MelodyController melodyController = (MelodyController) object;
		mVideoList = melodyController.mVideoList;
		if (mVideoList != null && mVideoList.videoDetail != null
				&& mVideoList.videoDetail.size() > 0) {
			tvNoVideos.setVisibility(View.INVISIBLE);
			if (isTablet) {
					// The ads go into a copy, so mVideoList.videoDetail keeps only videos. For
					// example, 10 videos stay 10 in mVideoList, whatever addAds inserts into the
					// copy.
					ArrayList<VideoDetail> videos = new ArrayList<VideoDetail>(mVideoList.videoDetail);
					AdsUtils.addAds(videos);
					videoAdapter.setVideos(videos);
			} else {
				lvMoviesListing.setVisibility(View.VISIBLE);
				VideosListAdapter adapter = new VideosListAdapter(mActivity,
						mVideoList.videoDetail);
				lvMoviesListing.setAdapter(adapter);
				lvMoviesListing.setOnItemClickListener(this);
			}
		}
	}

	/**
	 * Binds the list, sets up the grid on tablets and sets the no-videos text
	 * 
	 * @param view
	 *            To hold root view reference
	 */
	private void prepareViews(View view) {
		// The ListView is looked up on both device types, but only phones use it.
		lvMoviesListing = (ListView) view
				.findViewById(R.id.fragment_featured_movies_list_lv_listing);

		if (isTablet) {
			recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
			recyclerView.setVisibility(View.VISIBLE);
			videoAdapter = new VideoAdapter(getActivity(), this);
			// Two columns, and each item's view type is used as its span. A type of 2 fills a
			// whole row, and a type of 1 takes one column.
			GridLayoutManager layoutManager = new GridLayoutManager(
					getContext(), 2);
					layoutManager
					.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							// Span size comes straight from getItemViewType, so any view type the
							// adapter returns is used as a span count and must be 1 or 2.
							return videoAdapter.getItemViewType(position);
						}
					});
			int padding = UIUtils.dpToPx(5);

			// The decoration from an earlier call is removed first, so the gaps don't add up when a
			// locale change runs this again.
			recyclerView.removeItemDecoration(spaceItemDecoration);
			spaceItemDecoration = new SpaceItemDecoration(
					getContext(),padding);
			recyclerView.addItemDecoration(spaceItemDecoration);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(videoAdapter);
		}

		tvNoVideos = (TextView) view
				.findViewById(R.id.fragment_featured_movies_list_tv_no_videos);
		tvNoVideos.setText(AppUtility.stringAsBlank()
				+ getString(R.string.activity_live_now_featured_text_no_videos));
	}

	/**
	 * The phone list maps its position into mVideoList.videoDetail, which has no ads, and hands
	 * off to the adapter's listener method. Both views then share one way of opening the detail
	 * screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		onItemClick(mVideoList.videoDetail.get(position), position);
	}

	@Override
	public void onItemClick(VideoDetail video, int position) {
		Intent intentToDetail = null;

		// Both branches create the same intent, so the device type does not change the target.
		if (mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
			intentToDetail = new Intent(mActivity, VideoDetailActivity.class);
		} else {
			intentToDetail = new Intent(mActivity, VideoDetailActivity.class);
		}
		intentToDetail.putExtra("VideoId", video.Id);
		intentToDetail.putExtra("isFromMovie", true);
		intentToDetail.putExtra("name",
				getString(R.string.action_bar_title_movies));
		mActivity.startActivity(intentToDetail);
	}
}
