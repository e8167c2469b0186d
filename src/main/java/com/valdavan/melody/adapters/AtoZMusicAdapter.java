/*
 * Groups a list of videos under first-letter headers for an expandable list, where each header has
 * a single child that lays out that group's videos as a grid on tablets or a list otherwise. The
 * constructor fills the letter map, then copies its keys in insertion order into mGroupletters,
 * which every group and child lookup indexes into. Tapping a video stores its group and position
 * in shared fields, then either shows a loaded interstitial ad or plays the video at once. When
 * the ad closes, onInterstitialDismiss reads the same fields to play the stored video, and a new
 * ad is requested after each close or failed load.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valdavan.melody.R;
import com.valdavan.melody.custom.ExpandableHeightGridView;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class AtoZMusicAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private Activity mActivity;
	private Typeface tfSemibold;
	private List<VideoDetail> mVideoList;
	/**
	 * Keys are one-character strings in the order each first appears in mVideoList, not sorted;
	 * each value keeps the list's order.
	 */
	private LinkedHashMap<String, List<VideoDetail>> groupedMovies;
	public String[] mGroupletters;
	private char numeralHashCharacter = '#';
	private String numeralHashString = "#";
	private boolean isLocaleArabic;
	private boolean isTablet;
	private InterstitialAd adInterstitial;
	/**
	 * nPosition and nGroupPosition hold the last tapped item; they are written before the ad is
	 * shown and read back after it closes.
	 */
	private int nPosition;
	private int nGroupPosition;

	public AtoZMusicAdapter(Activity activity, List<VideoDetail> videoDetail) {
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(mActivity);
		this.mVideoList = videoDetail;
		this.tfSemibold = AppUtility.getTypeFace(activity,
				"ProximaNova-Semibold.otf");
		this.isLocaleArabic = AppUtility.isLocaleArabic(mActivity);
		isTablet = activity.getResources().getBoolean(R.bool.is_Tablet);
		groupedMovies = new LinkedHashMap<String, List<VideoDetail>>();
		// Grouping must run before the keys are copied below; the array is built only here, so
		// later changes to the video list do not add or remove headers.
		groupAllMoviesAccToHeaders();
		mGroupletters = new String[groupedMovies.size()];
		mGroupletters = groupedMovies.keySet().toArray(mGroupletters);
		// Create the interstitial.
		adInterstitial = new InterstitialAd(mActivity);
		adInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdListener listener = new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				onInterstitialDismiss();
				// Requests the next ad so a later tap can show one again.
				loadAds();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// A failed load starts a new request right away.
				loadAds();
			}
		};
		loadAds();
		adInterstitial.setAdListener(listener);
	}

	/**
	 * Picks each video's header from its localized title: with an Arabic locale, the Arabic title
	 * upper-cased with the default locale; otherwise, the English title. A null or empty title, or
	 * a first character that is not a letter, goes under "#". Examples: "Zorro" goes to "Z", "99
	 * Songs" goes to "#", and a null title goes to "#".
	 */
	private void groupAllMoviesAccToHeaders() {
		Character firstLetter = Character.valueOf(numeralHashCharacter);

		for (VideoDetail vd : mVideoList) {
			// Reset for every video so a missing title falls back to "#" rather than keeping the
			// previous video's letter.
			firstLetter = numeralHashCharacter;
			if (isLocaleArabic) {
				if (vd.ArabicTitle != null && vd.ArabicTitle.length() > 0)
					firstLetter = vd.ArabicTitle.toUpperCase(Locale.getDefault())
							.charAt(0);
			} else {
				if (vd.EnglishTitle != null && vd.EnglishTitle.length() > 0)
					firstLetter = vd.EnglishTitle.toUpperCase().charAt(0);
			}

			if (!Character.isLetter(firstLetter)) {
				if (groupedMovies.containsKey(numeralHashString)) {
					groupedMovies.get(numeralHashString).add(vd);
				} else {
					groupedMovies.put(numeralHashString,
							new ArrayList<VideoDetail>());
					groupedMovies.get(numeralHashString).add(vd);
				}
			} else {
				// The lookup and the insert build the key from the same expression, so they always
				// match.
				if (groupedMovies
						.containsKey(AppUtility.stringAsBlank() + firstLetter)) {
					groupedMovies.get(AppUtility.stringAsBlank() + firstLetter)
							.add(vd);

				} else {
					groupedMovies.put(AppUtility.stringAsBlank()
							+ firstLetter, new ArrayList<VideoDetail>());
					groupedMovies.get(AppUtility.stringAsBlank()
							+ firstLetter).add(vd);
				}
			}
		}
	}

	/**
	 * Return the size of the Letters.length or count of alphabets
	 */
	@Override
	public int getGroupCount() {
		return mGroupletters.length;
	}

	/**
	 * Return group alphabets
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return mGroupletters[groupPosition];
	}

	/**
	 * Return group id or group position
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Return the header view of each group
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.item_movies_list_group,
					parent, false);
			holder.text = (TextView) convertView
					.findViewById(R.id.item_movies_list_group_tv_index_name);
			holder.text.setTypeface(tfSemibold);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		holder.text.setText(AppUtility.stringAsBlank() + mGroupletters[groupPosition]);
		return convertView;
	}

	/**
	 * Return one child (the grid of the group's videos) for each non-empty group
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A group is only created when a video is added to it, so every group in the map is
		// non-empty and this returns 1.
		return groupedMovies.get(mGroupletters[groupPosition]).size() > 0 ? 1
				: 0;
	}

	/**
	 * Return the videos of the group
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupedMovies.get(mGroupletters[groupPosition]);
	}

	/**
	 * Return the child position
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Return the each view of the children
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_music_atoz_grid_child, parent, false);
			// Only the view matching the device type is looked up and shown; the other holder
			// field stays null, so the branch below must use the same isTablet test.
			if (isTablet) {
				holder.gridView = (ExpandableHeightGridView) convertView
						.findViewById(R.id.item_atoz_grid_child_gv_gridview);
				holder.gridView.setVisibility(View.VISIBLE);
			} else {
				holder.listView = (ExpandableHeightGridView) convertView
						.findViewById(R.id.item_atoz_grid_child_lv_listview);
				holder.listView.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The adapter and click listener are set on every call, including recycled views, so a
		// reused view always shows the current group's videos and reports the current
		// groupPosition.
		if (isTablet) {
			holder.gridView.setAdapter(new AtoZGridAdapter(mActivity,
					groupedMovies.get(mGroupletters[groupPosition])));
			holder.gridView.setExpanded(true);
			holder.gridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							nPosition = position;
							nGroupPosition = groupPosition;
							// If no ad is loaded, the video plays now; if an ad is shown, playback
							// waits for onAdClosed.
							if (!showInterstitial()) {
								onInterstitialDismiss();
							}
						}
					});
		} else {
			holder.listView.setAdapter(new AtoZGridAdapter(mActivity,
					groupedMovies.get(mGroupletters[groupPosition])));
			holder.listView.setExpanded(true);
			holder.listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							nPosition = position;
							nGroupPosition = groupPosition;
							if (!showInterstitial()) {
								onInterstitialDismiss();
							}
						}
					});
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable as a whole; taps are handled by the inner grid or list's
		// item listener.
		return false;
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		public ExpandableHeightGridView gridView;
		public ExpandableHeightGridView listView;
	}

	public void loadAds() {
		AdRequest adRequest = new AdRequest.Builder().build();
		adInterstitial.loadAd(adRequest);
	}

	/**
	 * Returns true only when a loaded ad was actually shown.
	 */
	public boolean showInterstitial() {
		boolean isAdShowing = false;
		if (adInterstitial.isLoaded()) {
			adInterstitial.show();
			isAdShowing = true;
		}
		return isAdShowing;
	}

	/**
	 * Plays the video last stored by a tap: a null MovieUrl shows a cannot-play toast; otherwise
	 * the video's Id, URL, thumbnail and English title go to AppUtility.CheckForLoginToPlayVideo.
	 */
	public void onInterstitialDismiss() {
		int groupPosition = nGroupPosition;
		int childPosition = nPosition;
		if (groupedMovies.get(mGroupletters[groupPosition]).get(childPosition).MovieUrl == null) {
			AppUtility.showShortToast(mActivity, mActivity.getResources()
					.getString(R.string.toast_alert_text_cannot_play));
		} else {
			AppUtility
					.CheckForLoginToPlayVideo(
							mActivity,
							groupedMovies.get(mGroupletters[groupPosition]).get(childPosition).Id,
							groupedMovies.get(mGroupletters[groupPosition]).get(childPosition).MovieUrl,
							groupedMovies.get(mGroupletters[groupPosition]).get(childPosition).ThumbNail,
							groupedMovies.get(mGroupletters[groupPosition]).get(childPosition).EnglishTitle);
		}
	}
}
