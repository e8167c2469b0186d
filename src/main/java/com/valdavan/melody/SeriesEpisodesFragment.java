package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdavan.melody.adapters.SeriesEpisodesAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.SeasonDetail;
import com.valdavan.melody.model.SeasonList;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Displays the episodes of TV series based on selected season
 * 
 */
public class SeriesEpisodesFragment extends SeriesBaseFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {
	private TextView tvSeriesName, tvNoVideos;
	private View mRootView;
	private ImageView ivSeriesImage;
	private String imageUrl;
	private GridView gvEpisodesListing;
	private ProgressBar pbProgress;
	private String mSeriesNameEng, mSeriesNameArb;
	private MelodyController melodyController;
	private Typeface tfSemibold;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Spinner spSeasonSpinner;
	private SeasonList mSeasonsList;
	private VideoList mVideoList;
	private String currentLocale;

	/**
	 * Hides the host's tabs and title and shows its logo. onDestroy makes only the tabs visible
	 * again.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide the tabs and title and show the header logo image
		mActivity.mTabWidget.setVisibility(View.GONE);
		mActivity.tvTitle.setVisibility(View.INVISIBLE);
		mActivity.ivLogoCenter.setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			// Tablets use another layout; prepareViews picks view ids with the same flag.
			mRootView = inflater.inflate(R.layout.item_featured_movies_collection, null);
		} else {
			mRootView = inflater.inflate(R.layout.fragment_series_detail, null);
		}
		mSeriesNameEng = this.getArguments().getString("SeriesNameEng");
		mSeriesNameArb = this.getArguments().getString("SeriesNameArb");
		prepareViews(mRootView);
		retrieveSeriesSeasons(this.getArguments().getInt("SeriesId"));

		imageUrl = this.getArguments().getString("SeriesUrl");
		return mRootView;
	}

	// Check whether current device locale and app locale are same (check for app locale change)
	// If not change the current locale and initialize the views with new locale
	@Override
	public void onStart() {
		super.onStart();
		Locale curLocale = Locale.getDefault();
		if (currentLocale == null) {
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		} else {
			// On a locale change the existing root view is rebound and the seasons are fetched
			// again, so labels and names follow the new locale.
			if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
				currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
				prepareViews(mRootView);
				retrieveSeriesSeasons(this.getArguments().getInt("SeriesId"));
			}
		}
		// Banner ads are hidden only when the host is a SeriesActivity.
		if (getActivity() instanceof SeriesActivity) {
			SeriesActivity activity = (SeriesActivity) getActivity();
			activity.hideAds();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.mTabWidget.setVisibility(View.VISIBLE);
	}

	/**
	 * Retrieve the episodes of TV series based on season selected
	 * 
	 * @param seriesId
	 * @param seasonId
	 */
	private void retrieveSeriesEpisodes(int seriesId, int seasonId) {
		// Each fetch replaces the controller. The string names the public callback that receives
		// the result.
		melodyController = new MelodyController(mActivity, "populateSeriesEpisodes");
		melodyController.retrieveSeriesEpisodeswithSeasonId(seriesId, seasonId);
	}

	private void retrieveSeriesSeasons(int seriesId) {
		melodyController = new MelodyController(mActivity, "populateSeriesSeasons");
		melodyController.retrieveSeasons(seriesId);
	}

	/**
	 * Populate the season spinner and retrieve the episodes of the first season
	 * 
	 * @param object
	 */
	public void populateSeriesSeasons(Object object) {
		mSeasonsList = ((MelodyController) object).mSeasonsList;
		// Seasons are sorted in SeasonDetail's natural order before labels are built. Spinner
		// position i then maps to Response.get(i) in onItemSelected.
		if (mSeasonsList.Response.size() > 1) {
			// Sort the seasons
			Collections.sort(mSeasonsList.Response);
			ArrayList<String> seasonLabels = new ArrayList<String>();

			// Format season name based on app locale
			if (!AppUtility.isLocaleArabic(mActivity)) {
				for (SeasonDetail sn : mSeasonsList.Response) {
					// English labels use a fixed "Season " prefix, while Arabic uses the suffix_sp
					// string.
					seasonLabels.add("Season " + sn.SeasonNumber);
				}
			} else {
				for (SeasonDetail sn : mSeasonsList.Response) {
					seasonLabels.add(getString(R.string.suffix_sp) + sn.SeasonNumber);
				}
			}

			// Initialize spinner with season array (if more than one)
			if (seasonLabels.size() > 1) {
				spSeasonSpinner.setVisibility(View.VISIBLE);
				spSeasonSpinner.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.season_item, seasonLabels));
			}
		}

		// Retrieve the episodes for first season if season exists
		if (mSeasonsList.Response.size() > 0) {
			// The first fetch uses the first season after sorting, matching the spinner's initial
			// position.
			retrieveSeriesEpisodes(this.getArguments().getInt("SeriesId"), mSeasonsList.Response.get(0).SeasonNumber);
		} else if (!getResources().getBoolean(R.bool.is_Tablet)) {
			// Load the series image if season episode of series/tv series does not exist (not on
			// tablet, whose layout has no image or progress bar)
			if (imageUrl != null) {
				// A null or blank series URL shows the progress bar instead of loading an image.
				if (imageUrl.trim().length() != 0)
					imageLoader.displayImage(imageUrl, ivSeriesImage, options);
				else
					pbProgress.setVisibility(View.VISIBLE);
			} else {
				pbProgress.setVisibility(View.VISIBLE);
			}
		}
		// The listener is set after the adapter, so season picks are handled only once seasons
		// have arrived.
		spSeasonSpinner.setOnItemSelectedListener(this);
	}

	/**
	 * Populate the grid_view with the episodes
	 */
	public void populateSeriesEpisodes(Object object) {
		// The "no videos" text stays visible unless the list holds at least one episode. The grid
		// is hidden and its taps dropped until then, so no earlier season's episode is left to tap.
		tvNoVideos.setVisibility(View.VISIBLE);
		gvEpisodesListing.setVisibility(View.INVISIBLE);
		gvEpisodesListing.setOnItemClickListener(null);
		mVideoList = ((MelodyController) object).mVideoList;
		if (mVideoList != null) {
			if (mVideoList.videoDetail != null) {
				if (mVideoList.videoDetail.size() >= 1) {
					tvNoVideos.setVisibility(View.INVISIBLE);
					gvEpisodesListing.setVisibility(View.VISIBLE);

					// For tablet don't load the image because designed layout doesn't contain image element
					if (!getResources().getBoolean(R.bool.is_Tablet)) {
						imageLoader.displayImage(imageUrl, ivSeriesImage, options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								pbProgress.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								pbProgress.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// A null or blank URL leaves the progress bar visible even after
								// completion.
								if (imageUrl != null && imageUrl.trim().length() > 0)
									pbProgress.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
					}
					// Grid positions index mVideoList.videoDetail, which onItemClick reads back by
					// position.
					gvEpisodesListing.setAdapter(new SeriesEpisodesAdapter(mActivity, mVideoList.videoDetail));
					gvEpisodesListing.setOnItemClickListener(this);
				}
			}
		}
	}

	/**
	 * Initialize and prepare the views to show content retrieved
	 * 
	 * @param view
	 */
	private void prepareViews(View view) {
		// For tablet the screen design is different xml layout is different
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			tvSeriesName = (TextView) view.findViewById(R.id.item_featured_movies_collection_tv_title);
			gvEpisodesListing = (GridView) view.findViewById(R.id.item_featured_movies_collection_gv_grid);
			tvNoVideos = (TextView) view.findViewById(R.id.item_featured_movies_collection_tv_no_videos);
		} else {
			ivSeriesImage = (ImageView) view.findViewById(R.id.fragment_series_detail_ivSeriesImage);
			imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
			options = AppUtility.getImageLoaderOptions();
			tvSeriesName = (TextView) view.findViewById(R.id.fragment_series_detail_tv_series_name);
			gvEpisodesListing = (GridView) view.findViewById(R.id.fragment_series_detail_gv_series_detail);
			tvNoVideos = (TextView) view.findViewById(R.id.fragment_series_detail_tv_no_videos);
			pbProgress = (ProgressBar) view.findViewById(R.id.fragment_series_detail_pb_progress);
		}
		// The "no videos" text, season spinner and name views are bound in either layout.
		tvNoVideos.setText(AppUtility.stringAsBlank() + getString(R.string.activity_live_now_featured_text_no_videos));
		spSeasonSpinner = (Spinner) view.findViewById(R.id.fragment_series_detail_sp_season);

		tfSemibold = AppUtility.getTypeFace(mActivity, "ProximaNova-Semibold.otf");
		tvSeriesName.setVisibility(View.VISIBLE);
		tvSeriesName.setTypeface(tfSemibold);
		mSeriesNameEng = this.getArguments().getString("SeriesNameEng");
		mSeriesNameArb = this.getArguments().getString("SeriesNameArb");
		// Arabic locales show the Arabic series name, others the English one.
		tvSeriesName.setText(AppUtility.isLocaleArabic(mActivity) ? mSeriesNameArb : mSeriesNameEng);
	}

	// Navigate to series more info screen on tablet, or to episode detail screen (with Video Id and series episode list) otherwise
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reload ads
		mActivity.loadAds(mActivity.adView);
		// On tablets the tapped episode goes whole to the more-info screen. Otherwise its Id goes
		// with the full episode list, so the detail screen can page through siblings.
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			Intent intentToSeriesDetail = new Intent(mActivity, SeriesMoreInfoActivity.class);
			intentToSeriesDetail.putExtra("SeriesDetail", mVideoList.videoDetail.get(position));
			mActivity.startActivity(intentToSeriesDetail);
		} else {
			Intent intentToSeriesDetail = new Intent(mActivity, EpisodeDetailActivity.class);
			intentToSeriesDetail.putExtra("VideoId", mVideoList.videoDetail.get(position).Id);
			intentToSeriesDetail.putExtra("SeriesEpisodes", mVideoList);
			mActivity.startActivity(intentToSeriesDetail);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		mActivity.loadAds(mActivity.adView);
		// pos indexes the sorted season list the spinner was built from.
		retrieveSeriesEpisodes(this.getArguments().getInt("SeriesId"), mSeasonsList.Response.get(pos).SeasonNumber);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
