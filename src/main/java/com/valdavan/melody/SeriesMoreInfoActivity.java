package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.SeriesDetailGridAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.custom.ExpandableHeightGridView;
import com.valdavan.melody.model.Video;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.valdavan.melody.utils.SharedPreferencesUtils;

/**
 * More info on one episode, opened on tablets with the episode itself as "SeriesDetail": its
 * thumbnail with play, series name, season and episode and duration, then the description and
 * cast of its series, with the watchlist toggle and share. It shares the video detail layout.
 */
public class SeriesMoreInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivThumb;
	private TextView tvTitle, tvEpisode, tvDuration, tvDescription, tvCastAndCrew;
	private Button btAddToWatchlist;
	private ExpandableHeightGridView gvCastAndCrew;
	private AdView adView;
	private VideoDetail mEpisodeVideo;

	private String hyphen = " - ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		prepareViews();
		prepareActionBar();
		prepareMenuList(mDrawerLayout, elvCategoryList);
		loadAds(adView);
		populateEpisodeDetail();
		initializeAnalyticsTracker("Series More Info Screen");
	}

	private void prepareViews() {
		ivThumb = (ImageView) findViewById(R.id.activity_video_detail_iv_thumb);
		tvTitle = (TextView) findViewById(R.id.activity_video_detail_tv_title);
		tvEpisode = (TextView) findViewById(R.id.activity_video_detail_tv_episode);
		tvDuration = (TextView) findViewById(R.id.activity_video_detail_tv_duration);
		tvDescription = (TextView) findViewById(R.id.activity_video_detail_tv_desc);
		tvCastAndCrew = (TextView) findViewById(R.id.activity_video_detail_tv_castncrew);
		gvCastAndCrew = (ExpandableHeightGridView) findViewById(R.id.activity_video_detail_gv_cast_n_crew);
		btAddToWatchlist = (Button) findViewById(R.id.activity_video_detail_bt_watchlist);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_video_detail_vsv_listing);
		adView = (AdView) findViewById(R.id.adView);

		Typeface tfSemibold = AppUtility.getTypeFace(this, "ProximaNova-Semibold.otf");
		Typeface tfRegular = AppUtility.getTypeFace(this, "ProximaNova-Regular.otf");
		tvTitle.setTypeface(tfSemibold);
		tvCastAndCrew.setTypeface(tfSemibold);
		tvEpisode.setTypeface(tfRegular);
		tvDescription.setTypeface(tfRegular);
		gvCastAndCrew.setExpanded(true);
		findViewById(R.id.activity_video_detail_iv_play).setOnClickListener(this);
		findViewById(R.id.activity_video_detail_bt_share).setOnClickListener(this);
		btAddToWatchlist.setOnClickListener(this);
	}

	private void prepareActionBar() {
		ActionBar abActionBar = getSupportActionBar();
		setupActionBar(abActionBar);
		View customView = abActionBar.getCustomView();
		TextView tvActionBarTitle = (TextView) customView.findViewById(R.id.action_bar_live_now_featured_tv_title);
		tvActionBarTitle.setVisibility(View.VISIBLE);
		tvActionBarTitle.setText(getString(R.string.action_bar_title_series));
		customView.findViewById(R.id.action_bar_live_now_featured_iv_search).setOnClickListener(this);
		// The menu and live icons are hidden on every device, as on the other detail screens.
		customView.findViewById(R.id.action_bar_live_now_featured_iv_menu).setVisibility(View.GONE);
		customView.findViewById(R.id.action_bar_live_now_featured_iv_tv).setVisibility(View.GONE);
		abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	}

	/**
	 * Fills the episode part from the extra and asks for its series, whose description and cast
	 * arrive in populateSeriesDetail.
	 */
	private void populateEpisodeDetail() {
		mEpisodeVideo = (VideoDetail) getIntent().getSerializableExtra(AppConstants.BUNDLE_SERIES_DETAIL);
		updateAddToWatchlistButton();
		tvTitle.setText(_isArabic ? mEpisodeVideo.SeriesNameArb : mEpisodeVideo.SeriesName);

		// For episode 5 titled "Pilot" this gives suffix_ep + "5 - Pilot"; a series with more than
		// one season puts suffix_sp, the season and " - " in front.
		String episodeTitle = _isArabic ? mEpisodeVideo.ArabicTitle : mEpisodeVideo.EnglishTitle;
		String episodeLabel = getString(R.string.suffix_ep) + mEpisodeVideo.EpisodeNumber
				+ (episodeTitle == null || episodeTitle.trim().length() == 0 ? AppUtility.stringAsBlank() : hyphen + episodeTitle);
		if (mEpisodeVideo.NumberofSeasons > 1) {
			episodeLabel = getString(R.string.suffix_sp) + mEpisodeVideo.Season + hyphen + episodeLabel;
		}
		tvEpisode.setVisibility(View.VISIBLE);
		tvEpisode.setText(episodeLabel);

		if (mEpisodeVideo.Duration != null && mEpisodeVideo.Duration.trim().length() > 0) {
			tvDuration.setText(AppUtility.getFormattedDuration(this, mEpisodeVideo.Duration));
		}
		ImageDownloader.getImageDownloader(this).getLoader().displayImage(mEpisodeVideo.ThumbNail, ivThumb,
				AppUtility.getImageLoaderOptions());

		// The string matches the public callback populateSeriesDetail below; keep the two in step.
		MelodyController melodyController = new MelodyController(this, "populateSeriesDetail");
		melodyController.retrieveSeriesDetail(mEpisodeVideo.SeriesID);
	}

	public void populateSeriesDetail(Object object) {
		Video seriesDetail = ((MelodyController) object).mVideo;
		if (seriesDetail != null && seriesDetail.videoDetail != null) {
			tvDescription.setText(_isArabic ? seriesDetail.videoDetail.ArabicDescription : seriesDetail.videoDetail.EnglishDescription);
			if (seriesDetail.videoDetail.CastAndCrew != null && seriesDetail.videoDetail.CastAndCrew.size() > 0) {
				tvCastAndCrew.setVisibility(View.VISIBLE);
				gvCastAndCrew.setAdapter(new SeriesDetailGridAdapter(this, seriesDetail.videoDetail.CastAndCrew));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every click reloads the banner first.
		loadAds(adView);
		switch (v.getId()) {
		case R.id.action_bar_live_now_featured_iv_search:
			AppUtility.navigateToVODSearchActivity(this);
			break;
		case R.id.activity_video_detail_iv_play:
			// Without a movie URL the user gets a toast and no playback starts.
			if (mEpisodeVideo.MovieUrl == null) {
				AppUtility.showShortToast(v.getContext(), getString(R.string.toast_alert_text_cannot_play));
			} else {
				AppUtility.CheckForLoginToPlayVideo(this, mEpisodeVideo.Id, mEpisodeVideo.MovieUrl, mEpisodeVideo.ThumbNail,
						mEpisodeVideo.EnglishTitle);
			}
			break;
		case R.id.activity_video_detail_bt_watchlist:
			saveVideoToWatchList();
			break;
		case R.id.activity_video_detail_bt_share:
			// ShareActivity words an episode (VideoType 3) by its series name and number.
			Intent shareIntent = new Intent(this, ShareActivity.class);
			shareIntent.putExtra(AppConstants.BUNDLE_VIDEO, mEpisodeVideo);
			startActivity(shareIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * A saved episode is removed, an unsaved one is saved. Either way a non-blank access token is
	 * needed; without one only the login prompt is shown.
	 */
	private void saveVideoToWatchList() {
		if (SharedPreferencesUtils.getAccessToken(this).trim().length() <= 0) {
			AppUtility.showLongToast(this, getString(R.string.text_please_login));
		} else if (mEpisodeVideo.IsExistsInWatchList) {
			MelodyController melodyController = new MelodyController(this, "removeFromWatchlistSuccess");
			melodyController.removeFromWatchList(mEpisodeVideo.Id, 0);
		} else {
			MelodyController melodyController = new MelodyController(this, "updateSaveStatus");
			melodyController.saveToWatchList(mEpisodeVideo.Id);
		}
	}

	public void updateSaveStatus(Object object) {
		// Error 0 is the only success value. The button is redrawn either way.
		if (((MelodyController) object).Error == 0) {
			mEpisodeVideo.IsExistsInWatchList = true;
		}
		updateAddToWatchlistButton();
	}

	public void removeFromWatchlistSuccess(Object object) {
		if (((MelodyController) object).Error == 0) {
			mEpisodeVideo.IsExistsInWatchList = false;
		}
		updateAddToWatchlistButton();
	}

	private void updateAddToWatchlistButton() {
		btAddToWatchlist.setText(getString(mEpisodeVideo.IsExistsInWatchList ? R.string.activity_video_detail_text_watchlist_minus
				: R.string.activity_video_detail_text_watchlist));
	}

	@Override
	public void onInterstitialDismiss() {
	}
}
