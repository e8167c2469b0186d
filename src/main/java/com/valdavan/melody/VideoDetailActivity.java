package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.VideoDetailGridAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.custom.ExpandableHeightGridView;
import com.valdavan.melody.model.CastnCrew;
import com.valdavan.melody.model.Video;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.valdavan.melody.utils.SharedPreferencesUtils;

/**
 * Detail screen of one title: thumbnail with play, title, duration, description and cast and crew,
 * with the watchlist toggle and share. The caller sends "VideoId" and the action bar title as
 * "name". Tapping a singer in the cast opens the music screen on that singer's songs.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView ivThumb, ivPlay;
	protected TextView tvTitle, tvDescription, tvCastAndCrew, tvActionBarTitle;
	private TextView tvDuration;
	private Button btAddToWatchlist, btShare;
	protected ExpandableHeightGridView gvCastAndCrew;
	private AdView adView;
	protected VideoDetail mVideoDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		prepareViews();
		prepareActionBar();
		prepareMenuList(mDrawerLayout, elvCategoryList);
		loadAds(adView);
		loadVideo();
	}

	protected void loadVideo() {
		// The string matches the public callback populateVideoDetail below; keep the two in step.
		MelodyController melodyController = new MelodyController(this, "populateVideoDetail");
		melodyController.retrieveVideoDetails(getIntent().getIntExtra(AppConstants.BUNDLE_VIDEO_ID, 0));
		initializeAnalyticsTracker("Video Detail Screen");
	}

	private void prepareViews() {
		ivThumb = (ImageView) findViewById(R.id.activity_video_detail_iv_thumb);
		ivPlay = (ImageView) findViewById(R.id.activity_video_detail_iv_play);
		tvTitle = (TextView) findViewById(R.id.activity_video_detail_tv_title);
		tvDuration = (TextView) findViewById(R.id.activity_video_detail_tv_duration);
		tvDescription = (TextView) findViewById(R.id.activity_video_detail_tv_desc);
		tvCastAndCrew = (TextView) findViewById(R.id.activity_video_detail_tv_castncrew);
		gvCastAndCrew = (ExpandableHeightGridView) findViewById(R.id.activity_video_detail_gv_cast_n_crew);
		btAddToWatchlist = (Button) findViewById(R.id.activity_video_detail_bt_watchlist);
		btShare = (Button) findViewById(R.id.activity_video_detail_bt_share);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_video_detail_vsv_listing);
		adView = (AdView) findViewById(R.id.adView);

		Typeface tfSemibold = AppUtility.getTypeFace(this, "ProximaNova-Semibold.otf");
		tvTitle.setTypeface(tfSemibold);
		tvCastAndCrew.setTypeface(tfSemibold);
		tvDescription.setTypeface(AppUtility.getTypeFace(this, "ProximaNova-Regular.otf"));
		// The grid sits in a ScrollView, so it takes the height of all its rows.
		gvCastAndCrew.setExpanded(true);
	}

	private void prepareActionBar() {
		View customView = setupTitledActionBar(getIntent().getStringExtra(AppConstants.BUNDLE_MOVIE_TITLE));
		tvActionBarTitle = (TextView) customView.findViewById(R.id.action_bar_live_now_featured_tv_title);
		customView.findViewById(R.id.action_bar_live_now_featured_iv_search).setOnClickListener(this);
	}

	/**
	 * Nothing is shown until the title and its detail are present.
	 */
	public void populateVideoDetail(Object object) {
		Video video = ((MelodyController) object).mVideo;
		if (video != null && video.videoDetail != null) {
			mVideoDetail = video.videoDetail;
			showVideoDetail();
			tvTitle.setText(_isArabic ? mVideoDetail.ArabicTitle : mVideoDetail.EnglishTitle);
			tvDescription.setText(_isArabic ? mVideoDetail.ArabicDescription : mVideoDetail.EnglishDescription);
			if (mVideoDetail.CastAndCrew != null && mVideoDetail.CastAndCrew.size() > 0) {
				tvCastAndCrew.setVisibility(View.VISIBLE);
				gvCastAndCrew.setAdapter(new VideoDetailGridAdapter(this, mVideoDetail.CastAndCrew));
				gvCastAndCrew.setOnItemClickListener(this);
			}
		}
	}

	/**
	 * Shows the thumbnail, duration and watchlist state of mVideoDetail. The buttons are wired
	 * only then, because each of them needs the title.
	 */
	protected void showVideoDetail() {
		updateAddToWatchlistButton();
		ImageDownloader.getImageDownloader(this).getLoader().displayImage(mVideoDetail.ThumbNail, ivThumb,
				AppUtility.getImageLoaderOptions());
		if (mVideoDetail.Duration != null && mVideoDetail.Duration.trim().length() > 0) {
			tvDuration.setText(AppUtility.getFormattedDuration(this, mVideoDetail.Duration));
		}
		ivPlay.setOnClickListener(this);
		btAddToWatchlist.setOnClickListener(this);
		btShare.setOnClickListener(this);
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
			if (mVideoDetail.MovieUrl == null) {
				AppUtility.showShortToast(v.getContext(), getString(R.string.toast_alert_text_cannot_play));
			} else {
				AppUtility.CheckForLoginToPlayVideo(this, mVideoDetail.Id, mVideoDetail.MovieUrl,
						mVideoDetail.ThumbNail, mVideoDetail.EnglishTitle);
			}
			break;
		case R.id.activity_video_detail_bt_watchlist:
			saveVideoToWatchList();
			break;
		case R.id.activity_video_detail_bt_share:
			Intent shareIntent = new Intent(this, ShareActivity.class);
			shareIntent.putExtra(AppConstants.BUNDLE_VIDEO, mVideoDetail);
			startActivity(shareIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Only a singer leads on: MusicListingActivity reads the artist extras in showSingerSongs and
	 * shows that singer's videos. Other cast members do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CastnCrew cast = mVideoDetail.CastAndCrew.get(position);
		if (cast.ArtistRole == AppConstants.ARTIST_SINGER) {
			Intent intentToSingerSongs = new Intent(this, MusicListingActivity.class);
			intentToSingerSongs.putExtra(AppConstants.BUNDLE_ARTIST_ID, cast.ArtistId);
			intentToSingerSongs.putExtra(AppConstants.BUNDLE_ARTIST_NAME, _isArabic ? cast.ArtistArabicName : cast.ArtistEnglishName);
			startActivity(intentToSingerSongs);
		}
	}

	/**
	 * A saved title is removed, an unsaved one is saved. Either way a non-blank access token is
	 * needed; without one only the login prompt is shown.
	 */
	private void saveVideoToWatchList() {
		if (SharedPreferencesUtils.getAccessToken(this).trim().length() <= 0) {
			AppUtility.showLongToast(this, getString(R.string.text_please_login));
		} else if (mVideoDetail.IsExistsInWatchList) {
			MelodyController melodyController = new MelodyController(this, "removeFromWatchlistSuccess");
			melodyController.removeFromWatchList(mVideoDetail.Id, 0);
		} else {
			MelodyController melodyController = new MelodyController(this, "updateSaveStatus");
			melodyController.saveToWatchList(mVideoDetail.Id);
		}
	}

	public void updateSaveStatus(Object object) {
		// Error 0 is the only success value. The button is redrawn either way.
		if (((MelodyController) object).Error == MelodyController.ERRORCODE_NOERROR) {
			mVideoDetail.IsExistsInWatchList = true;
		}
		updateAddToWatchlistButton();
	}

	public void removeFromWatchlistSuccess(Object object) {
		if (((MelodyController) object).Error == MelodyController.ERRORCODE_NOERROR) {
			mVideoDetail.IsExistsInWatchList = false;
		}
		updateAddToWatchlistButton();
	}

	private void updateAddToWatchlistButton() {
		btAddToWatchlist.setText(getString(mVideoDetail.IsExistsInWatchList ? R.string.activity_video_detail_text_watchlist_minus
				: R.string.activity_video_detail_text_watchlist));
	}

	@Override
	public void onInterstitialDismiss() {
	}
}
