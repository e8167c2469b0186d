/*
 * Shows one TV channel: the live show at the top, with thumbnail, logo, title and start time, and
 * below it an expandable list of upcoming shows split into a same-day group and a later-day group.
 * onCreate binds the views and builds the custom action bar. Each onResume reads the channel name
 * from the current intent and asks MelodyController for the channel's videos, giving it the name
 * of the callback populateChannelUpcomingVideos, which receives the controller back as its
 * argument. That callback fills the live section and the list. Click and editor handlers toggle
 * the drawer and search box, open other screens or play the live show, and onStart rebinds the
 * views when the device locale has changed.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.adapters.ChannelAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.ChannelVideo;
import com.valdavan.melody.model.ChannelVideosList;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Acts as the click listener for the action bar icons, thumbnail and play icon, and as the editor
 * listener for the search field's keyboard action.
 */
public class ChannelActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener
{
	private AdView adView;
	private ActionBar abActionBar;
	private TextView tvTitle, tvNoLiveShow, tvNoVideos, tvMovieTitle, tvMovieStartTime;
	private ImageView ivMenu, ivPlay, ivSearch, ivChannelThumbnail, ivActionBarLogo, ivLive;
	private EditText etSearch;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Locale string recorded on the first onStart; later starts compare against it to detect a
	 * language change.
	 */
	private String currentLocale;
	private RelativeLayout rlMovieDescContainer;

	private ProgressBar pbChannelLogo, pbThumbnail;
	private ImageView ivChannelLogo;

	/**
	 * The full upcoming list from the controller, and its split into shows on the current day and
	 * shows on a later day.
	 */
	private ArrayList<ChannelVideo> mUpcomingVideosModel, mUpComingShows, mNextDayShows;
	/**
	 * Maps a group title to its shows; insertion order keeps the upcoming group ahead of the
	 * later-day group, and that order becomes the adapter's group index.
	 */
	private LinkedHashMap<String, ArrayList<ChannelVideo>> mLinkedShows;

	private ExpandableListView lvUpcomingVideos;
	private ChannelVideosList upcomingVideosBaseModel;
	
	/**
	 * Null until data arrives; the thumbnail click reads its fields, so that click is enabled only
	 * after prepareUpperLayout has run with a live show.
	 */
	private ChannelVideo mLiveVideo;

	private String videoUrl, channelLogoUrl, channelName, channelNameArb;
	protected int position;
	private CenterLockVerticalScrollview elvCategoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		
		initializeAnalyticsTracker("Channel Screen");

		prepareViews();
		prepareActionBar();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// On the first start this only records the locale. Later starts rebind the views only if
		// it differs, while the action bar is rebuilt on every start. String concatenation turns
		// the Locale into its string form for the comparison.
		Locale curLocale = Locale.getDefault();
		if (currentLocale == null)
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale))
		{
			currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
			prepareViews();
		}
		prepareActionBar();
	}

	/**
	 * Called from onCreate and again from onStart after a locale change, so it must stay safe to
	 * repeat: it only looks up views, reads extras and loads the ad.
	 */
	private void prepareViews()
	{
		/************* Upper Layout **********************/
		rlMovieDescContainer = (RelativeLayout) findViewById(R.id.activity_channel_rl_live_movie_desc);
		adView = (AdView) findViewById(R.id.adView);
		pbChannelLogo = (ProgressBar) findViewById(R.id.activity_channel_pb_logo_progressbar);
		ivChannelLogo = (ImageView) findViewById(R.id.activity_channel_iv_channel_logo);

		pbThumbnail = (ProgressBar) findViewById(R.id.activity_channel_pb_thumbnail_progress);
		ivChannelThumbnail = (ImageView) findViewById(R.id.activity_channel_iv_channel_thumbnail);

		ivPlay = (ImageView) findViewById(R.id.activity_channel_iv_channel_play);
		ivPlay.setOnClickListener(this);
		/************* Upper Layout End **********************/

		/*************** Drawer Layout **************/
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		lvUpcomingVideos = (ExpandableListView) findViewById(R.id.activity_channel_lv_upcoming_movies);
		elvCategoryList = (CenterLockVerticalScrollview) findViewById(R.id.activity_channels_vsv_listing);

		tvNoVideos = (TextView) findViewById(R.id.activity_channel_tv_no_videos);
		tvNoLiveShow = (TextView) findViewById(R.id.activity_channel_tv_no_live_show);
		tvMovieTitle = (TextView) findViewById(R.id.activity_channel_tv_movie_title);
		tvMovieStartTime = (TextView) findViewById(R.id.activity_channel_tv_movie_start_time);

		// This intent value holds only until a live show arrives; populateLiveNowAndUpcoming
		// overwrites it with the live show's logo before prepareUpperLayout reads it.
		channelLogoUrl = getIntent().getStringExtra("channelLogo");

		imageLoader = ImageDownloader.getImageDownloader(this).getLoader();
		options = AppUtility.getImageLoaderOptions();

		/************** Ad View ****************/
		loadAds(adView);
		/************** Ad View End ****************/
	}

	/**
	 * Requires mLiveVideo to be non-null and ivActionBarLogo to be bound by prepareActionBar. Each
	 * progress bar is hidden only when its load completes, so after a failed load its spinner
	 * stays visible.
	 */
	private void prepareUpperLayout()
	{
		imageLoader.displayImage(mLiveVideo.ThumbNail, ivChannelThumbnail, options, new ImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						pbThumbnail.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
					}
				});
		// Setting this listener also marks the live show as playable; onClick checks for it before
		// letting the play icon act.
		ivChannelThumbnail.setOnClickListener(this);
		if (channelLogoUrl != null)
		{
			imageLoader.displayImage(channelLogoUrl, ivChannelLogo, options, new ImageLoadingListener()
					{

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							pbChannelLogo.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
						}
					});
			// The same logo goes into the action bar. prepareActionBar leaves that view GONE, so
			// it appears only once the image has loaded.
			imageLoader.displayImage(channelLogoUrl, ivActionBarLogo, options, new ImageLoadingListener()
					{

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							ivActionBarLogo.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
						}
					});
		}
		else
		{
			// With no logo URL the old image is cleared and the spinner is shown in its place.
			ivChannelLogo.setImageDrawable(null);
			pbChannelLogo.setVisibility(View.VISIBLE);
		}

		// Live Show
		rlMovieDescContainer.setVisibility(View.VISIBLE);
		tvMovieTitle.setText(AppUtility.isLocaleArabic(this) ? mLiveVideo.MovieNameArb : mLiveVideo.MovieName);
		// Day is the show's start value, formatted for the device's time zone.
		tvMovieStartTime.setText(AppUtility.getDeviceZoneFormattedTime(this, mLiveVideo.Day));

	}

	@Override
	protected void onResume()
	{
		// Runs on every resume, so the ad, the drawer and the channel data are all reloaded each
		// time the screen returns.
		super.onResume();

		// load ad View every time
		loadAds(adView);
		/****************************** Drawer **********************************/
		prepareMenuList(mDrawerLayout, elvCategoryList);
		/****************************** Drawer END *******************************/

		channelName = getIntent().getStringExtra("channelName").replace(" ", "%20");
		channelNameArb = getIntent().getStringExtra("channelNameArb");
		retrieveChannelDetailList();
		if (AppUtility.isLocaleArabic(this))
		{
			if (channelNameArb != null)
				tvTitle.setText(channelNameArb);
		}
		else if (channelName != null)
			tvTitle.setText(channelName.replace("%20", " "));

	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so that the onResume that follows reads the new channel's
		// extras instead of the launching ones.
		setIntent(intent);
	}

	private void prepareActionBar()
	{
		/********************* ActionBar ************************************/
		abActionBar = getSupportActionBar();
		// The custom view's children are looked up again on each call, so the fields point to the
		// views of the layout set here.
		setupActionBar(abActionBar, R.layout.action_bar_channels_search);

		ivMenu = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_channels_search_iv_menu);
		ivSearch = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_channels_search_iv_search);
		etSearch = (EditText) abActionBar.getCustomView().findViewById(R.id.action_bar_channels_search_et_search);
		etSearch.setOnEditorActionListener(this);

		tvTitle = (TextView) abActionBar.getCustomView().findViewById(R.id.action_bar_channels_search_tv_title);

		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(AppUtility.stringAsBlank());

		ivActionBarLogo = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_channels_search_iv_logo);
		// Both the logo and the title are re-anchored to the centre of the bar, and their
		// side-relative rules are dropped. Both then start hidden.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivActionBarLogo.getLayoutParams();
		params.removeRule(RelativeLayout.END_OF);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		ivActionBarLogo.setVisibility(View.GONE);

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		params1.removeRule(RelativeLayout.START_OF);
		params1.removeRule(RelativeLayout.END_OF);
		tvTitle.setVisibility(View.GONE);

		// Pads the logo 30 pixels on its left, or on its right for Arabic.
		if (AppUtility.isLocaleArabic(this))
			ivActionBarLogo.setPadding(0, 0, 30, 0);
		else
			ivActionBarLogo.setPadding(30, 0, 0, 0);

		ivSearch.setOnClickListener(this);
		ivMenu.setOnClickListener(this);
		abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		abActionBar.setDisplayHomeAsUpEnabled(false);
		abActionBar.setDisplayShowHomeEnabled(false);
		abActionBar.setDisplayShowTitleEnabled(false);
		abActionBar.setDisplayUseLogoEnabled(false);

		ivLive = (ImageView) abActionBar.getCustomView().findViewById(R.id.action_bar_channels_iv_tv);
		ivLive.setOnClickListener(this);

		// In every case the menu and search icons end up hidden. Only the live icon differs:
		// phones hide it, while tablets leave it at its layout visibility.
		ivMenu.setVisibility(View.GONE);
		if (getResources().getBoolean(R.bool.is_Tablet))
		{
			ivMenu.setVisibility(View.GONE);
			ivSearch.setVisibility(View.GONE);
		}
		else
		{
			ivLive.setVisibility(View.GONE);
			ivSearch.setVisibility(View.GONE);
		}
		/********************* ActionBar End ************************************/
	}

	/***************************************************************************/
	/*********************************** Controller ****************************/
	/***************************************************************************/
	public void retrieveChannelDetailList()
	{
		// The string names the method on this activity that receives the result, so renaming
		// populateChannelUpcomingVideos requires changing it here too.
		MelodyController controller = new MelodyController(this, "populateChannelUpcomingVideos");
		controller.retrieveChannelUpcomingVideos(channelName);
	}

	public void populateChannelUpcomingVideos(Object object)
	{
		// Assumes mChannelVideosList is set on the controller. When channelVideos is null, the
		// screen shows both empty messages and disables the thumbnail click, but mLiveVideo keeps
		// its previous value.
		MelodyController controller = (MelodyController) object;
		upcomingVideosBaseModel = controller.mChannelVideosList;
		if (upcomingVideosBaseModel.channelVideos != null)
		{
			mUpcomingVideosModel = upcomingVideosBaseModel.channelVideos.UpcomingChannels;
			mLiveVideo = upcomingVideosBaseModel.channelVideos.LiveChannel;
			populateLiveNowAndUpcoming();
		}
		else
		{
			rlMovieDescContainer.setVisibility(View.GONE);
			ivChannelThumbnail.setOnClickListener(null);
			ivChannelThumbnail.setImageDrawable(null);
			pbThumbnail.setVisibility(View.INVISIBLE);
			tvNoLiveShow.setVisibility(View.VISIBLE);
			lvUpcomingVideos.setVisibility(View.INVISIBLE);
			tvNoVideos.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For example, three upcoming shows, two later today and one tomorrow, produce two groups: the
	 * upcoming title with two shows, then the formatted date of the first later-day show with one.
	 * Every later-day show goes under that first date, even when the shows span several days.
	 */
	private void populateLiveNowAndUpcoming()
	{
		tvNoVideos.setVisibility(View.INVISIBLE);

		// LiveShow
		if (mLiveVideo != null)
		{
			tvNoLiveShow.setVisibility(View.INVISIBLE);
			channelLogoUrl = mLiveVideo.ChannelLogoUrl;
			videoUrl = mLiveVideo.ChannelUrl;
			prepareUpperLayout();
		}
		else
		{
			rlMovieDescContainer.setVisibility(View.GONE);
			ivChannelThumbnail.setOnClickListener(null);
			ivChannelThumbnail.setImageDrawable(null);
			pbThumbnail.setVisibility(View.INVISIBLE);
			tvNoLiveShow.setVisibility(View.VISIBLE);
		}

		// Upcoming and next day movies
		if (mUpcomingVideosModel != null)
		{
			// An empty list and a null list both show the no-videos message in place of the list.
			if (mUpcomingVideosModel.size() > 0)
			{
				mLinkedShows = new LinkedHashMap<String, ArrayList<ChannelVideo>>();
				mUpComingShows = new ArrayList<ChannelVideo>();
				mNextDayShows = new ArrayList<ChannelVideo>();

				for (ChannelVideo cv : mUpcomingVideosModel)
				{
					if (AppUtility.isAfterCurrentDate(cv.Day)) // Add all next Day show
						mNextDayShows.add(cv);
					else
						mUpComingShows.add(cv);
				}
				if (mUpComingShows.size() > 0)
					mLinkedShows.put(getString(R.string.text_upcoming), mUpComingShows);
				if (mNextDayShows.size() > 0)
					mLinkedShows.put(AppUtility.getDeviceZoneFormattedDate(this, mNextDayShows.get(0).Day), mNextDayShows);

				ChannelAdapter channelAdapter = new ChannelAdapter(this, mLinkedShows);
				lvUpcomingVideos.setAdapter(channelAdapter);
				// Groups can only be expanded after the adapter is set; each index from 0 to the
				// group count minus one is opened.
				for (int i = 0; i < mLinkedShows.size(); i++)
					lvUpcomingVideos.expandGroup(i);

				// Keep every group expanded
				lvUpcomingVideos.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
					{

						@Override
						public void onGroupCollapse(int groupPosition)
						{
							lvUpcomingVideos.expandGroup(groupPosition);
						}
					});

				lvUpcomingVideos.setVisibility(View.VISIBLE);
				tvNoVideos.setVisibility(View.INVISIBLE);
			}
			else
			{
				lvUpcomingVideos.setVisibility(View.INVISIBLE);
				tvNoVideos.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			lvUpcomingVideos.setVisibility(View.INVISIBLE);
			tvNoVideos.setVisibility(View.VISIBLE);
		}
	}

	/*********************************** Controller End ****************************/

	/***************************************************************************/
	/*********************************** Action Bar ****************************/
	/***************************************************************************/
	@Override
	public void onClick(View v)
	{
		// Every click reloads the ad before it is handled.
		loadAds(adView);
		switch (v.getId())
		{
		case R.id.action_bar_channels_search_iv_menu:
			if (mDrawerLayout.isDrawerOpen(elvCategoryList))
				mDrawerLayout.closeDrawer(elvCategoryList);
			else
				mDrawerLayout.openDrawer(elvCategoryList);
			break;
		case R.id.action_bar_channels_search_iv_search:
			openSearchBox();
			break;
		case R.id.action_bar_channels_iv_tv:
			startActivity(new Intent(ChannelActivity.this, LiveNowFeaturedActivity.class));
			break;
		// The play icon falls through to the thumbnail case only while the thumbnail has a
		// listener. The listener is cleared whenever no live show is bound, so mLiveVideo is set
		// when the play call runs.
		case R.id.activity_channel_iv_channel_play:
			// The play icon lies over the thumbnail and plays the live show only while the
			// thumbnail has its click action.
			if (!ivChannelThumbnail.hasOnClickListeners())
				break;
		case R.id.activity_channel_iv_channel_thumbnail:

			AppUtility.CheckForLoginToPlayVideo(ChannelActivity.this, 0, videoUrl, mLiveVideo.ThumbNail, mLiveVideo.EnglishTitle);
			break;

		}
	}

	/*********************************** Action Bar End ****************************/

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Only the keyboard's search action opens or submits the box, but returning true consumes
		// every editor action.
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			openSearchBox();
		}
		return true;
	}

	/**
	 * Works in two steps: if the field is hidden, the first call shows it with an animation. If it
	 * is visible, the next call either starts the search with the untrimmed text or, when the text
	 * is blank, plays the close animation and hides the field.
	 */
	private void openSearchBox()
	{
		if (etSearch.getVisibility() == View.INVISIBLE)
		{

			etSearch.setVisibility(View.VISIBLE);
			etSearch.startAnimation(AnimationUtils.loadAnimation(ChannelActivity.this, R.anim.searchbox_open_anim));
		}
		else
		{
			if (etSearch.getText().toString().trim().length() > 0)
			{
				Intent channelSearchIntent = new Intent(ChannelActivity.this, ChannelSearchActivity.class);
				// The raw text is passed on, so leading and trailing spaces reach the search
				// screen unchanged.
				channelSearchIntent.putExtra("Searchkey", etSearch.getText().toString());
				startActivity(channelSearchIntent);
			}
			else
			{
				etSearch.startAnimation(AnimationUtils.loadAnimation(ChannelActivity.this, R.anim.searchbox_close_anim));
				etSearch.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Nothing happens on this screen when an interstitial ad is dismissed.
	 */
	@Override
	public void onInterstitialDismiss()
	{		
	}

}
