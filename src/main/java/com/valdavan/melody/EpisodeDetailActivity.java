/*
 * Shows one episode of a series and lets the user move to the episodes beside it in the list. The
 * episode list and the chosen id come from the launching intent. The episode is requested through
 * MelodyController, then its series using the SeriesID from that reply. Each request is paired
 * with a method name, and the public method of that name casts its argument back to
 * MelodyController and reads mVideo or Error from it. The mVideo field is filled by those replies
 * and read by the play, share and watchlist handlers, which do nothing useful until it is set.
 * When the default locale changes between starts, onStart inflates and fills the whole layout
 * again.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.VideoDetailGridAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.CastnCrew;
import com.valdavan.melody.model.Video;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.valdavan.melody.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity for one episode. It is its own click listener, so every tappable view, including the
 * action bar icons bound in prepareActionBar, is routed through the single onClick switch.
 */
public class EpisodeDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView				ivThumb;
	private ImageView				ivPlay;
	private ImageLoader				imageLoader;
	private DisplayImageOptions		options;
	private TextView				tvTitle;
	private Button					btMoreInfo;
	private Button					btRelated;
	private Button					btAddToWatchlist;
	private Button					btShare;

	private Button					btnShare;
	private TextView				tvDescription;
	private ListView				lvCastAndCrew;
	private ListView				lvDirectors;
	/**
	 * Episode list from the "SeriesEpisodes" extra. When it is null, loadThumbnailLayoutData
	 * leaves the related panel untouched.
	 */
	private VideoList				videoListObject;
	private TextView				tvCastAndCrew;
	private TextView				tvDirectors;
	private ScrollView				svVideoDescription;
	private LinearLayout			llThumbnails;
	private TextView				tvNoRelatedEpisodes;
	private ImageView				ivThumbnailFirst;
	private ImageView				ivThumbnailSecond;
	private ImageView				ivSingleThumbnail;
	/**
	 * Neighbour after the current episode (index + 1). prepareViews sets it to an empty
	 * VideoDetail until loadThumbnailLayoutData reaches its middle-of-list branch.
	 */
	private VideoDetail				videoDetailFirst;
	/**
	 * Neighbour before the current episode (index - 1), set up the same way as videoDetailFirst.
	 */
	private VideoDetail				videoDetailSecond;
	/**
	 * The only neighbour when the current episode is first or last in the list. It is assigned
	 * only in those branches.
	 */
	private VideoDetail				videoDetailSingle;
	private RelativeLayout			rlSingleThumbnailLayout;
	private LinearLayout			llThumbnailBothLayout;
	private TextView				tvSeasonOne;
	private TextView				tvSeasonTwo;

	private TextView				tvTitleOne;
	private TextView				tvTitleTwo;
	private ProgressBar				pbThumbnailFirst;
	private ProgressBar				pbThumbnailSecond;
	/**
	 * Refreshed on each onResume and read by populateVideoDetail and populateSeriesDetail to
	 * choose Arabic or English text. It is false before the first onResume.
	 */
	private boolean					isLocaleArabic;

	/**
	 * Id of the episode shown, from the "VideoId" extra, or 0 when the extra is absent.
	 */
	private int						episodeId;

	private ActionBar				abActionBar;
	private ImageView				ivSearch;
	private ImageView				ivMenu;
	private ImageView				ivLive;

	private Video	mVideo;
	private Video	mSeriesDetail;
	private TextView				tvSeasonSingle;
	private Typeface				tfSemibold;
	private Typeface				tfRegular;

	
	private TextView				tvTitleSingle;
	private TextView				tvSingerName;
	private TextView				tvSongDuration;

	private AdView					adView;

	/**
	 * Position of episodeId in videoListObject. If the id is not in the list, the search loop
	 * leaves the previous value, initially 0, so the episode is treated as the first one.
	 */
	private int				index = 0;
	
	/**
	 * String form of the default locale at the last onStart. It is null before the first start, so
	 * that first start only records it.
	 */
	private String 			currentLocale;

	private List<CastnCrew> directors;

	/**
	 * Tells showVideoThumbnails whether to reveal the one-thumbnail layout (true) or the
	 * two-thumbnail layout (false).
	 */
	private boolean			singleImage	= false;

	private String			hyphen;
	
	private String 			htmlFontOpenTag;
	private String 			htmlFontCloseTag;
	private ProgressBar pbThumbnailSingle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pieces used to build the episode lines. They are set before initializeActivityComponents
		// because loadThumbnailLayoutData concatenates them.
		hyphen = " - ";
		htmlFontOpenTag = "<font color=\"#ffffff\">";
		htmlFontCloseTag = "</font>";
		// Both extras must be read before initializeActivityComponents, which passes episodeId to
		// the request and searches the list for it.
		videoListObject = (VideoList) getIntent().getSerializableExtra("SeriesEpisodes");
		episodeId = getIntent().getIntExtra("VideoId", 0);
		initializeActivityComponents();
		
		initializeAnalyticsTracker("Episode Detail Screen");
	}
	
	/**
	 * The order matters: the layout must be inflated and prepareViews must bind the views, the
	 * image loader and its options before the request is sent and the thumbnails are filled. When
	 * onStart calls this again, a fresh layout is inflated, so resource strings are loaded for the
	 * new locale.
	 */
	private void initializeActivityComponents() {
		setContentView(R.layout.activity_episode_detail_mobile);
		prepareViews();
		retrieveVideoDetail(episodeId);
		loadThumbnailLayoutData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Locale curLocale = Locale.getDefault();
		if (currentLocale == null) {
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		} else {
			if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
				currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
				initializeActivityComponents();
			}
		}
	}
	/**
	 * Finds the episode's position and fills the related panel from its neighbours. Example with
	 * five episodes: at position 2, first is position 3 and second is position 1. At position 4,
	 * the single neighbour is position 3. At position 0, it is position 1. A one-episode list
	 * shows the no-related text instead. The end branches hide both layouts, leaving
	 * showVideoThumbnails to reveal the right one.
	 */
	private void loadThumbnailLayoutData() {
		if (videoListObject != null) {
			for (int i = 0; i < videoListObject.videoDetail.size(); i++) {
				if (videoListObject.videoDetail.get(i).Id == episodeId) {
					index = i;
					break;
				}
			}

			// The last-position test comes before the index == 0 test. A one-element list has
			// index 0 equal to size - 1, so it is caught here by the size != 1 check rather than
			// falling into the middle branch.
			if (index == videoListObject.videoDetail.size() - 1) {
				rlSingleThumbnailLayout.setVisibility(View.GONE);
				llThumbnailBothLayout.setVisibility(View.GONE);
				if (videoListObject.videoDetail.size() != 1) {
					singleImage = true;
					videoDetailSingle = videoListObject.videoDetail.get(index - 1);
					// In both branches the title view ends up hidden. The title appears instead
					// after the episode number in the season line.
					if (!(AppUtility.isLocaleArabic(this) ? videoDetailSingle.getArabicTitle() : videoDetailSingle.getEnglishTitle()).equals(AppUtility.stringAsBlank())
							&& (AppUtility.isLocaleArabic(this) ? videoDetailSingle.ArabicTitle : videoDetailSingle.EnglishTitle) != null) {
						tvTitleSingle.setVisibility(View.GONE);
						tvTitleSingle.setText(AppUtility.isLocaleArabic(this) ? videoDetailSingle.ArabicTitle : videoDetailSingle.EnglishTitle);
					} else {
						tvTitleSingle.setVisibility(View.GONE);
					}

					// Builds the white-font suffix_ep label plus the episode number, then " - "
					// and the localized title when the title is not blank. Example: EpisodeNumber
					// 3 with English title "Pilot" gives the label followed by "3 - Pilot", with
					// "3" in white.
					tvSeasonSingle.setText(
							Html.fromHtml(htmlFontOpenTag + getString(R.string.suffix_ep) + videoDetailSingle.EpisodeNumber + htmlFontCloseTag + (AppUtility.isLocaleArabic(this) ? (videoDetailSingle.getArabicTitle()
									.equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen + videoDetailSingle.ArabicTitle) : (videoDetailSingle.getEnglishTitle()
									.equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen + videoDetailSingle.EnglishTitle))));
					imageLoader.displayImage(videoDetailSingle.ThumbNail, ivSingleThumbnail, options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) { }
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Only a completed load hides the spinner. On a failed or cancelled
							// load it stays visible over the thumbnail.
							pbThumbnailSingle.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) { }
					});
				} else {
					tvNoRelatedEpisodes.setVisibility(View.VISIBLE);
				}
			} else if (index == 0) {
				if (videoListObject.videoDetail.size() != 1) {
					singleImage = true;
					rlSingleThumbnailLayout.setVisibility(View.GONE);
					llThumbnailBothLayout.setVisibility(View.GONE);
					videoDetailSingle = videoListObject.videoDetail.get(index + 1);
					if (!(AppUtility.isLocaleArabic(this) ? videoDetailSingle.getArabicTitle() : videoDetailSingle.getEnglishTitle()).equals(AppUtility.stringAsBlank())
							&& (AppUtility.isLocaleArabic(this) ? videoDetailSingle.ArabicTitle : videoDetailSingle.EnglishTitle) != null) {
						tvTitleSingle.setVisibility(View.GONE);
						tvTitleSingle.setText(AppUtility.isLocaleArabic(this) ? videoDetailSingle.ArabicTitle : videoDetailSingle.EnglishTitle);
					} else {
						tvTitleSingle.setVisibility(View.GONE);
					}

					tvSeasonSingle.setText(
							Html.fromHtml(htmlFontOpenTag + getString(R.string.suffix_ep) + videoDetailSingle.EpisodeNumber + htmlFontCloseTag + (AppUtility.isLocaleArabic(this) ? (videoDetailSingle.getArabicTitle()
									.equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen + videoDetailSingle.ArabicTitle) : (videoDetailSingle.getEnglishTitle()
									.equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen + videoDetailSingle.EnglishTitle))));
					imageLoader.displayImage(videoDetailSingle.ThumbNail, ivSingleThumbnail, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) { }

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							pbThumbnailSingle.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) { }
					});
				} else {
					tvNoRelatedEpisodes.setVisibility(View.VISIBLE);
				}
			} else {

				// Middle of the list: there are neighbours on both sides, so index ± 1 are always
				// valid here.
				videoDetailFirst = videoListObject.videoDetail.get(index + 1);
				videoDetailSecond = videoListObject.videoDetail.get(index - 1);
				singleImage = false;
				if (!(AppUtility.isLocaleArabic(this) ? videoDetailFirst.getArabicTitle() : videoDetailFirst.getEnglishTitle()).equals(AppUtility.stringAsBlank())
						&& (AppUtility.isLocaleArabic(this) ? videoDetailFirst.ArabicTitle : videoDetailFirst.EnglishTitle) != null) {
					tvTitleOne.setVisibility(View.GONE);
					tvTitleOne.setText(AppUtility.isLocaleArabic(this) ? videoDetailFirst.ArabicTitle : videoDetailFirst.EnglishTitle);
				} else {
					tvTitleOne.setVisibility(View.GONE);
				}
					
				tvSeasonOne.setText(
						Html.fromHtml(htmlFontOpenTag + getString(R.string.suffix_ep) + videoDetailFirst.EpisodeNumber + htmlFontCloseTag + (AppUtility.isLocaleArabic(this) ? (videoDetailFirst.getArabicTitle()
								.equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen + videoDetailFirst.ArabicTitle) : (videoDetailFirst.getEnglishTitle()
								.equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen + videoDetailFirst.EnglishTitle))));
				if (!(AppUtility.isLocaleArabic(this) ? videoDetailSecond.getArabicTitle() : videoDetailSecond.getEnglishTitle()).equals(AppUtility.stringAsBlank())
						&& (AppUtility.isLocaleArabic(this) ? videoDetailSecond.ArabicTitle : videoDetailSecond.EnglishTitle) != null) {
					tvTitleTwo.setVisibility(View.GONE);
					tvTitleTwo.setText(AppUtility.isLocaleArabic(this) ? videoDetailSecond.ArabicTitle : videoDetailSecond.EnglishTitle);
				} else {
					tvTitleTwo.setVisibility(View.GONE);
				}
				tvSeasonTwo.setText(
						Html.fromHtml(htmlFontOpenTag + getString(R.string.suffix_ep) + videoDetailSecond.EpisodeNumber + htmlFontCloseTag + (AppUtility.isLocaleArabic(this) ? (videoDetailSecond.getArabicTitle()
								.equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen + videoDetailSecond.ArabicTitle) : (videoDetailSecond.getEnglishTitle()
								.equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen + videoDetailSecond.EnglishTitle))));

				// Each thumbnail has its own listener, so each spinner is hidden independently
				// when its image arrives.
				imageLoader.displayImage(videoDetailFirst.ThumbNail, ivThumbnailFirst, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) { }
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						pbThumbnailFirst.setVisibility(View.INVISIBLE);
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) { }
				});
				imageLoader.displayImage(videoDetailSecond.ThumbNail, ivThumbnailSecond, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) { }
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						pbThumbnailSecond.setVisibility(View.INVISIBLE);
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) { }
				});
			}
		}

	}

	/**
	 * Binds every view and sets up fonts, click listeners and the shared image loader and options.
	 * The image loader and options must be ready before loadThumbnailLayoutData and
	 * populateVideoDetail call displayImage.
	 */
	private void prepareViews() {
		svVideoDescription = (ScrollView) findViewById(R.id.activity_video_detail_mobile_scroll_container);		
		llThumbnails = (LinearLayout) findViewById(R.id.activity_episode_detail_ll_thumbnails_view);
		tvNoRelatedEpisodes = (TextView) findViewById(R.id.activity_episode_detail_tv_no_related_videos);
		llThumbnailBothLayout = (LinearLayout) findViewById(R.id.activity_episode_detail_ll_two_thumbnail);
		rlSingleThumbnailLayout = (RelativeLayout) findViewById(R.id.activity_episode_detail_single_thumbnail_layout);
		tvSeasonOne = (TextView) findViewById(R.id.item_series_episodes_tv_season_first);
		tvSeasonTwo = (TextView) findViewById(R.id.item_series_episodes_tv_season_second);
		tvSeasonSingle = (TextView) findViewById(R.id.item_series_episodes_tv_season_single);
		tvTitleOne = (TextView) findViewById(R.id.item_series_episodes_tv_title_first);
		tvTitleTwo = (TextView) findViewById(R.id.item_series_episodes_tv_title_second);
		tvTitleSingle = (TextView) findViewById(R.id.item_series_episodes_tv_title_single);
		ivThumb = (ImageView) findViewById(R.id.activity_video_detail_iv_thumb);
		ivPlay = (ImageView) findViewById(R.id.activity_video_detail_iv_play);
		pbThumbnailSingle = (ProgressBar) findViewById(R.id.activity_episode_detail_single_thumbnail_progressbar);
		ivThumbnailFirst = (ImageView) findViewById(R.id.activity_episode_detail_ivThumbnailFirst);
		ivThumbnailSecond = (ImageView) findViewById(R.id.activity_episode_detail_ivThumbnailSecond);
		ivSingleThumbnail = (ImageView) findViewById(R.id.activity_episode_detail_single_thumbnail);
		// The one-thumbnail layout starts hidden. showVideoThumbnails reveals it only when
		// singleImage is set.
		rlSingleThumbnailLayout.setVisibility(View.GONE);
		pbThumbnailFirst = (ProgressBar) findViewById(R.id.activity_episode_pb_thumbnail1_progress);
		pbThumbnailSecond = (ProgressBar) findViewById(R.id.activity_episode_pb_thumbnail2_progress);
		btAddToWatchlist = (Button) findViewById(R.id.activity_video_detail_bt_watchlist);
		
		tvSingerName = (TextView) findViewById(R.id.activity_video_detail_tv_singer_name);
		tvSongDuration = (TextView) findViewById(R.id.activity_video_detail_tv_duration);	
		
		
		btShare = (Button) findViewById(R.id.activity_video_detail_bt_share);
		btMoreInfo = (Button) findViewById(R.id.activity_episode_detail_bt_more_info);
		tvTitle = (TextView) findViewById(R.id.activity_video_detail_tv_title);
		tvDescription = (TextView) findViewById(R.id.activity_video_detail_tv_desc);
		// These two fields are not declared here. onResume passes them to prepareMenuList, and the
		// menu icon case in onClick opens and closes the drawer with them.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_live_now_featured_vsv_listing);
		lvCastAndCrew = (ListView) findViewById(R.id.activity_video_detail_lv_cast_n_crew);
		tvCastAndCrew = (TextView) findViewById(R.id.activity_video_detail_tv_castncrew);
		lvDirectors = (ListView) findViewById(R.id.activity_video_detail_lv_producers);
		tvDirectors = (TextView) findViewById(R.id.activity_video_detail_tv_producers);
		adView = (AdView)findViewById(R.id.adView);
		btnShare = (Button)findViewById(R.id.activity_video_detail_bt_share1);
		btnShare.setOnClickListener(this);

		// Empty placeholders, so the two thumbnail click cases have an object to read an Id from
		// even before the middle-of-list branch assigns real neighbours.
		videoDetailFirst = new VideoDetail();
		videoDetailSecond = new VideoDetail();
		

		tfSemibold = AppUtility.getTypeFace(this, "ProximaNova-Semibold.otf");
		tfRegular = AppUtility.getTypeFace(this, "ProximaNova-Regular.otf");
		tvTitle.setTypeface(tfSemibold);
		tvCastAndCrew.setTypeface(tfSemibold);
		tvDirectors.setTypeface(tfSemibold);
		tvDescription.setTypeface(tfRegular);
		ivPlay.setOnClickListener(this);
		btAddToWatchlist.setOnClickListener(this);
		btShare.setOnClickListener(this);
		btMoreInfo.setOnClickListener(this);
		btRelated = (Button) findViewById(R.id.activity_video_detail_bt_related);
		btRelated.setOnClickListener(this);
		ivThumbnailFirst.setOnClickListener(this);
		ivThumbnailSecond.setOnClickListener(this);
		ivSingleThumbnail.setOnClickListener(this);
		
		imageLoader = ImageDownloader.getImageDownloader(this).getLoader();
		options = AppUtility.getImageLoaderOptions();
		
		loadAds(adView);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// After this, getIntent() returns the new intent. The episodeId and list fields read in
		// onCreate are not changed here.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAds(adView);
		prepareActionBar();
		prepareMenuList(mDrawerLayout, elvCategoryList);
		isLocaleArabic = AppUtility.isLocaleArabic(this);
		updateEpisodeDetailModelCall(episodeId);
	}
	
	private void updateEpisodeDetailModelCall(int videoId) {
		MelodyController melodyController = new MelodyController(this, "updateEpisodeDetailModel");
		melodyController.retrieveVideoDetails(videoId);
	}
	
	/**
	 * Replaces mVideo with the new reply, which may be null, without repainting any view. Later
	 * clicks, such as the watchlist toggle, use the refreshed data.
	 */
	public void updateEpisodeDetailModel(Object object) {
		MelodyController melody = (MelodyController) object;
		mVideo = melody.mVideo;
	}
	
	/**
	 * Hooks up the icons of the custom action bar view. The menu icon is always hidden. Tablets
	 * also hide search and centre the logo. Phones hide the live icon and pin search to the left
	 * edge, or to the right edge in Arabic, with the logo padding mirrored.
	 */
	private void prepareActionBar() {

		abActionBar = getSupportActionBar();
		setupActionBar(abActionBar);

		// Add Search Icon
		ivSearch = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_search);
		ivSearch.setOnClickListener(this);

		// Add Menu Icon
		ivMenu = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_menu);
		ivMenu.setOnClickListener(this);

		// Add Live Icon
		ivLive = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_tv);
		ivLive.setOnClickListener(this);

		ImageView ivLogo = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_logo);

		abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		abActionBar.setDisplayHomeAsUpEnabled(false);
		abActionBar.setDisplayShowHomeEnabled(false);
		abActionBar.setDisplayShowTitleEnabled(false);
		abActionBar.setDisplayUseLogoEnabled(false);
		
		ivMenu.setVisibility(View.GONE);
		// The is_Tablet boolean resource selects between the two arrangements.
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			ivMenu.setVisibility(View.GONE);
			ivSearch.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
			logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			ivLogo.setPaddingRelative(65, 0, 0, 0);
			
			RelativeLayout.LayoutParams searchLayoutParams = (RelativeLayout.LayoutParams) ivSearch.getLayoutParams();
			searchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
			
			searchLayoutParams.removeRule(RelativeLayout.START_OF);
		} else {
			ivLive.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
			logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			RelativeLayout.LayoutParams searchLayoutParams = (RelativeLayout.LayoutParams) ivSearch.getLayoutParams();
			
			// Arabic layouts mirror the phone arrangement: the logo padding moves to the right and
			// search aligns to the parent's right edge.
			if (AppUtility.isLocaleArabic(this)) {	
				ivLogo.setPadding(0, 0, 30, 0);
				searchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
			}
			else {
				ivLogo.setPadding(60, 0, 0, 0);
				searchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			
			searchLayoutParams.removeRule(RelativeLayout.RIGHT_OF);		
		}
	}

	/**
	 * Sends the first request. Its reply goes to populateVideoDetail, which then chains the series
	 * request.
	 */
	private void retrieveVideoDetail(int videoId) {
		MelodyController melodyController = new MelodyController(this, "populateVideoDetail");
		melodyController.retrieveVideoDetails(videoId);
	}

	/**
	 * Returns without changes when the reply has no episode. Otherwise it sets the watchlist icon,
	 * the duration (only when it is not blank), the series name as title and the thumbnail. It
	 * then requests the series using this episode's SeriesID.
	 */
	public void populateVideoDetail(Object object) {		
		MelodyController melody = (MelodyController) object;
		mVideo = melody.mVideo;
		if (mVideo != null && mVideo.videoDetail != null ){
		updateAddToWatchlistButton();
		if (!(mVideo.videoDetail.Duration.equals(AppUtility.stringAsBlank()))){
			tvSongDuration.setText(AppUtility.getFormattedDuration(EpisodeDetailActivity.this, mVideo.videoDetail.Duration));
		}
		tvTitle.setText(isLocaleArabic ? mVideo.videoDetail.SeriesNameArb : mVideo.videoDetail.SeriesName);

		// A NumberofSeasons of 0 or -1 leaves the subtitle as the layout set it. One season shows
		// only the episode. More than one season prefixes the season. Example: two seasons, Season
		// 1, EpisodeNumber 4, English title "Return" gives suffix_sp + "1 - " + suffix_ep + "4 -
		// Return".
		if (mVideo.videoDetail.NumberofSeasons != 0 && mVideo.videoDetail.NumberofSeasons != -1) {
			if (mVideo.videoDetail.NumberofSeasons == 1) {
				tvSingerName.setVisibility(View.VISIBLE);
				tvSingerName.setText(getString(R.string.suffix_ep) + mVideo.videoDetail.EpisodeNumber + (isLocaleArabic ? (mVideo.videoDetail.getArabicTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank()
						: hyphen + mVideo.videoDetail.ArabicTitle) : (mVideo.videoDetail.getEnglishTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank()
						: hyphen + mVideo.videoDetail.EnglishTitle)));
			} else {
				
				tvSingerName.setVisibility(View.VISIBLE);
				tvSingerName.setText(getString(R.string.suffix_sp) + mVideo.videoDetail.Season + hyphen + getString(R.string.suffix_ep)
						+ mVideo.videoDetail.EpisodeNumber + (isLocaleArabic ? (mVideo.videoDetail.getArabicTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank()
						: hyphen + mVideo.videoDetail.ArabicTitle) : (mVideo.videoDetail.getEnglishTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank()
						: hyphen + mVideo.videoDetail.EnglishTitle)));
			}
		}
		
		MelodyController melodyController = new MelodyController(this, "populateSeriesDetail");
		melodyController.retrieveSeriesDetail(mVideo.videoDetail.SeriesID);

		imageLoader.displayImage(mVideo.videoDetail.ThumbNail, ivThumb, options);
		}
	}

	/**
	 * Fills the description and the two people lists from the series reply.
	 */
	public void populateSeriesDetail(Object object) {
		MelodyController melody = (MelodyController) object;
		mSeriesDetail = melody.mVideo;			
		// A failed request leaves the description and cast as they were.
		if (mSeriesDetail == null || mSeriesDetail.videoDetail == null) {
			return;
		}
		// A null or blank description keeps whatever text the view already had.
		if ((isLocaleArabic ? mSeriesDetail.videoDetail.ArabicDescription : mSeriesDetail.videoDetail.EnglishDescription) != null
				&& (isLocaleArabic ? mSeriesDetail.videoDetail.ArabicDescription : mSeriesDetail.videoDetail.EnglishDescription).trim().length() != 0) {
			tvDescription.setText(isLocaleArabic ? mSeriesDetail.videoDetail.ArabicDescription : mSeriesDetail.videoDetail.EnglishDescription);
		}
		
		// People with ArtistRole 2 are split into their own directors list.
		directors = new ArrayList<CastnCrew>();
		for (CastnCrew cast : mSeriesDetail.videoDetail.CastAndCrew) {
			if (cast.ArtistRole == 2) {
				directors.add(cast);
			}
		}

		// This removes the directors from the series model's own list, so the cast list excludes
		// them. The same trimmed model is what the share case sends as "SeriesDetail".
		mSeriesDetail.videoDetail.CastAndCrew.removeAll(directors);

		// The cast header and list are shown only when someone remains. Nothing here hides them
		// when the list is empty.
		if (mSeriesDetail.videoDetail.CastAndCrew.size() > 0) {
			lvCastAndCrew.setAdapter(new VideoDetailGridAdapter(this, mSeriesDetail.videoDetail.CastAndCrew));
			tvCastAndCrew.setVisibility(View.VISIBLE);
			lvCastAndCrew.setVisibility(View.VISIBLE);
			setListViewHeight(lvCastAndCrew, true);
		}
		if (directors.size() > 0) {
			tvDirectors.setVisibility(View.VISIBLE);
			lvDirectors.setVisibility(View.VISIBLE);
			lvDirectors.setAdapter(new VideoDetailGridAdapter(this, directors));
			setListViewHeight(lvDirectors, true);
		} else {
			tvDirectors.setVisibility(View.GONE);
			lvDirectors.setVisibility(View.GONE);
		}
	}

	@Override
	public void onInterstitialDismiss() {
	}

	@Override
	public void onClick(View v) {
		// Every tap reloads the ad before the action runs.
		loadAds(adView);
		switch (v.getId()) {
		// Action Bar Actions
		case R.id.action_bar_live_now_featured_iv_menu:
			if (mDrawerLayout.isDrawerOpen(elvCategoryList)) {
				mDrawerLayout.closeDrawer(elvCategoryList);
			} else {
				mDrawerLayout.openDrawer(elvCategoryList);
			}
			break;
		case R.id.action_bar_live_now_featured_iv_search:
			AppUtility.navigateToVODSearchActivity(this);
			break;
		// The live icon opens the same search screen as the search icon.
		case R.id.action_bar_live_now_featured_iv_tv:
			Intent intentToSearch = new Intent(this, VODSearchActivity.class);
			startActivity(intentToSearch);
			break;

		case R.id.activity_video_detail_iv_play:
			// Without a loaded episode or its movie URL the user gets a toast and no playback starts.
			if(mVideo == null || mVideo.videoDetail == null || mVideo.videoDetail.MovieUrl == null){
				AppUtility.showShortToast(v.getContext(), getString(R.string.toast_alert_text_cannot_play));
			}else{
				AppUtility.CheckForLoginToPlayVideo(this, mVideo.videoDetail.Id, mVideo.videoDetail.MovieUrl, mVideo.videoDetail.ThumbNail, mVideo.videoDetail.EnglishTitle);
			}
			break;

		case R.id.activity_episode_detail_bt_more_info:
			showVideoDescription();
			break;

		case R.id.activity_video_detail_bt_related:
			showVideoThumbnails();
			break;

		case R.id.activity_video_detail_bt_watchlist:
			saveVideoToWatchList();
			break;

		case R.id.activity_video_detail_bt_share1:
			// Share does nothing until the episode has loaded; the series detail goes along once it has.
			if (mVideo == null || mVideo.videoDetail == null) {
				break;
			}
			Intent shareIntent = new Intent(this, ShareActivity.class);
			shareIntent.putExtra("Video", mVideo.videoDetail);
			shareIntent.putExtra("SeriesDetail", mSeriesDetail == null ? null : mSeriesDetail.videoDetail);
			startActivity(shareIntent);
			break;

		// Related thumbnails open a fresh copy of this screen for the tapped neighbour.
		case R.id.activity_episode_detail_ivThumbnailFirst:
			redirectToEpisode(videoDetailFirst.Id);
			break;
		case R.id.activity_episode_detail_ivThumbnailSecond:
			redirectToEpisode(videoDetailSecond.Id);
			break;
		case R.id.activity_episode_detail_single_thumbnail:
			redirectToEpisode(videoDetailSingle.Id);
			break;
		// Any other tapped view id gets the under-construction toast.
		default:
			AppUtility.showLongToast(v.getContext(), getString(R.string.text_under_construction));
			break;
		}

	}

	/**
	 * Passes the whole episode list along, so the new screen can find its own neighbours. No
	 * intent flags are set.
	 */
	private void redirectToEpisode(int videoId) {
		Intent intentToSeriesVideoDetail = new Intent(this, EpisodeDetailActivity.class);
		intentToSeriesVideoDetail.putExtra("VideoId", videoId);
		intentToSeriesVideoDetail.putExtra("SeriesEpisodes", videoListObject);
		startActivity(intentToSeriesVideoDetail);
	}

	/**
	 * Switches to the related panel. The button for the active panel is disabled and the other is
	 * enabled.
	 */
	private void showVideoThumbnails() {
		btRelated.setEnabled(false);
		btMoreInfo.setEnabled(true);
		svVideoDescription.setVisibility(View.GONE);
		llThumbnails.setVisibility(View.VISIBLE);
		if (singleImage) {
			rlSingleThumbnailLayout.setVisibility(View.VISIBLE);
		} else {
			llThumbnailBothLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Switches back to the description panel. The thumbnail layouts keep their visibility while
	 * their container is hidden.
	 */
	private void showVideoDescription() {
		btMoreInfo.setEnabled(false);
		btRelated.setEnabled(true);
		svVideoDescription.setVisibility(View.VISIBLE);
		llThumbnails.setVisibility(View.GONE);
	}

	private void saveVideoToWatchList() {

		// The button does nothing until the episode has loaded. It toggles: a saved episode is
		// removed, an unsaved one is saved. Either way it needs a non-blank access token,
		// otherwise the login prompt is shown.
		if (mVideo == null || mVideo.videoDetail == null) {
			return;
		}
		if (mVideo.videoDetail.IsExistsInWatchList) {
			if (SharedPreferencesUtils.getAccessToken(this).trim().length() > 0) {
				MelodyController melodyController = new MelodyController(this, "removeFromWatchlistSuccess");
				melodyController.removeFromWatchList(mVideo.videoDetail.Id, 0);
			} else {
				AppUtility.showLongToast(this, getString(R.string.text_please_login));
			}
		} else {
			if (SharedPreferencesUtils.getAccessToken(this).trim().length() > 0) {
				MelodyController melodyController = new MelodyController(this, "updateSaveStatus");
				melodyController.saveToWatchList(mVideo.videoDetail.Id);
			} else {
				AppUtility.showLongToast(this, getString(R.string.text_please_login));
			}
		}
	}

	/**
	 * The saved flag is set only when the controller reports ERRORCODE_NOERROR. The icon is
	 * redrawn either way, so it always matches the flag.
	 */
	public void updateSaveStatus(Object object) {
		MelodyController melodyController = (MelodyController) object;
		int error = melodyController.Error;
		if (error == MelodyController.ERRORCODE_NOERROR) {
			mVideo.videoDetail.IsExistsInWatchList = true;
		}
		updateAddToWatchlistButton();
	}

	/**
	 * The removal counterpart: the flag is cleared only on ERRORCODE_NOERROR, then the icon is
	 * redrawn.
	 */
	public void removeFromWatchlistSuccess(Object object) {
		MelodyController melodyController = (MelodyController) object;
		int error = melodyController.Error;
		if (error == MelodyController.ERRORCODE_NOERROR) {
			mVideo.videoDetail.IsExistsInWatchList = false;
		}
		updateAddToWatchlistButton();
	}

	/**
	 * Needs mVideo and its videoDetail to be set. Every caller reaches it only after a loaded
	 * episode.
	 */
	public void updateAddToWatchlistButton() {
		if (mVideo.videoDetail.IsExistsInWatchList) {
			btAddToWatchlist.setBackgroundResource(R.drawable.add_to_wishlist_box_minus);
		} else {
			btAddToWatchlist.setBackgroundResource(R.drawable.add_to_wishlist_box);
		}
	}

	/**
	 * Sizes a list to show all its rows at once, since it sits inside the description scroll view.
	 * Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. Passing false
	 * collapses the list to height 0.
	 */
	private void setListViewHeight(ListView listView, boolean selected) {
		if (selected) {
			ListAdapter listAdapter = listView.getAdapter();
			int numberOfItems = listAdapter.getCount();
			// Get total height of all items.
			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				View item = listAdapter.getView(itemPos, null, listView);
				// Each row gets wrap-content params and an unspecified measure of 0, 0, so it
				// reports its natural height.
				item.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				item.measure(0, 0);
				totalItemsHeight += item.getMeasuredHeight();
			}
			// Get total height of all item dividers.
			int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);
			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalItemsHeight + totalDividersHeight;
			listView.setLayoutParams(params);
			listView.requestLayout();

		} else {
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = 0;
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

}
