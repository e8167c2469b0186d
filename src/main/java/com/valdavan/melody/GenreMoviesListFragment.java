/*
 * Shows genre movies in a two-column RecyclerView with GenresVideoAdapter, with ad entries added
 * by AdsUtils.addAds. It makes no request of its own: updateGenreMovies passes the list in, and
 * populateGenreMoviesGrid renders it. onStart rebuilds the views after a locale change and renders
 * the stored mVideoList again without fetching. Taps from the adapter open VideoDetailActivity
 * through onItemClick(VideoDetail, int).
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
import android.widget.TextView;

import com.valdavan.melody.adapters.news.GenresVideoAdapter;
import com.valdavan.melody.adapters.news.SpaceItemDecoration;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AdsUtils;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.UIUtils;

import java.util.ArrayList;
import java.util.Locale;

public class GenreMoviesListFragment extends MoviesBaseFragment implements
		AdapterView.OnItemClickListener, GenresVideoAdapter.Listener{

	private View mRootView;
	private TextView tvNoVideos;
	private RecyclerView recyclerView;
	private VideoList mVideoList;
	private String currentLocale;
	private GenresVideoAdapter videoAdapter;
	private SpaceItemDecoration spaceItemDecoration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity
				.initializeAnalyticsTracker("Movies Genre Screen");
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(
				R.layout.fragment_featured_movies_genre_list, null);
		prepareViews(mRootView);
		// No data is requested here. The grid stays empty until updateGenreMovies is called.
		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Locale curLocale = Locale.getDefault();
		// On a locale change the views are rebuilt, including a new empty adapter. The stored list
		// is then rendered again, so no network call is made.
		if (currentLocale == null)
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank()
				+ curLocale)) {
			currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
			prepareViews(mRootView);
			populateGenreMoviesGrid();
		}
	}


	/**
	 * The caller must call this after onCreateView, because populateGenreMoviesGrid uses
	 * tvNoVideos, recyclerView and videoAdapter, which prepareViews sets. A null or empty list
	 * shows the no-videos text and hides the grid.
	 */
	public void updateGenreMovies(VideoList videoList) {
		mVideoList = videoList;
		populateGenreMoviesGrid();
	}

	private void populateGenreMoviesGrid() {
		tvNoVideos.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.INVISIBLE);

		if (mVideoList != null && mVideoList.videoDetail != null
				&& mVideoList.videoDetail.size() > 0) {
			tvNoVideos.setVisibility(View.INVISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
			// Ads are added to a copy, so mVideoList.videoDetail stays video-only, and the
			// positions in onItemClick(AdapterView...) index that list.
			ArrayList<VideoDetail> videos = new ArrayList<VideoDetail>(mVideoList.videoDetail);
			AdsUtils.addAds(videos);
			videoAdapter.setVideos(videos);
		}
	}

	/**
	 * Sets up the grid and sets the no-videos text
	 * 
	 * @param view
	 *            To hold root view reference
	 */
	private void prepareViews(View view) {

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setVisibility(View.VISIBLE);
		// Each call makes a new adapter and a new span lookup bound to it, so any list shown
		// earlier is dropped until populateGenreMoviesGrid runs again.
		videoAdapter = new GenresVideoAdapter(getActivity(), this);
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return videoAdapter.getItemViewType(position);
			}
		});
		int padding = UIUtils.dpToPx(5);

		// The decoration from an earlier call is removed first, so the gaps don't add up when a
		// locale change runs this again.
		recyclerView.removeItemDecoration(spaceItemDecoration);
		spaceItemDecoration = new SpaceItemDecoration(
				getContext(), padding);
		recyclerView.addItemDecoration(spaceItemDecoration);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(videoAdapter);
		tvNoVideos = (TextView) view
				.findViewById(R.id.fragment_featured_movies_genre_list_tv_no_videos);
		tvNoVideos.setText(AppUtility.stringAsBlank()
				+ getString(R.string.activity_live_now_featured_text_no_videos));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentToDetail;
		// The parent's view id chooses the case, and ids other than the two listed are ignored.
		// Both cases send the same extras: the video id at that position, isFromMovie and the
		// movies title.
		switch (parent.getId()) {
		case R.id.fragment_featured_movies_genre_list_gv_listing:
			intentToDetail = new Intent(mActivity, VideoDetailActivity.class);
			intentToDetail.putExtra("VideoId",
					mVideoList.videoDetail.get(position).Id);
			intentToDetail.putExtra("isFromMovie", true);
			intentToDetail.putExtra("name",
					getString(R.string.action_bar_title_movies));
			mActivity.startActivity(intentToDetail);
			break;
		case R.id.fragment_featured_movies_genre_list_lv_listing:
			Intent intentToDetailGrid = new Intent(mActivity,
					VideoDetailActivity.class);
			intentToDetailGrid.putExtra("VideoId",
					mVideoList.videoDetail.get(position).Id);
			intentToDetailGrid.putExtra("name",
					getString(R.string.action_bar_title_movies));
			intentToDetailGrid.putExtra("isFromMovie", true);
			mActivity.startActivity(intentToDetailGrid);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(VideoDetail video, int position) {
		// Opens the detail screen for the tapped video, with the same extras as the AdapterView
		// path.
		Intent intentToDetail = new Intent(mActivity, VideoDetailActivity.class);
		intentToDetail.putExtra("VideoId", video.Id);
		intentToDetail.putExtra("isFromMovie", true);
		intentToDetail.putExtra("name",
				getString(R.string.action_bar_title_movies));
		mActivity.startActivity(intentToDetail);

	}
}
