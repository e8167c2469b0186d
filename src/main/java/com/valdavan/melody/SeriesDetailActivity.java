/*
 * Displays one episode handed over in the "SeriesDetail" intent extra: its series title, a season
 * and episode label, a thumbnail, a description and a cast grid, plus play, more-info and
 * watchlist buttons. onCreate, and any later onStart that sees a changed default locale, rebuild
 * the layout through initializeActivityComponents, which binds views before populateVideoDetail
 * reads the extra. Network work goes through MelodyController objects built with the name of a
 * public method here (populateSeriesDetail, updateSaveStatus or removeSuccessFromWatchlist); that
 * method receives the controller and reads its result fields. The episode's IsExistsInWatchList
 * flag decides both the watchlist button label and which request a tap sends.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.SeriesDetailGridAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.Video;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.valdavan.melody.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Shows the Episode/Series details (Tv series and series) based on the episode in intent extras
 * 
 */

public class SeriesDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivThumb;
	private Button btPlay;
	private Button btAddToWatchlist;
	private Button btMoreInfo;
	private ProgressBar pbProgress;
	private VideoDetail mEpisodeVideo;
	private Video mSeriesDetail;
	private TextView tvTitle, tvSeason, tvDescription;
	private Typeface tfSemibold, tfRegular;
	private GridView gvCastAndCrew;
	/**
	 * Default locale as a string, recorded at the last onStart; null until the first onStart runs.
	 */
	private String currentLocale;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private AdView adView;

	/**
	 * The font tags wrap the episode part of the season label so Html.fromHtml renders it in
	 * white, and the hyphen separates label parts.
	 */
	private String hyphen = " - ";
	private String htmlFontOpenTag = "<font color=\"#ffffff\">";
	private String htmlFontCloseTag = " </font>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeActivityComponents();
		initializeAnalyticsTracker("Series Detail Screen");
	}

	// Check whether current device locale and app locale are same (check for app locale change)
	// If not change the current locale and initialize the activity components with new locale
	@Override
	protected void onStart() {
		super.onStart();
		Locale curLocale = Locale.getDefault();
		// The first onStart only records the locale, because onCreate has already built the views
		// in that locale.
		if (currentLocale == null) {
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		} else {
			if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
				currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
				// Rebuilds the whole layout, so every view field is replaced, the extra is read
				// again and a fresh series detail request is sent.
				initializeActivityComponents();
			}
		}
	}

	/**
	 * Initialize activity views
	 */
	private void initializeActivityComponents() {
		// setContentView must come first so the findViewById calls in prepareViews find views, and
		// prepareViews must precede populateVideoDetail, which uses those views and the image
		// loader.
		setContentView(R.layout.activity_series_detail);
		prepareViews();
		populateVideoDetail();
	}

	// Initialize the views present in activity layout
	private void prepareViews() {
		ivThumb = (ImageView) findViewById(R.id.activity_series_detail_iv_thumb);
		btPlay = (Button) findViewById(R.id.activity_series_detail_bt_play);
		btMoreInfo = (Button) findViewById(R.id.activity_series_detail_bt_more_info);
		btAddToWatchlist = (Button) findViewById(R.id.activity_series_detail_bt_watchlist);
		tvTitle = (TextView) findViewById(R.id.activity_series_detail_tv_title);
		tvSeason = (TextView) findViewById(R.id.activity_series_detail_tv_season);
		tvDescription = (TextView) findViewById(R.id.activity_series_detail_tv_desc);
		pbProgress = (ProgressBar) findViewById(R.id.activity_series_detail_pb_progress);
		gvCastAndCrew = (GridView) findViewById(R.id.activity_series_detail_gv_cast_n_crew);
		adView = (AdView) findViewById(R.id.adView);
		tfSemibold = AppUtility.getTypeFace(this, "ProximaNova-Semibold.otf");
		tfRegular = AppUtility.getTypeFace(this, "ProximaNova-Regular.otf");
		tvTitle.setTypeface(tfSemibold);
		tvDescription.setTypeface(tfRegular);
		tvSeason.setTypeface(tfRegular);
		// The play button gets this listener only on tablet layouts; elsewhere it is not wired
		// here.
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			btPlay.setOnClickListener(this);
		}
		btMoreInfo.setOnClickListener(this);
		btAddToWatchlist.setOnClickListener(this);
		// imageLoader and options must be set before populateVideoDetail displays the thumbnail.
		imageLoader = ImageDownloader.getImageDownloader(this).getLoader();
		options = AppUtility.getImageLoaderOptions();
		// Load banner ads
		loadAds(adView);
	}

	/**
	 * Populate the views with the values retrieved from intent
	 */
	public void populateVideoDetail() {
		mEpisodeVideo = (VideoDetail) getIntent().getSerializableExtra("SeriesDetail");
		// With no extra, nothing is filled in and no series detail request is sent.
		if (mEpisodeVideo != null) {
			updateAddToWatchlistButton();
			MelodyController melodyController = new MelodyController(this, "populateSeriesDetail");
			// The result arrives in populateSeriesDetail, which also reads mEpisodeVideo, so the
			// field must be assigned before this call.
			melodyController.retrieveSeriesDetail(mEpisodeVideo.SeriesID);

			// Format series title based on number of seasons in series
			if (mEpisodeVideo.NumberofSeasons == 1) {
				tvSeason.setText(Html.fromHtml(htmlFontOpenTag + getString(R.string.suffix_ep)
						+ mEpisodeVideo.EpisodeNumber + htmlFontCloseTag
						+ (AppUtility.isLocaleArabic(this) ? ((mEpisodeVideo.getArabicTitle().equalsIgnoreCase(AppUtility
								.stringAsBlank())) ? AppUtility.stringAsBlank() : hyphen + mEpisodeVideo.ArabicTitle)
								: ((mEpisodeVideo.getEnglishTitle().equalsIgnoreCase(AppUtility.stringAsBlank())) ? AppUtility
										.stringAsBlank() : hyphen + mEpisodeVideo.EnglishTitle))));
			} else {
				// Several seasons: Arabic shows title, episode and season in that order, and
				// English shows season, episode and title; a blank title is left out with its
				// hyphen.
				if (AppUtility.isLocaleArabic(this)) {

					tvSeason.setText(Html
							.fromHtml((mEpisodeVideo.getArabicTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility
									.stringAsBlank() : mEpisodeVideo.ArabicTitle + hyphen) + htmlFontOpenTag
									+ getString(R.string.suffix_ep) + mEpisodeVideo.EpisodeNumber + htmlFontCloseTag + hyphen
									+ getString(R.string.suffix_sp) + mEpisodeVideo.Season));

				} else {

					tvSeason.setText(Html.fromHtml(getString(R.string.suffix_sp)
							+ mEpisodeVideo.Season + hyphen + htmlFontOpenTag + getString(R.string.suffix_ep)
							+ mEpisodeVideo.EpisodeNumber + htmlFontCloseTag
							+ (mEpisodeVideo.getEnglishTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility
									.stringAsBlank() : hyphen + mEpisodeVideo.EnglishTitle)));
				}
			}
			tvTitle.setText(AppUtility.isLocaleArabic(this) ? mEpisodeVideo.SeriesNameArb : mEpisodeVideo.SeriesName);

			// Load episode thumbnail image using ImageLoader
			imageLoader.displayImage(mEpisodeVideo.ThumbNail, ivThumb, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					pbProgress.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					pbProgress.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The spinner is hidden on completion only when the thumbnail URL is
					// non-blank; a failure always hides it, and a cancel leaves it as it is.
					if (mEpisodeVideo.ThumbNail != null && mEpisodeVideo.ThumbNail.trim().length() > 0)
						pbProgress.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}

	}

	/**
	 * Populate the description and cast and crew with the retrieved series detail
	 * 
	 * @param object
	 */
	public void populateSeriesDetail(Object object) {
		// The controller carries the fetched series in its mVideo field.
		mSeriesDetail = ((MelodyController) object).mVideo;
		// The episode's own description is preferred when it is non-null and non-blank; otherwise
		// the series description is shown.
		if (AppUtility.isLocaleArabic(this)) {
			if (mEpisodeVideo.ArabicDescription != null) {
				if (mEpisodeVideo.ArabicDescription.trim().length() > 0) {
					tvDescription.setText(mEpisodeVideo.ArabicDescription);
				} else {
					tvDescription.setText(mSeriesDetail.videoDetail.ArabicDescription);
				}
			} else {
				tvDescription.setText(mSeriesDetail.videoDetail.ArabicDescription);
			}
		} else {
			if (mEpisodeVideo.EnglishDescription != null) {
				if (mEpisodeVideo.EnglishDescription.trim().length() > 0) {
					tvDescription.setText(mEpisodeVideo.EnglishDescription);
				} else {
					tvDescription.setText(mSeriesDetail.videoDetail.EnglishDescription);
				}
			} else {
				tvDescription.setText(mSeriesDetail.videoDetail.EnglishDescription);
			}
		}
		// The grid gets an adapter only for a non-empty cast list; otherwise it stays without one.
		if (mSeriesDetail.videoDetail.CastAndCrew != null && mSeriesDetail.videoDetail.CastAndCrew.size() > 0) {
			gvCastAndCrew.setAdapter(new SeriesDetailGridAdapter(this, mSeriesDetail.videoDetail.CastAndCrew));
		}

	}

	// Listener for ui elements click action
	@Override
	public void onClick(View view) {
		// Reload banner ad
		loadAds(adView);
		// The ad reload above runs on every click, before any branch.
		switch (view.getId()) {
		// Check login before playing the episode
		case R.id.activity_series_detail_bt_play:
			// Hands the episode's id, URL, thumbnail and English title to the login check, then
			// closes this screen.
			AppUtility.CheckForLoginToPlayVideo(this, mEpisodeVideo.Id, mEpisodeVideo.MovieUrl, mEpisodeVideo.ThumbNail,
					mEpisodeVideo.EnglishTitle);
			finish();
			break;

		// Navigate to series/Tv series more info screen
		case R.id.activity_series_detail_bt_more_info:
			navigateToSeriesInfoScreen();
			break;

		case R.id.activity_series_detail_bt_watchlist:
			saveVideoToWatchList();
			break;

		case R.id.activity_series_detail_bt_share:
			Intent shareIntent = new Intent(this, ShareActivity.class);
			shareIntent.putExtra("Video", mSeriesDetail.videoDetail);
			startActivity(shareIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Navigates user to series more info screen (Same screen is used for both Tv series and series)
	 */
	private void navigateToSeriesInfoScreen() {
		// Passes the same episode on to the more-info screen and finishes, so going back does not
		// return here.
		Intent intentToMoreInfo = new Intent(this, SeriesMoreInfoActivity.class);
		intentToMoreInfo.putExtra("SeriesDetail", mEpisodeVideo);
		startActivity(intentToMoreInfo);
        finish();
	}

	// Inflating menu options to action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.language_select, menu);
		return true;
	}

	/**
	 * Adds the episode to, or removes it from, the watchlist of logged in user
	 */
	private void saveVideoToWatchList() {
		// The flag selects removal or addition; either way a blank stored access token stops the
		// request and shows a login toast instead.
		if (mEpisodeVideo.IsExistsInWatchList) {
			if (SharedPreferencesUtils.getAccessToken(this).trim().length() > 0) {
				MelodyController melodyController = new MelodyController(this, "removeSuccessFromWatchlist");
				melodyController.removeFromWatchList(mEpisodeVideo.Id, 0);
			} else {
				AppUtility.showLongToast(this, getString(R.string.text_please_login));
			}
		} else {
			if (SharedPreferencesUtils.getAccessToken(this).trim().length() > 0) {
				MelodyController melodyController = new MelodyController(this, "updateSaveStatus");
				melodyController.saveToWatchList(mEpisodeVideo.Id);
			} else {
				AppUtility.showLongToast(this, getString(R.string.text_please_login));
			}
		}
	}

	/**
	 * Sets flag to true on successful addition to watchlist
	 * 
	 * @param object
	 */
	public void updateSaveStatus(Object object) {
		// The flag only becomes true on ERRORCODE_NOERROR, but the button label is refreshed in
		// both cases.
		int error = ((MelodyController) object).Error;
		if (error == MelodyController.ERRORCODE_NOERROR)
			mEpisodeVideo.IsExistsInWatchList = true;
		updateAddToWatchlistButton();
	}

    /**
     * Sets flag to false on removal from watchlist
     * 
     * @param object
     */
    public void removeSuccessFromWatchlist(Object object) {
    	// As with saving, the flag changes only on ERRORCODE_NOERROR, and the label is refreshed
    	// either way.
    	int error = ((MelodyController) object).Error;
    	if (error == MelodyController.ERRORCODE_NOERROR)
    		mEpisodeVideo.IsExistsInWatchList = false;
    	updateAddToWatchlistButton();
    }

	// Update the add to watchlist button based on it is existing in watchlist or not
	public void updateAddToWatchlistButton() {
		// Used at populate time and after each watchlist callback, so the label tracks the flag.
		if (mEpisodeVideo.IsExistsInWatchList) {
			btAddToWatchlist.setText(getString(R.string.activity_video_detail_text_watchlist_minus));
		} else {
			btAddToWatchlist.setText(getString(R.string.activity_video_detail_text_watchlist));
		}
	}

	@Override
	protected void loadAds(AdView adView) {
		Log.d("Admob", "Reloading admob");
		// AppBrain.init runs on every reload, because onClick calls this method for each tap.
		AppBrain.init(this);
		AdRequest adRequest;
		// Targeting is added only when a gender is stored; the stored gender string is parsed as
		// an int.
		if (!SharedPreferencesUtils.getGender(this).equals("")) {
			String dob = SharedPreferencesUtils.getDOB(this);
			// For example, "05/11/1990" splits into three parts, and set(1990, 10, 5) yields 5
			// November 1990 because Calendar months start at zero. With fewer than three parts,
			// dobDate keeps the current time.
			String[] date = dob.split("/");
			Date dobDate = new Date();
			GregorianCalendar dobCal = new GregorianCalendar();
			// Date of birth is stored as day/month/year
			if (date.length > 2) {
				String year = date[2];
				String month = date[1];
				String day = date[0];
				// Only year, month and day are set, so the calendar keeps the current time of day.
				dobCal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
				dobDate = dobCal.getTime();
			}
			adRequest = new AdRequest.Builder().setGender(Integer.parseInt(SharedPreferencesUtils.getGender(this))).setBirthday(dobDate)
					.build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}
		// Loads the banner with either the targeted or the plain request built above.
		adView.loadAd(adRequest);
	}

	/**
	 * Nothing happens when an interstitial is dismissed on this screen.
	 */
	@Override
	public void onInterstitialDismiss() {
	}
}
