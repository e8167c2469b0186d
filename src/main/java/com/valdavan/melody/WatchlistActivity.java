/*
 * Runs a watchlist screen made of a "last played" card and a list of saved videos, shown as a
 * ListView on phones and a GridView on tablets, with an edit mode switched from the action bar. On
 * every resume it creates MelodyController objects that are given the name of a method in this
 * class; the controller passes itself back to that method, which reads its mVideo, mVideoList or
 * mPosition field. populateLastPlayed fills the card and populateWatchlist binds the list, and the
 * click handlers then route each tapped item by series ID and video type to a series, episode or
 * movie screen or to playback. Removal results come back through updateWatchListRemoveStatus,
 * which edits the shared mVideoList in place and refreshes the list. Phone and tablet layouts bind
 * different views, so many branches check the is_Tablet resource and leave the other form factor's
 * fields unset.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.WatchListGridAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.CastnCrew;
import com.valdavan.melody.model.Video;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;
import java.util.Locale;

public class WatchlistActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * tvEdit is looked up in the action bar's custom view by prepareActionBar, not in the content
	 * layout, so it exists only after that method has run.
	 */
	private TextView tvNoVideos, tvTitle, tvSingerName, tvWatchListLabel, tvEdit, tvNoLastVideos;
	private TextView tvLastPlayedTitle, tvLastPlayedDuration, tvLastPlayedEpisode, tvLastPlayedLabel;

	private DrawerLayout mDrawerLayout;
	private CenterLockVerticalScrollview elvCategoryList;
	/**
	 * Bound only on tablets; lvWatchList is bound only on phones, and each code path uses just the
	 * one that matches is_Tablet.
	 */
	private GridView clhsvWatchlist;
	private ImageView ivMenu, ivSearch, ivLive, ivSeparator, ivLastPlayedThumb;
	private ActionBar abActionBar;
	private ProgressBar pbLastPlayedProgress;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private Typeface tfSemiBold;
	private boolean isTablet;
	/**
	 * Flipped by the edit button and passed into every new adapter, so a list rebuilt on resume or
	 * after a removal keeps the current mode.
	 */
	private boolean isEditableModeOn;
	private Video mLastPlayedVideo;
	private View lastPlayedLayoutView;
	/**
	 * Row positions in onItemClick and removeDeletedDataAndReloadList index this object's
	 * videoDetail list, so it must be the same list the adapter is showing.
	 */
	private VideoList mVideoList;
	/**
	 * Kept on phones so edit mode changes and removals can update the existing adapter instead of
	 * replacing it.
	 */
	private WatchListGridAdapter watchListGridAdapter;
	private ListView lvWatchList;
	/**
	 * String form of the default locale at the last build; onStart compares against it to detect a
	 * language change.
	 */
	private String currentLocale;
	private AdView adView;
	private VideoList mVideoListComplete;
	/**
	 * Set before the asynchronous episode request so getSeriesEpisodes knows which episode to open
	 * when the result arrives.
	 */
	private int mSelectedVideoId;
	private MelodyController melodyController;
	private boolean isArabic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prepareViews must run before prepareActionBar and both before onResume, since the
		// callbacks and click handlers use the views and tvEdit they bind.
		initializeAnalyticsTracker("Watchlist Screen");
		isArabic = AppUtility.isLocaleArabic(this);
		prepareViews();
		prepareActionBar();

	}

	@Override
	protected void onStart() {
		super.onStart();
		Locale curLocale = Locale.getDefault();
		// The first start only records the locale. On a later start, a default locale whose string
		// differs from the stored one, for example after switching the device from English to
		// Arabic, rebuilds the whole screen.
		if (currentLocale == null) {
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		} else if (!(currentLocale.equalsIgnoreCase((AppUtility.stringAsBlank() + curLocale)))) {
			currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
			// Rebuilding calls setContentView again, so every view field is rebound and the action
			// bar views must be looked up again too.
			prepareViews();
			prepareActionBar();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests are issued on every resume, so the card and the list are reloaded each
		// time the screen returns to the front.
		retrieveLastPlayed();
		retrieveWatchlist();
		prepareMenuList(mDrawerLayout, elvCategoryList);
		loadAds(adView);
	}

	protected void navigateUserToMoviesScreen() {
		Intent intentToMovies = new Intent(WatchlistActivity.this, MoviesListingActivity.class);
		startActivity(intentToMovies);
	}

	private void prepareViews() {
		// Replaces any previous view hierarchy; all content view fields below are rebound from
		// this layout.
		setContentView(R.layout.activity_watchlist);

		isTablet = getResources().getBoolean(R.bool.is_Tablet);

		lastPlayedLayoutView = findViewById(R.id.activity_watchlist_item_last_played);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		tvWatchListLabel = (TextView) findViewById(R.id.activity_watchlist_tv_label);
		tvLastPlayedLabel = (TextView) findViewById(R.id.item_last_played_tv_label);
		elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_watchlist_vsv_listing);

		tvLastPlayedTitle = (TextView) findViewById(R.id.item_last_played_tv_title);
		tvLastPlayedDuration = (TextView) findViewById(R.id.item_last_played_tv_duration);
		tvSingerName = (TextView) findViewById(R.id.item_last_played_tv_singer_name);
		// The episode number view is only looked up on phones; only the phone branches of
		// populateLastPlayed write to it.
		if (!isTablet) {
			tvLastPlayedEpisode = (TextView) findViewById(R.id.item_last_played_tv_episode_number);
		}
		ivLastPlayedThumb = (ImageView) findViewById(R.id.item_last_played_iv_image);
		pbLastPlayedProgress = (ProgressBar) findViewById(R.id.item_last_played_pb_progress);

		tvNoVideos = (TextView) findViewById(R.id.activity_watchlist_tv_no_videos);
		tvNoVideos.setText(getString(R.string.activity_live_now_featured_text_no_videos));

		adView = (AdView) findViewById(R.id.adView);

		tvNoLastVideos = (TextView) findViewById(R.id.item_last_played_tv_last_no_video);

		// Chooses the grid or list view according to the form factor, matching the checks in
		// populateWatchlist and setEditableMode.
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			clhsvWatchlist = (GridView) findViewById(R.id.activity_watchlist_clhsv_watchlist);
		} else {
			lvWatchList = (ListView) findViewById(R.id.activity_watchlist_lv_watchlist);
		}

		imageLoader = ImageDownloader.getImageDownloader(this).getLoader();
		options = AppUtility.getImageLoaderOptions();

		tfSemiBold = AppUtility.getTypeFace(this, "ProximaNova-Semibold.otf");

		tvLastPlayedTitle.setTypeface(tfSemiBold);
		tvWatchListLabel.setTypeface(tfSemiBold);
		tvLastPlayedLabel.setTypeface(tfSemiBold);
		// The null check guards the duration view in case the inflated layout lacks it.
		if (tvLastPlayedDuration != null) {
			tvLastPlayedDuration.setTypeface(tfSemiBold);
		}

	}

	private void retrieveLastPlayed() {
		// A new controller is made per request; the string names the method of this class that
		// receives the result.
		MelodyController melodyController = new MelodyController(this, "populateLastPlayed");
		melodyController.retrieveLastPlayedVideo();
	}

	private void retrieveWatchlist() {
		MelodyController melodyController = new MelodyController(this, "populateWatchlist");
		melodyController.retrieveWatchlist();
	}

	/*
	 * Callback invoked by name from MelodyController.
	 */
	public void populateLastPlayed(Object object) {
		// The controller passes itself as the argument, and the last-played video is read from its
		// mVideo field.
		mLastPlayedVideo = ((MelodyController) object).mVideo;
		// A null video leaves the card unchanged. A video without detail shows the "no last video"
		// text instead.
		if (mLastPlayedVideo != null) {
			if (mLastPlayedVideo.videoDetail != null) {
				tvNoLastVideos.setVisibility(View.INVISIBLE);
				// On tablets the duration view is reused as a subtitle: the singer for music, the
				// episode label for episodes, and blank text for other types. For episode 5 it
				// shows the suffix_ep string followed by 5.
				if (isTablet) {
					if (mLastPlayedVideo.videoDetail.VideoType == AppConstants.VIDEOTYPE_MUSIC) {
						List<CastnCrew> castnCrewList = mLastPlayedVideo.videoDetail.getCastAndCrew();
						// Only the first cast entry is checked for the singer role
						int position = 0;
						// The size check avoids an index error on an empty cast list; if the first
						// entry is not a singer, the text is left as it was.
						if (position < castnCrewList.size() && castnCrewList.get(position).ArtistRole == AppConstants.ARTIST_SINGER) {
							tvLastPlayedDuration.setText(AppUtility
									.isLocaleArabic(this) ? castnCrewList
									.get(position).ArtistArabicName : castnCrewList
									.get(position).ArtistEnglishName);
						}

					} else if (mLastPlayedVideo.videoDetail.VideoType == AppConstants.VIDEOTYPE_EPISODES) {
						tvLastPlayedDuration.setText(getString(R.string.suffix_ep)
								+ mLastPlayedVideo.videoDetail.EpisodeNumber);
					} else {
						tvLastPlayedDuration.setText(AppUtility.stringAsBlank());
					}
				} else {
					// On phones the view shows the duration, formatted by AppUtility in Arabic or
					// as the raw value, a space and the minutes string in English, so "95" becomes
					// "95 " plus that string. A null or blank duration leaves the text unchanged.
					if (AppUtility.isLocaleArabic(this)) {
						if (tvLastPlayedDuration != null && mLastPlayedVideo.videoDetail.Duration != null
								&& !(mLastPlayedVideo.videoDetail.Duration.equals(AppUtility.stringAsBlank()))) {
							tvLastPlayedDuration.setText(AppUtility.getFormattedDurationWithoutRuntime(this,
									mLastPlayedVideo.videoDetail.Duration));
						}
					} else {
						if (tvLastPlayedDuration != null && mLastPlayedVideo.videoDetail.Duration != null
								&& !(mLastPlayedVideo.videoDetail.Duration.equals(AppUtility.stringAsBlank()))) {
							tvLastPlayedDuration.setText(mLastPlayedVideo.videoDetail.Duration
									+ " "
									+ getResources().getString(R.string.MINUTES_ENGLISH_CONSTANT));
						}
					}

				}

				// Click listeners are attached only once a video with detail exists, because
				// onClick reads mLastPlayedVideo.videoDetail without checking it.
				ivLastPlayedThumb.setOnClickListener(this);
				lastPlayedLayoutView.setOnClickListener(this);

				// The progress bar is shown when loading starts and is hidden only on completion
				// with a non-blank thumbnail URL; after a failure it stays visible.
				imageLoader.displayImage(mLastPlayedVideo.videoDetail.ThumbNail, ivLastPlayedThumb, options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								pbLastPlayedProgress.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

								pbLastPlayedProgress.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

								if (mLastPlayedVideo.videoDetail.ThumbNail != null
										&& mLastPlayedVideo.videoDetail.ThumbNail.trim().length() > 0) {
									pbLastPlayedProgress.setVisibility(View.INVISIBLE);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
				// Episodes are titled by series name. The tablet sets it directly, while the phone
				// hides the title when the name is blank and otherwise also fills the episode
				// view. Both equals calls require the name fields to be non-null.
				if (mLastPlayedVideo.videoDetail.VideoType == AppConstants.VIDEOTYPE_EPISODES) {
					if (isTablet) {
						tvLastPlayedTitle.setText(AppUtility
								.isLocaleArabic(this) ? mLastPlayedVideo.videoDetail.SeriesNameArb
								: mLastPlayedVideo.videoDetail.SeriesName);
					} else {
						if (AppUtility.isLocaleArabic(this)) {
							if (mLastPlayedVideo.videoDetail.SeriesNameArb.equals(AppUtility.stringAsBlank())) {
								tvLastPlayedTitle.setText(AppUtility.stringAsBlank());
								tvLastPlayedTitle.setVisibility(View.GONE);
							} else {
								tvLastPlayedTitle.setVisibility(View.VISIBLE);
								tvLastPlayedTitle.setText(mLastPlayedVideo.videoDetail.SeriesNameArb);
								tvLastPlayedEpisode
										.setText(getString(R.string.suffix_ep)
												+ mLastPlayedVideo.videoDetail.EpisodeNumber);
							}
						} else {
							if (mLastPlayedVideo.videoDetail.SeriesName.equals(AppUtility.stringAsBlank())) {
								tvLastPlayedTitle.setText(AppUtility.stringAsBlank());
								tvLastPlayedTitle.setVisibility(View.GONE);
							} else {
								tvLastPlayedTitle.setVisibility(View.VISIBLE);
								tvLastPlayedTitle.setText(mLastPlayedVideo.videoDetail.SeriesName);
								tvLastPlayedEpisode
										.setText(getString(R.string.suffix_ep)
												+ mLastPlayedVideo.videoDetail.EpisodeNumber);
							}
						}
					}

				} else {
					// Other types are titled by the localized video title and are hidden when that
					// title is blank. Music also shows the first cast entry's name in the singer
					// view when that entry has the singer role.
					if (AppUtility.isLocaleArabic(this)) {
						if (mLastPlayedVideo.videoDetail.ArabicTitle.equals(AppUtility.stringAsBlank())) {
							tvLastPlayedTitle.setText(AppUtility.stringAsBlank());
							tvLastPlayedTitle.setVisibility(View.GONE);
						} else {
							tvLastPlayedTitle.setVisibility(View.VISIBLE);
							tvLastPlayedTitle.setText(mLastPlayedVideo.videoDetail.ArabicTitle);
						}
						if (mLastPlayedVideo.videoDetail.VideoType == AppConstants.VIDEOTYPE_MUSIC) {
							List<CastnCrew> castnCrewList = mLastPlayedVideo.videoDetail.getCastAndCrew();
							int position = 0;
							if (position < castnCrewList.size() && castnCrewList.get(position).ArtistRole == AppConstants.ARTIST_SINGER) {
								tvSingerName.setText(AppUtility
										.isLocaleArabic(this) ? castnCrewList
										.get(position).ArtistArabicName
										: castnCrewList.get(position).ArtistEnglishName);
							}

						}
					} else {
						if (mLastPlayedVideo.videoDetail.EnglishTitle.equals(AppUtility.stringAsBlank())) {
							tvLastPlayedTitle.setText(AppUtility.stringAsBlank());
							tvLastPlayedTitle.setVisibility(View.GONE);
						} else {
							tvLastPlayedTitle.setVisibility(View.VISIBLE);
							tvLastPlayedTitle.setText(mLastPlayedVideo.videoDetail.EnglishTitle);
						}
						if (mLastPlayedVideo.videoDetail.VideoType == AppConstants.VIDEOTYPE_MUSIC) {
							List<CastnCrew> castnCrewList = mLastPlayedVideo.videoDetail.getCastAndCrew();
							int position = 0;
							if (position < castnCrewList.size() && castnCrewList.get(position).ArtistRole == AppConstants.ARTIST_SINGER) {
								tvSingerName.setText(AppUtility
										.isLocaleArabic(this) ? castnCrewList
										.get(position).ArtistArabicName
										: castnCrewList.get(position).ArtistEnglishName);
							}

						}
					}
				}
			} else {
				// The controller returned a video with no detail, so the card shows its "no last
				// video" text.
				tvNoLastVideos.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 * Callback invoked by name from MelodyController.
	 */
	public void populateWatchlist(Object object) {
		// The watchlist is read from the controller's mVideoList; a null list or a null
		// videoDetail leaves the screen unchanged.
		mVideoList = ((MelodyController) object).mVideoList;
		if (mVideoList != null && mVideoList.videoDetail != null) {
			// The edit button only responds when there is at least one video; a null listener
			// stops it from toggling edit mode on an empty list.
			if (mVideoList.videoDetail.size() > 0) {
				tvNoVideos.setVisibility(View.INVISIBLE);
				tvEdit.setOnClickListener(this);
			} else {
				tvNoVideos.setVisibility(View.VISIBLE);
				tvEdit.setOnClickListener(null);
			}
			// Both branches build a fresh adapter with the current edit flag. Only the phone
			// adapter is kept in a field, and only the phone list gets the item click listener.
			if (getResources().getBoolean(R.bool.is_Tablet)) {
				clhsvWatchlist.setAdapter(new WatchListGridAdapter(WatchlistActivity.this, mVideoList.videoDetail,
						isEditableModeOn));
			} else {
				watchListGridAdapter = new WatchListGridAdapter(WatchlistActivity.this, mVideoList.videoDetail,
						isEditableModeOn);
				lvWatchList.setAdapter(watchListGridAdapter);
				lvWatchList.setOnItemClickListener(this);
			}

		}
	}

	private void prepareActionBar() {
		// The views below live in the custom view installed by setupActionBar, so this has to run
		// after it.
		abActionBar = getSupportActionBar();
		setupActionBar(abActionBar);

		ivMenu = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_menu);
		ivMenu.setOnClickListener(this);

		tvTitle = (TextView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_tv_title);
		ivSeparator = (ImageView) abActionBar.getCustomView().findViewById(
				R.id.action_bar_live_now_featured_iv_separator);
		tvEdit = (TextView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_tv_edit);

		ivSearch = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_search);
		ivSearch.setOnClickListener(this);

		tvTitle.setVisibility(View.VISIBLE);
		ivSeparator.setVisibility(View.VISIBLE);
		tvEdit.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.melody_option_menu_text_watchlist));
		// Only the custom view is shown; the home icon, title and logo are turned off.
		abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		abActionBar.setDisplayHomeAsUpEnabled(false);
		abActionBar.setDisplayShowHomeEnabled(false);
		abActionBar.setDisplayShowTitleEnabled(false);
		abActionBar.setDisplayUseLogoEnabled(false);

		ivLive = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_live_now_featured_iv_tv);
		ivLive.setOnClickListener(this);

		// The menu icon is hidden on both form factors. Tablets also hide the live and search
		// icons, while phones hide only the live icon and keep search.
		ivMenu.setVisibility(View.GONE);

		if (getResources().getBoolean(R.bool.is_Tablet)) {
			ivMenu.setVisibility(View.GONE);
			ivLive.setVisibility(View.GONE);
			ivSearch.setVisibility(View.GONE);
		} else {
			ivLive.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivSearch.getLayoutParams();

			// In Arabic on phones the title gets a right margin of 30 pixels, since setMargins
			// takes pixel values.
			if (AppUtility.isLocaleArabic(this)) {
				layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
				layoutParams.setMargins(0, 0, 30, 0);
			}
		}
	}

	/*
	 * Callback invoked by name from MelodyController.
	 */
	public void getSeriesEpisodes(Object object) {

		// Receives the season's episode list and opens the episode screen on the episode stored in
		// mSelectedVideoId. Putting the VideoList into the Intent requires it to be Serializable
		// or Parcelable.
		mVideoListComplete = ((MelodyController) object).mVideoList;

		Intent intentToEpisodeDetailActivity = new Intent(this, EpisodeDetailActivity.class);
		intentToEpisodeDetailActivity.putExtra("VideoId", mSelectedVideoId);
		intentToEpisodeDetailActivity.putExtra("SeriesEpisodes", mVideoListComplete);
		startActivity(intentToEpisodeDetailActivity);
	}

	public void retrieveSeriesEpisodes(int seriesId, int seasonId) {
		// The result arrives through getSeriesEpisodes, named by the string passed here.
		melodyController = new MelodyController(this, "getSeriesEpisodes");
		melodyController.retrieveSeriesEpisodeswithSeasonId(seriesId, seasonId);
	}

	@Override
	public void onClick(View v) {
		// Ads are reloaded on every click before the click itself is handled.
		loadAds(adView);
		switch (v.getId()) {
		case R.id.action_bar_live_now_featured_iv_menu:

			if (mDrawerLayout.isDrawerOpen(elvCategoryList)) {
				mDrawerLayout.closeDrawer(elvCategoryList);
			} else {
				mDrawerLayout.openDrawer(elvCategoryList);
			}
			break;

		case R.id.item_last_played_iv_image:
		case R.id.activity_watchlist_item_last_played:

			// The series check comes first, so any item with a positive SeriesID takes the series
			// route whatever its type. Tablets open the series info screen with the full detail.
			// Phones fetch the season's episodes and open the episode screen from
			// getSeriesEpisodes. Movies open the detail screen by Id; music plays through the
			// login check, or shows a toast when it has no URL; other types do nothing.
			if (mLastPlayedVideo.videoDetail.SeriesID > 0) {

				if (getResources().getBoolean(R.bool.is_Tablet)) {
					Intent intentToSeriesDetail = new Intent(this, SeriesMoreInfoActivity.class);
					intentToSeriesDetail.putExtra("SeriesDetail", mLastPlayedVideo.videoDetail);
					startActivity(intentToSeriesDetail);
				} else {
					mSelectedVideoId = mLastPlayedVideo.videoDetail.Id;

					retrieveSeriesEpisodes(mLastPlayedVideo.videoDetail.SeriesID, mLastPlayedVideo.videoDetail.Season);

				}

			} else if (mLastPlayedVideo.videoDetail.VideoType == AppConstants.VIDEOTYPE_MOVIE) {

				Intent intentToDetail;
				if (getResources().getBoolean(R.bool.is_Tablet)) {
					intentToDetail = new Intent(this, VideoDetailActivity.class);
				} else {
					intentToDetail = new Intent(this, VideoDetailActivity.class);
				}
				intentToDetail.putExtra("VideoId", mLastPlayedVideo.videoDetail.Id);
				intentToDetail.putExtra("name", getString(R.string.action_bar_title_movies));
				startActivity(intentToDetail);
			} else if (mLastPlayedVideo.videoDetail.VideoType == AppConstants.VIDEOTYPE_MUSIC) {
				if (mLastPlayedVideo.videoDetail.MovieUrl == null) {
					AppUtility.showShortToast(WatchlistActivity.this, getString(R.string.toast_alert_text_cannot_play));
				} else {
					AppUtility.CheckForLoginToPlayVideo(this, mLastPlayedVideo.videoDetail.Id,
							mLastPlayedVideo.videoDetail.MovieUrl, mLastPlayedVideo.videoDetail.ThumbNail,
							mLastPlayedVideo.videoDetail.EnglishTitle);
				}
			}
			break;

		case R.id.action_bar_live_now_featured_iv_tv:
			// The live icon opens the search screen directly, while the search icon below goes
			// through AppUtility's navigation helper.
			Intent intentToSearch = new Intent(this, VODSearchActivity.class);
			startActivity(intentToSearch);
			break;

		case R.id.action_bar_live_now_featured_iv_search:
			AppUtility.navigateToVODSearchActivity(WatchlistActivity.this);
			break;

		case R.id.action_bar_live_now_featured_tv_edit:
			// Toggles the flag, then applies it to the button label and the list.
			isEditableModeOn = (isEditableModeOn) ? false : true;
			setEditableMode(isEditableModeOn);
			break;

		}
	}

	private void setEditableMode(boolean isEditableOn) {
		// The label reads "Done" while editing and "Edit" otherwise. Tablets rebuild the grid
		// adapter because none is stored; phones update the stored adapter and invalidateViews
		// redraws the visible rows. Both branches need mVideoList and the adapter to have been set
		// by populateWatchlist.
		tvEdit.setText((isEditableOn) ? getString(R.string.text_done) : getString(R.string.text_edit));
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			clhsvWatchlist.setAdapter(new WatchListGridAdapter(WatchlistActivity.this, mVideoList.videoDetail,
					isEditableOn));
		} else {
			watchListGridAdapter.setEdit(isEditableOn);
			lvWatchList.invalidateViews();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		loadAds(adView);
		// The position indexes mVideoList.videoDetail and follows the same routing as the
		// last-played card in onClick.
		if (mVideoList.videoDetail.get(position).SeriesID > 0) {

			if (getResources().getBoolean(R.bool.is_Tablet)) {
				Intent intentToSeriesDetail = new Intent(this, SeriesMoreInfoActivity.class);
				intentToSeriesDetail.putExtra("SeriesDetail", mVideoList.videoDetail.get(position));
				startActivity(intentToSeriesDetail);
			} else {
				mSelectedVideoId = mVideoList.videoDetail.get(position).Id;

				retrieveSeriesEpisodes(mVideoList.videoDetail.get(position).SeriesID, mVideoList.videoDetail
						.get(position).Season);

			}
		} else if (mVideoList.videoDetail.get(position).VideoType == AppConstants.VIDEOTYPE_MOVIE) {

			Intent intentToDetail;
			if (getResources().getBoolean(R.bool.is_Tablet)) {
				intentToDetail = new Intent(this, VideoDetailActivity.class);
			} else {
				intentToDetail = new Intent(this, VideoDetailActivity.class);
			}
			intentToDetail.putExtra("VideoId", mVideoList.videoDetail.get(position).Id);
			intentToDetail.putExtra("name", getString(R.string.action_bar_title_movies));
			startActivity(intentToDetail);
		} else if (mVideoList.videoDetail.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {
			if (mVideoList.videoDetail.get(position).MovieUrl == null) {
				AppUtility.showShortToast(WatchlistActivity.this, getString(R.string.toast_alert_text_cannot_play));
			} else {
				AppUtility.CheckForLoginToPlayVideo(this, mVideoList.videoDetail.get(position).Id,
						mVideoList.videoDetail.get(position).MovieUrl, mVideoList.videoDetail.get(position).ThumbNail,
						mVideoList.videoDetail.get(position).EnglishTitle);
			}
		}

	}

	@Override
	public void onInterstitialDismiss() {
		// do nothing

	}

	/*
	 * Callback invoked by name from MelodyController.
	 */
	public void updateWatchListRemoveStatus(Object object) {
		// The controller reports the position of the row it removed from the watchlist.
		int position = ((MelodyController) object).mPosition;
		removeDeletedDataAndReloadList(position);
	}

	private void removeDeletedDataAndReloadList(int position) {

		// If the removed video is also the last-played one, its in-watchlist flag is cleared so
		// the card's object matches. This runs before the removal because it reads the row by
		// position.
		if (mLastPlayedVideo != null && mLastPlayedVideo.videoDetail != null
				&& mVideoList.videoDetail.get(position).Id == mLastPlayedVideo.videoDetail.Id) {
			mLastPlayedVideo.videoDetail.IsExistsInWatchList = false;
		}

		// Removing shifts later rows down: removing position 1 from three rows leaves two, and the
		// old row 2 becomes row 1.
		mVideoList.videoDetail.remove(position);
		// Emptying the list leaves edit mode and resets the button label to "Edit".
		if (mVideoList.videoDetail.size() == 0) {
			isEditableModeOn = false;
			setEditableMode(isEditableModeOn);
		}
		// The tablet grid gets a fresh adapter, while the phone list keeps its adapter and is told
		// that its rows changed.
		if (getResources().getBoolean(R.bool.is_Tablet)) {
			clhsvWatchlist.setAdapter(new WatchListGridAdapter(WatchlistActivity.this, mVideoList.videoDetail,
					isEditableModeOn));
		} else {
			watchListGridAdapter.notifyDataSetChanged();
		}

		// Show the "no videos" text when the list is empty
		if (mVideoList.videoDetail.size() > 0) {
			tvNoVideos.setVisibility(View.INVISIBLE);
		} else {
			tvNoVideos.setVisibility(View.VISIBLE);
		}

	}

}
