package com.valdavan.melody;

import android.view.View;
import android.widget.TextView;

import com.valdavan.melody.adapters.SeriesDetailGridAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.Video;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;

/**
 * More info on one episode, opened on tablets with the episode itself as "SeriesDetail": the video
 * detail screen with the series name, season and episode as its title, and the description and
 * cast of its series. Play, the watchlist toggle and share work on the episode.
 */
public class SeriesMoreInfoActivity extends VideoDetailActivity {

	private String hyphen = " - ";

	/**
	 * Fills the episode part from the extra and asks for its series, whose description and cast
	 * arrive in populateSeriesDetail.
	 */
	@Override
	protected void loadVideo() {
		mVideoDetail = (VideoDetail) getIntent().getSerializableExtra(AppConstants.BUNDLE_SERIES_DETAIL);
		tvActionBarTitle.setText(getString(R.string.action_bar_title_series));
		showVideoDetail();
		tvTitle.setText(_isArabic ? mVideoDetail.SeriesNameArb : mVideoDetail.SeriesName);

		// For episode 5 titled "Pilot" this gives suffix_ep + "5 - Pilot"; a series with more than
		// one season puts suffix_sp, the season and " - " in front.
		String episodeTitle = _isArabic ? mVideoDetail.ArabicTitle : mVideoDetail.EnglishTitle;
		String episodeLabel = getString(R.string.suffix_ep) + mVideoDetail.EpisodeNumber
				+ (episodeTitle == null || episodeTitle.trim().length() == 0 ? AppUtility.stringAsBlank() : hyphen + episodeTitle);
		if (mVideoDetail.NumberofSeasons > 1) {
			episodeLabel = getString(R.string.suffix_sp) + mVideoDetail.Season + hyphen + episodeLabel;
		}
		TextView tvEpisode = (TextView) findViewById(R.id.activity_video_detail_tv_episode);
		tvEpisode.setTypeface(AppUtility.getTypeFace(this, "ProximaNova-Regular.otf"));
		tvEpisode.setVisibility(View.VISIBLE);
		tvEpisode.setText(episodeLabel);

		// The string matches the public callback populateSeriesDetail below; keep the two in step.
		MelodyController melodyController = new MelodyController(this, "populateSeriesDetail");
		melodyController.retrieveSeriesDetail(mVideoDetail.SeriesID);
		initializeAnalyticsTracker("Series More Info Screen");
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
}
