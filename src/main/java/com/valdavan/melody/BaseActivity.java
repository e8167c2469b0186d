/*
 * Abstract base for the app's screens. It gives each screen a black custom action bar, an
 * interstitial ad that requests a new one whenever it closes or fails, a drawer whose channel
 * section is filled from a controller callback, an options menu that routes to other screens, and
 * screen-view reporting to analytics. prepareMenuList must run first: it stores the drawer, the
 * list view and the JSON menu tree that the later updateChannels callback writes into. Subclasses
 * must implement onInterstitialDismiss. onResume recreates the screen if the Arabic locale setting
 * changed since onCreate.
 */
package com.valdavan.melody;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valdavan.melody.adapters.CategoriesMenuAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.custom.CenterLockVerticalScrollview;
import com.valdavan.melody.model.CategoriesMenuData;
import com.valdavan.melody.model.Channel;
import com.valdavan.melody.model.ChannelsList;
import com.valdavan.melody.model.SlideMenuCategories;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends ActionBarActivity {
	/**
	 * Menu tree parsed from JSON in prepareMenuList; addChannelsToMenu dereferences it, so it must
	 * be loaded before updateChannels runs.
	 */
	private CategoriesMenuData mCategoryMenuData;
	/**
	 * Built in onCreate; its listener requests a new ad after each close or failure, so
	 * showInterstitial can usually find a loaded one.
	 */
	@SuppressWarnings({ "UnusedDeclaration", "unused" })
	private InterstitialAd adInterstitial;

	protected DrawerLayout mDrawerLayout;
	protected CenterLockVerticalScrollview elvCategoryList;
	private ChannelsList mChannelList;
	/**
	 * Locale state captured at onCreate; onResume compares it with the current locale to detect a
	 * change made while this screen was in the background.
	 */
	public boolean _isArabic;

	protected void setupActionBar(ActionBar abActionBar) {
		this.setupActionBar(abActionBar, R.layout.action_bar_live_now_featured);
	}

	/**
	 * The bar of a screen with a title of its own: the title shown, the menu and live icons hidden.
	 * Returns the bar's view for what the screen does with the search icon.
	 */
	protected View setupTitledActionBar(CharSequence title) {
		ActionBar abActionBar = getSupportActionBar();
		setupActionBar(abActionBar);
		View customView = abActionBar.getCustomView();
		TextView tvTitle = (TextView) customView.findViewById(R.id.action_bar_live_now_featured_tv_title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
		customView.findViewById(R.id.action_bar_live_now_featured_iv_menu).setVisibility(View.GONE);
		customView.findViewById(R.id.action_bar_live_now_featured_iv_tv).setVisibility(View.GONE);
		// setDisplayOptions replaces every display flag, so only the custom view stays visible,
		// with no title or home flags.
		abActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		return customView;
	}

	@SuppressWarnings("ConstantConditions")
	@SuppressLint("InflateParams")
	protected void setupActionBar(ActionBar abActionBar, int layoutId) {
		// Inflated without a parent because setCustomView attaches it to the bar's container.
		View mCustomView = getLayoutInflater().inflate(layoutId, null);

		abActionBar.setCustomView(mCustomView);
		abActionBar.setDisplayShowCustomEnabled(true);
		// The parent exists only after setCustomView, so this order is required. Zero insets let
		// the custom view span the toolbar's full width.
		Toolbar parent = (Toolbar) mCustomView.getParent();
		parent.setContentInsetsAbsolute(0, 0);
		parent.setBackgroundColor(ContextCompat.getColor(this,android.R.color.black ));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The ad object must exist before loadAds at the end of onCreate, which calls loadAd on
		// it.
		adInterstitial = new InterstitialAd(this);
		adInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		_isArabic = AppUtility.isLocaleArabic(this);


		AdListener listener = new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// The subclass is told first, then a fresh ad is requested, because a shown
				// interstitial is not shown again.
				onInterstitialDismiss();
				loadAds();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				// Each failure triggers another request at once, so loading repeats until one
				// succeeds.
				loadAds();

			}
		};

		loadAds();
		adInterstitial.setAdListener(listener);
	}

	/**
	 * Called after the user closes the interstitial, just before the next ad is requested.
	 */
	public abstract void onInterstitialDismiss();

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();

		// It is reapplied on every resume, so it follows the current locale.
		if(AppUtility.isLocaleArabic(this)) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		} else {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		}

		// Finishing and restarting with the same intent runs onCreate again, which recaptures
		// _isArabic and reinflates the layouts in the new language.
		if(AppUtility.isLocaleArabic(this) != _isArabic) {
			finish();
			startActivity(getIntent());
		}
	}

	protected void prepareMenuList(DrawerLayout drawerLayout, CenterLockVerticalScrollview categoryListView) {
		mDrawerLayout = drawerLayout;
		elvCategoryList = categoryListView;

		mCategoryMenuData = AppUtility.getCategoryMenuFromJson(this);

		// Get the Channels from the API
		MelodyController melodyController = new MelodyController(this, "updateChannels");
		melodyController.retrieveChannels();
	}

	protected void loadAds(AdView adView) { AppUtility.loadAds(adView, this); }

	/**
	 * The argument must be the MelodyController, otherwise the cast throws ClassCastException; its
	 * mChannelList replaces the one held here.
	 */
	public void updateChannels(Object object) {
		MelodyController controller = (MelodyController) object;

		mChannelList = controller.mChannelList;
		addChannelsToMenu();
	}

	/**
	 * Maps each channel to a menu node and places them in the group at children[0].children[1], so
	 * the tree must have a first child that has at least two children. Clearing first means
	 * repeated callbacks replace channels: for example, 5 channels and then 6 leave 6, not 11. An
	 * empty channel list leaves the group empty.
	 */
	private void addChannelsToMenu() {
		List<SlideMenuCategories> channelsToAdd = new ArrayList<SlideMenuCategories>();

		for(Channel channel : mChannelList.channels) {
			SlideMenuCategories channelCategory = new SlideMenuCategories();

			channelCategory.Id = channel.id;
			channelCategory.EnglishTitle = channel.englishTitle;
			channelCategory.ArabicTitle = channel.arabicTitle;
			channelCategory.VideoUrl = channel.videoUrl;
			channelCategory.LogoUrl = channel.logoUrl;

			channelsToAdd.add(channelCategory);
		}

		if(mCategoryMenuData.slideMenuCategories.children.get(0).children.get(1).children.size() > 0) {
			mCategoryMenuData.slideMenuCategories.children.get(0).children.get(1).children.clear();
			mCategoryMenuData.slideMenuCategories.children.get(0).children.get(1).children.addAll(channelsToAdd);
		} else {
			mCategoryMenuData.slideMenuCategories.children.get(0).children.get(1).children.addAll(channelsToAdd);	
		}

		// Expanded state comes from a shared constant so the group opens the same way on every
		// screen.
		mCategoryMenuData.slideMenuCategories.children.get(0).children.get(1).isExpanded = AppConstants.isChannelsExpanded;

		// A new adapter is set each time, which rebuilds the drawer list with the updated
		// channels.
		elvCategoryList.setAdapter(this, new CategoriesMenuAdapter(this, mCategoryMenuData.slideMenuCategories, mDrawerLayout));
	}



	@SuppressWarnings("UnusedDeclaration")
	public void navigateUserToVODFeatured(View v) {
		// Does nothing on the featured screen itself or on ChannelActivity.
		if(!(this instanceof VODFeaturedActivity) && !(this instanceof ChannelActivity)) {
			Intent intentToVODFeatured = new Intent(this, VODFeaturedActivity.class);
			startActivity(intentToVODFeatured);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.melody_option_menu_tablet, menu);

		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing before inflating keeps items from being added twice each time the menu is
		// prepared.
		menu.clear();
		getMenuInflater().inflate(R.menu.melody_option_menu_tablet, menu);

		LayoutInflater inflater = LayoutInflater.from(this);
		// LayoutInflater.setFactory throws if a factory is already set, so a clone is taken in
		// that case.
		if (inflater.getFactory() != null) {
			inflater = inflater.cloneInContext(this);
		}

		inflater.setFactory(new LayoutInflater.Factory() {
			@SuppressLint("SdCardPath")
			@Override
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				// Only the legacy icon menu item view is created here; returning null for every
				// other name leaves inflation to the default path.
				if(name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
					try {


						LayoutInflater inflater = getLayoutInflater();
						final View itemView = inflater.createView(name, null, attrs);
						// Style the menu item once it has been laid out
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								itemView.setBackgroundColor(Color.BLACK);
								((TextView) itemView).setTextColor(Color.WHITE);
							}
						});

						return itemView;
					} catch (InflateException e) {
						// Fall back to the default menu item view


					} catch (ClassNotFoundException e) {
						// Fall back to the default menu item view


					}
				}
				return null;
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The movies, classics and plays cases open the same listing screen and differ only in the
		// "play" extra. Every case returns false.
		switch(id) {
			case R.id.melody_option_menu_settings:

				Intent intentToSettings = new Intent(this, SettingsActivity.class);
				startActivity(intentToSettings);

				break;

			case R.id.melody_option_menu_watchlist:

				AppUtility.CheckForLoginToSeeWatchlist(this);

				break;

			case R.id.melody_option_menu_home:

				Intent intentToHome = new Intent(this, VODFeaturedActivity.class);
				startActivity(intentToHome);

				break;

			case R.id.melody_option_menu_movies:

				intentToSettings = new Intent(this, MoviesListingActivity.class);

				Bundle b = new Bundle();

				// The "play" extra selects the listing: 0 for movies, 2 for classics, 1 for plays.
				b.putInt("play", 0);
				intentToSettings.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intentToSettings.putExtras(b);

				// An open listing screen is finished first so the new one replaces it instead of
				// stacking on top.
				if(this instanceof MoviesListingActivity) {
					this.finish();
				}

				startActivity(intentToSettings);

				break;

			case R.id.melody_option_menu_classics:

				intentToSettings = new Intent(this, MoviesListingActivity.class);

				b = new Bundle();

				b.putInt("play", 2);
				intentToSettings.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intentToSettings.putExtras(b);

				if(this instanceof MoviesListingActivity) {
					this.finish();
				}

				startActivity(intentToSettings);

				break;


			case R.id.melody_option_menu_plays:

				intentToSettings = new Intent(this, MoviesListingActivity.class);

				b = new Bundle();

				b.putInt("play", 1);
				intentToSettings.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

				intentToSettings.putExtras(b);

				if(this instanceof MoviesListingActivity) {
					this.finish();
				}

				startActivity(intentToSettings);


				break;


			case R.id.melody_option_menu_series:

				intentToSettings = new Intent(this, SeriesActivity.class);
				startActivity(intentToSettings);

				break;

			case R.id.melody_option_menu_music:

				intentToSettings = new Intent(this, MusicListingActivity.class);
				startActivity(intentToSettings);

				break;


			case R.id.melody_option_menu_collections:

				intentToSettings = new Intent(this, VODCollectionActivity.class);
				startActivity(intentToSettings);


				break;

			default:
				break;
		}
		return false;
	}


	/**
	 * Requires the Application to be MyApplication, or the cast throws. It sends a Google
	 * Analytics screen-view hit and an AppsFlyer event named after the screen, with an empty value
	 * map.
	 */
	public void initializeAnalyticsTracker(String screenName) {
		// Get the default tracker and set the screen name; after that, we
		// can send data to Google Analytics by making the hit
		MyApplication application = (MyApplication) getApplication();
		Tracker tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);

		tracker.setScreenName(screenName);
		tracker.enableAdvertisingIdCollection(true);

		tracker.send(new HitBuilders.AppViewBuilder().build());

		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.trackEvent(this, screenName, eventValue);

	}

	public void loadAds() {
		// Builds a new request with no extra settings on each call.
		AdRequest.Builder builder = new AdRequest.Builder();

		AdRequest request = builder.build();

		adInterstitial.loadAd(request);
	}

	/**
	 * Returns false when no ad is loaded yet, letting the caller continue without an ad.
	 */
	public boolean showInterstitial() {
		boolean success = false;

		if (adInterstitial.isLoaded()) {
			adInterstitial.show();
			success = true;
		}

		return success;
	}

}
