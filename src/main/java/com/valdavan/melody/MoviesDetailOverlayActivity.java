/*
 * Shows a pop-up with one video's thumbnail, title, duration and description, and lets the user
 * play it, open the full detail screen, or add it to or remove it from the watchlist.
 * initializeActivityComponents sets the layout and reads the "VideoId" extra, then a
 * MelodyController fetches the details and populateVideoDetail fills the views from the
 * controller's mVideo. Watchlist changes also go through the controller: updateSaveStatus and
 * removeFromWatchlistSuccess flip the stored flag and relabel the button. An ad banner is
 * requested on set-up and on each button click, targeted by the stored gender and birth date when
 * a gender is saved.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.Video;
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
 * This class is used to show the Video Details and playing of video can be done here.
 *
 */
public class MoviesDetailOverlayActivity extends BaseActivity  implements View.OnClickListener{

	private DisplayImageOptions options;
	private Typeface tfSemibold, tfRegular;
	/**
	 * Details from the last fetch. This is null until populateVideoDetail runs, and also when the
	 * controller returns none.
	 */
	private Video mVideo;
	private ImageLoader imageLoader;
	private String currentLocale;

	private ImageView ivThumb;
	private TextView tvTitle, tvDuration, tvDescription;
	private ProgressBar pbProgress;
	private Button btPlay, btMoreInfo, btAddToWatchlist;
    private AdView adView;
	/**
	 * Picks the Arabic or English title and description. It is read again on each set-up so a
	 * language change takes effect.
	 */
	private boolean isLocaleArabic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initializeActivityComponents();
		initializeAnalyticsTracker("Movies Detail Overlay Screen");
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		Locale curLocale = Locale.getDefault();
		// The first start only records the locale. A later start with a different locale sets the
		// layout and fetches the details again, so the views and text follow the new language.
		if (currentLocale == null) {
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		}
		else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)){
			currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
			// Language has changed, you react here.
			initializeActivityComponents();
		}

	}
	/**
	 * This method will initialize the activity related components.
	 */
	private void initializeActivityComponents(){
		prepareViews();
		
		isLocaleArabic = AppUtility.isLocaleArabic(this);
		// A missing extra gives id 0, which is still sent to the controller.
		retrieveVideoDetail(getIntent().getIntExtra("VideoId", 0));
	}
	
	/**
	 * This method will retrieve the video details for the given id
	 * @param videoId videoId
	 */
	private void retrieveVideoDetail(int videoId){
		// The second argument matches the name of populateVideoDetail below, which takes this
		// controller as its argument.
		MelodyController melodyController = new MelodyController(this, "populateVideoDetail");
		melodyController.retrieveVideoDetails(videoId);
	}

	/**
	 * This method will initialize the views
	 */
	private void prepareViews(){
		setContentView(R.layout.activity_video_detail_overlay);
		ivThumb = (ImageView) findViewById(R.id.activity_video_detail_overlay_iv_thumb);
		btPlay = (Button) findViewById(R.id.activity_video_detail_overlay_bt_play);
		btMoreInfo = (Button) findViewById(R.id.activity_video_detail_overlay_bt_more_info);
		btAddToWatchlist = (Button) findViewById(R.id.activity_video_detail_overlay_bt_watchlist);
		tvTitle = (TextView) findViewById(R.id.activity_video_detail_overlay_tv_title);
		tvDuration = (TextView) findViewById(R.id.activity_video_detail_overlay_tv_duration);
		tvDescription = (TextView) findViewById(R.id.activity_video_detail_overlay_tv_desc);
		pbProgress = (ProgressBar) findViewById(R.id.activity_video_detail_overlay_pb_progress);
        adView = (AdView)findViewById(R.id.adView);
		tfSemibold = AppUtility.getTypeFace(this, "ProximaNova-Semibold.otf");
		tfRegular = AppUtility.getTypeFace(this, "ProximaNova-Regular.otf");
		
		tvTitle.setTypeface(tfSemibold);
		tvDescription.setTypeface(tfRegular);
		
		// The play button gets this listener only when the is_Tablet resource is true; otherwise
		// its taps do not reach onClick.
		if (getResources().getBoolean(R.bool.is_Tablet))
			btPlay.setOnClickListener(this);
		btMoreInfo.setOnClickListener(this);
		btAddToWatchlist.setOnClickListener(this);

		// The loader and options are fetched each time the views are prepared, and
		// populateVideoDetail needs both to show the thumbnail.
		imageLoader = ImageDownloader.getImageDownloader(this).getLoader();

		options = AppUtility.getImageLoaderOptions(); 
			
		loadAds(adView);
	}
	
	/**
	 * This method will populate the data in the views
	 * @param melodyController
	 */
	public void populateVideoDetail(Object melodyController){
		mVideo = ((MelodyController) melodyController).mVideo;
		
		if(mVideo != null && mVideo.videoDetail != null){

			// The button label is set from IsExistsInWatchList first, so it reads correctly as
			// soon as the details arrive.
			updateAddToWatchlistButton();
			imageLoader.displayImage(mVideo.videoDetail.ThumbNail, ivThumb, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					pbProgress.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// On failure the spinner is always hidden. On completion it is hidden only
					// when the thumbnail URL is non-blank. A cancelled load leaves it as it is.
					pbProgress.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if(mVideo.videoDetail.ThumbNail != null && mVideo.videoDetail.ThumbNail.trim().length() > 0){
						pbProgress.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			
			// Title and description are set only when both language versions are present; if
			// either is null, the layout's text stays.
			if(mVideo.videoDetail.ArabicTitle != null && mVideo.videoDetail.EnglishTitle != null) 
				tvTitle.setText(isLocaleArabic?mVideo.videoDetail.ArabicTitle:mVideo.videoDetail.EnglishTitle);
			if(mVideo.videoDetail.ArabicDescription != null && mVideo.videoDetail.EnglishDescription != null) 
				tvDescription.setText(isLocaleArabic?mVideo.videoDetail.ArabicDescription:mVideo.videoDetail.EnglishDescription);
			// A blank or missing duration leaves the field unchanged; otherwise AppUtility formats
			// the raw value.
			if(mVideo.videoDetail.Duration != null && mVideo.videoDetail.Duration.trim().length() > 0)
				tvDuration.setText(AppUtility.getFormattedDuration(this, mVideo.videoDetail.Duration));
		}
	}

	@Override
	public void onClick(View v) {
		// Each click requests a fresh ad before handling the button.
		loadAds(adView);
		switch (v.getId()) {
		case R.id.activity_video_detail_overlay_bt_play:
			// Play, more info and the watchlist wait until the details have loaded.
			if (mVideo == null || mVideo.videoDetail == null)
				break;
			AppUtility.CheckForLoginToPlayVideo(this, mVideo.videoDetail.Id, mVideo.videoDetail.MovieUrl, mVideo.videoDetail.ThumbNail, mVideo.videoDetail.EnglishTitle);
			// The overlay closes after handing the video to CheckForLoginToPlayVideo.
			finish();
			break;
		case R.id.activity_video_detail_overlay_bt_more_info:
			if (mVideo == null || mVideo.videoDetail == null)
				break;
			// The detail screen gets the id, a movie flag and the localized Movies title as its
			// name, and the overlay closes behind it.
			Intent intentToDetail = new Intent(this, VideoDetailActivity.class);
			intentToDetail.putExtra("VideoId", mVideo.videoDetail.Id);
			intentToDetail.putExtra("isFromMovie", true);
			intentToDetail.putExtra("name", getString((R.string.action_bar_title_movies)));
			startActivity(intentToDetail);
			finish();
			break;
		case R.id.activity_video_detail_overlay_bt_watchlist:
			saveVideoToWatchList();
			// A watchlist click requests a second ad after the one at the start of onClick.
			loadAds(adView);
			break;
		case R.id.activity_video_detail_overlay_bt_share:
			// Share passes the whole detail object as the "Video" extra.
			Intent shareIntent = new Intent(this, ShareActivity.class);
			shareIntent.putExtra("Video", mVideo.videoDetail);
			startActivity(shareIntent);
			break;
		default:
			break;
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.language_select, menu);
	    return true;
	}
	
	/**
	 * This method will update the backend to save the selected video in the user watchlist
	 */
	private void saveVideoToWatchList(){
		if (mVideo == null || mVideo.videoDetail == null)
			return;
		// This toggles: a video already in the watchlist is removed, otherwise it is saved. Both
		// paths need a non-blank stored access token; without one, a login toast is shown and
		// nothing is sent.
		if(mVideo.videoDetail.IsExistsInWatchList) {
			
			if(SharedPreferencesUtils.getAccessToken(this).trim().length() <= 0){
				AppUtility.showLongToast(MoviesDetailOverlayActivity.this,
						getString(R.string.text_please_login));
				return;
			}
			MelodyController melodyController = new MelodyController(this, "removeFromWatchlistSuccess");
			// The controller name matches the removeFromWatchlistSuccess callback below.
			melodyController.removeFromWatchList(mVideo.videoDetail.Id, 0);
		} else {
			if(SharedPreferencesUtils.getAccessToken(this).trim().length() <= 0){
				AppUtility.showLongToast(MoviesDetailOverlayActivity.this,
						getString(R.string.text_please_login));
				return;
			}
			MelodyController melodyController = new MelodyController(this, "updateSaveStatus");
			melodyController.saveToWatchList(mVideo.videoDetail.Id);
		}
	}
	
	/**
	 * This method will update the saved status of a video
	 * @param melodyController
	 */
	public void updateSaveStatus(Object melodyController){
		// The flag changes only on ERRORCODE_NOERROR, but the button is relabelled either way, so
		// after an error it still shows the unchanged state.
		int error = ((MelodyController) melodyController).Error;
		if(error == MelodyController.ERRORCODE_NOERROR) 
			mVideo.videoDetail.IsExistsInWatchList = true;
		
		updateAddToWatchlistButton();
	}
	
	/**
	 * This method will update the save status after removing the video from the saved video list
	 * @param melodyController
	 */
	public void removeFromWatchlistSuccess(Object melodyController){
		// The same rule in reverse: only a successful removal clears the flag.
		int error = ((MelodyController) melodyController).Error;
		if(error == MelodyController.ERRORCODE_NOERROR) 
			mVideo.videoDetail.IsExistsInWatchList = false;
		
		updateAddToWatchlistButton();
	}
	
	/**
	 * This method will update the 'add to watchlist' - 'remove from watchlist' button text 
	 */
	public void updateAddToWatchlistButton(){
		// Expects mVideo.videoDetail to be set, as it is once populateVideoDetail's null check has
		// passed.
		if(mVideo.videoDetail.IsExistsInWatchList) 
			btAddToWatchlist.setText(getString(R.string.activity_video_detail_text_watchlist_minus));
		else 
			btAddToWatchlist.setText(getString(R.string.activity_video_detail_text_watchlist));

	}

	@Override
	protected void loadAds(AdView adView) {
		Log.d("Admob", "Reloading admob");
		AppBrain.init(this);
		AdRequest adRequest;

		// With a saved gender, the request carries it parsed as an integer, plus a birthday built
		// from the stored date. With no gender, a plain request is sent.
		if (!SharedPreferencesUtils.getGender(this).equals("")) {
				int googleGender = Integer.parseInt(SharedPreferencesUtils.getGender(this));
				String dob = SharedPreferencesUtils.getDOB(this);
				// Date of birth is stored as day/month/year
				String[] components = dob.split("/");
				Date bday = new Date();
				GregorianCalendar cal = new GregorianCalendar();
				// Calendar months start at zero, so "15/3/1990" becomes cal.set(1990, 2, 15),
				// which is 15 March. With fewer than three parts, the birthday stays the current
				// date and time.
				if (components.length > 2) {
					String strYear = components[2];
					String strMonth = components[1];
					String strDay = components[0];
					cal.set(Integer.parseInt(strYear), Integer.parseInt(strMonth) - 1, Integer.parseInt(strDay));
					bday = cal.getTime();
				}
			 adRequest = new AdRequest.Builder()
						.setGender(googleGender)
						.setBirthday(bday)
						.build();
		} else {
			 adRequest = new AdRequest.Builder()
					.build();
		}
		adView.loadAd(adRequest);
	}

    @Override
    public void onInterstitialDismiss() {

    }

}
