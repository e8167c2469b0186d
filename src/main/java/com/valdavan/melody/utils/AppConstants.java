package com.valdavan.melody.utils;

/**
 * The mutable statics here are shared by the whole process. The rest are fixed keys and codes that
 * must stay in step with the code that stores or reads them.
 */
public class AppConstants {

	// Variables describing whether the channels, live TV or on demand panels
	// are expanded.
	public static boolean isChannelsExpanded = false;
	public static boolean isLiveTvExpanded = false;
	public static boolean isVodExpanded = false;

	public static final String SPACE = " ";
	/**
	 * setCurrentLocation replaces each SPACE with this before storing, so saved locations come
	 * back encoded.
	 */
	public static final String ENCODED_SPACE = "%20";

	// Flag to determine whether to proceed with app logging or not.
	public static final boolean isLogEnabled = true;

	public static final float SLIDER_BEHIND_SCROLL_SCALE = 0.25f;
	public static final int SPLASH_DISPLAY_LENGTH = 3000;

	// Finals containing constant data for menu changes.
	public static final String MENU_CHANNELS = "Channels";
	public static final String MENU_LIVETV = "Live TV";
	public static final String MENU_ON_DEMAND = "On Demand";
	
	//Finals are used for Type of the item clicked in CHANNELS or FEATURED in HOME Screen
	public static final String ITEM_CHANNELS="CHANNELS";
	
	// Finals containing constants for all configuration parameters required to
	// initialize all third party libraries.
	public static final String GOOGLE_ANALYTICS_TRACKER_ID = "YOUR_GOOGLE_ANALYTICS_TRACKER_ID";
	public static final String BUGSENSE_ID = "YOUR_BUGSENSE_ID";
	public static final String DEVICE_ID_ADREQUEST = "YOUR_TEST_DEVICE_ID";

	/**
	 * Video types are distinct ints from 1 to 3, so each type can be told apart by value.
	 */
	public static final int VIDEOTYPE_MOVIE = 1;
	public static final int VIDEOTYPE_MUSIC = 2;
	public static final int VIDEOTYPE_EPISODES = 3;

	// Following constants are used for showing Movie data
	public static final String SINGERS_TAB = "Singers";
	public static final String MUSIC_TAB = "Music";
	public static final String MOVIES_TAB = "Movies";
	public static final String FEATURED_TAB = "Featured";
	/**
	 * GENRE_TAB and GENRES_TAB hold the same text, so a comparison by value cannot tell them
	 * apart.
	 */
	public static final String GENRE_TAB = "Genres";
	public static final String FEATURED_EPISODES_TAB = "Featured Episodes";
	public static final String ATOZ_TAB = "A-Z";
	public static final String ALL_SERIES_TAB = "All Series";
	public static final String GENRES_TAB = "Genres";
	public static final String COLLECTIONS_TAB = "Collections";
	public static final String SERIES_TAB="SERIES";
	// This constant is used for Live Now Tab on VOD Screen
	public static final String LIVE_NOW_TAB = "LIVE NOW";
	// This constant is used for Upcoming Tab on VOD Screen
	public static final String UPCOMING_TAB = "UPCOMING";
	
	//String constants are for Preference Keys
	public static final String PREFERENCE_KEY_LANGUAGE="Language";
	/**
	 * Renaming any of these keys leaves values saved under the old name unreachable.
	 */
	public static final String PREFERENCE_KEY_USERID = "UserId";
	public static final String PREFERENCE_KEY_ACCESS_TOKEN = "AccessToken";
	public static final String PREFERENCE_KEY_DEVICE_ID = "DeviceId";
	public static final String PREFERENCE_KEY_GENDER = "Gender";
	public static final String PREFERENCE_KEY_DOB = "DOB";
	public static final String PREFERENCE_KEY_LOCATION = "CurrentLocation";
	public static final String PREFERENCE_KEY_USERNAME = "UserName";
	
	/**
	 * Bundle keys must match exactly on both the sending and the receiving side.
	 */
	public static final String BUNDLE_CHANNEL_NAME_ARB = "channelNameArb";
	public static final String BUNDLE_CHANNEL_NAME = "channelName";
	public static final String BUNDLE_CHANNEL_LOGO = "channelLogo";
	
	//This constants are for Passing bundle data between Activities
	public static final String BUNDLE_SERIES_IMAGE_URL = "SeriesUrl";
	public static final String BUNDLE_SERIES_ID = "SeriesId";
	public static final String BUNDLE_SERIES_NAME_ENG = "SeriesNameEng";
	public static final String BUNDLE_COLLECTION_NAME_ENG="CollectionNameEng";
	public static final String BUNDLE_COLLECTION_NAME_ARB="CollectionNameArb";
	public static final String BUNDLE_COLLECTION_ID="CollectionId";
	public static final String BUNDLE_VIDEO = "Video";
	public static final String BUNDLE_SERIES_EPISODES = "SeriesEpisodes";
	public static final String BUNDLE_SERIES_NAME_ARB = "SeriesNameArb";
	public static final String BUNDLE_SCREEN_CODE = "ScreenCode";
	public static final String BUNDLE_VIDEO_ID = "VideoId";
	public static final String BUNDLE_VIDEO_NAME = "VideoName";
	public static final String BUNDLE_VIDEO_URL = "VideoUrl";
	public static final String BUNDLE_VIDEO_THUMB = "VideoThumb";
	public static final String BUNDLE_SEARCH_KEY = "Searchkey";
	public static final String BUNDLE_IS_FROM_MOVIE = "isFromMovie";
	public static final String BUNDLE_MOVIE_NAME = "movieName";
	public static final String BUNDLE_MOVIE_TIME = "movieTime";
	/**
	 * The key text is "name", so senders and receivers should use this constant rather than a
	 * literal.
	 */
	public static final String BUNDLE_MOVIE_TITLE = "name";
	public static final String BUNDLE_SERIES_DETAIL = "SeriesDetail";
	public static final String BUNDLE_ARTIST_ID = "ArtistId";
	public static final String BUNDLE_ARTIST_NAME = "ArtistName";
	public static final String BUNDLE_LIVE_LIST = "listview";

	public static final String BUNDLE_IS_FROM_SETTINGS = "isFromSettings";
	public static final String BUNDLE_LOGIN = "isLoggedIn";
	public static final String BUNDLE_LOGIN_TYPE = "LoginType";	
	public static final String BUNDLE_IS_PRIVACY = "isPrivacy";
	
	/**
	 * Request codes must stay distinct so that returned results can be told apart.
	 */
	public static final int REQUEST_CODE_LOGIN = 123;
	public static final int REQUEST_CODE_CHANGE_LANGUAGE = 300;
	
	//Constants for Facebook & Melody Login
		public static final String LOGIN_TYPE_FACEBOOK = "FacebookLogin";
		public static final String LOGIN_TYPE_MELODY = "MelodyLogin";
	
	public static final String FONT_BOLD = "ProximaNova-Bold.otf";
	public static final String FONT_REGULAR = "ProximaNova-Regular.otf";
	public static final String FONT_SEMIBOLD = "ProximaNova-Semibold.otf";
	public static final String FONT_BOLDITALIC = "ProximaNova-BoldIt.otf";
	/**
	 * This id and FORGOT_PASSWORD_DIALOG must differ so the two dialogs can be told apart.
	 */
	public static final int DATE_DIALOG_ID = 22334;
	
	public static final int MINIMUM_PASSWORD_LENGTH = 6;
	
	/**
	 * Screen codes must stay distinct so the receiving screen can tell callers apart.
	 */
	public static final int SCREEN_CODE_CHANNEL = 100;
	public static final int SCREEN_CODE_FEEDBACK = 200;
	
	public static final int FORGOT_PASSWORD_DIALOG = 22335;	
	public static final int FORGOT_PASSWORD_DIALOG_TEXTID = 2233;		

	//Minimum time between two back presses to leave the app
	public static final long MINIMUM_TIME_BW_BACK_PRESS = 2000;
	
	public static  final int ARTIST_SINGER = 4;
}
