/*
 * Fills the results list of a video-on-demand search from a VideoList. The layout is chosen by the
 * is_Tablet resource, which the constructor reads once along with the locale and two fonts. On
 * tablets, getView writes a detail line and a description that depend on whether the item is a
 * movie, a music video or a series. On phones, it loads a thumbnail, shows the artist name for
 * music only, and writes the duration, a hyphen when there is none, or the episode count for
 * series. Each holder only finds the views that its own binding branch later uses.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavan.melody.R;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VODSearchAdapter extends BaseAdapter {
	private Activity mActivity;
	private VideoList mVideoList;
	private LayoutInflater inflater;
	private Typeface tfRegular;
	private Typeface tfSemiBold;
	private boolean isTablet;
	private boolean isLocaleArabic;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Shown on phones in place of a null or blank Duration.
	 */
	private String hyphen = "-";

	public VODSearchAdapter(Activity activity, VideoList videoDetailList) {
		mActivity = activity;
		mVideoList = videoDetailList;
		inflater = LayoutInflater.from(activity);
		tfRegular = AppUtility.getTypeFace(mActivity, "ProximaNova-Regular.otf");
		tfSemiBold = AppUtility.getTypeFace(mActivity, "ProximaNova-Semibold.otf");
		isLocaleArabic = AppUtility.isLocaleArabic(mActivity);
		// Read once, this flag picks which views the holder looks up and which binding branch
		// runs. Because it never changes, a recycled view's holder always matches the branch that
		// binds it.
		isTablet = mActivity.getResources().getBoolean(R.bool.is_Tablet);

		imageLoader = ImageDownloader.getImageDownloader(activity).getLoader();
		options = AppUtility.getImageLoaderOptions();
	}// end of constructor

	@Override
	public int getCount() {
		// The count is the size of the list inside VideoList, so both the wrapper and its list
		// must be non-null.
		return mVideoList.videoDetail.size();
	}// end of getCount

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		VODViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new VODViewHolder();
			// Both branches inflate item_vod_search. The tablet holder has no singer, audience or
			// thumbnail views, and the phone holder has no description view.
			if (isTablet) {
				// Inflated against the parent without attaching, so the item root's layout_
				// attributes are applied.
				convertView = inflater.inflate(R.layout.item_vod_search, viewGroup, false);
				viewHolder.tvMovieName = (TextView) convertView.findViewById(R.id.item_vod_search_tv_title);
				viewHolder.tvDuration = (TextView) convertView.findViewById(R.id.item_vod_search_tv_duration);
				viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.item_vod_search_tv_description);
				viewHolder.tvMovieName.setTypeface(tfRegular);
				viewHolder.tvDescription.setTypeface(tfSemiBold);
				viewHolder.tvDuration.setTypeface(tfSemiBold);
				convertView.setTag(viewHolder);
			} else {
				convertView = inflater.inflate(R.layout.item_vod_search, viewGroup, false);

				viewHolder.tvMovieName = (TextView) convertView.findViewById(R.id.item_vod_search_tv_title);
				viewHolder.tvSingerName = (TextView) convertView.findViewById(R.id.item_vod_search_tv_singername);
				viewHolder.tvDuration = (TextView) convertView.findViewById(R.id.item_vod_search_tv_duration);
				viewHolder.tvAudience = (TextView) convertView.findViewById(R.id.item_vod_search_tv_audience);
				viewHolder.ivThumb = (ImageView) convertView.findViewById(R.id.item_vod_search_iv_thumb);

				viewHolder.tvMovieName.setTypeface(tfRegular);
				viewHolder.tvAudience.setTypeface(tfSemiBold);
				viewHolder.tvDuration.setTypeface(tfSemiBold);

				convertView.setTag(viewHolder);

			}// end if
		} else {
			viewHolder = (VODViewHolder) convertView.getTag();
		}// end if

		viewHolder.tvMovieName.setText(isLocaleArabic ? mVideoList.videoDetail.get(position).ArabicTitle : mVideoList.videoDetail.get(position).EnglishTitle);

		if (isTablet) {

			// The type checks run in order: movie, then music, then IsSeries. An item whose
			// VideoType is movie or music never reaches the series branch.
			if (mVideoList.videoDetail.get(position).VideoType == AppConstants.VIDEOTYPE_MOVIE) {

				viewHolder.tvDuration.setText(AppUtility.getFormattedDuration(mActivity, mVideoList.videoDetail.get(position).Duration));
				viewHolder.tvDescription.setText(AppUtility.stringAsBlank() + mVideoList.videoDetail.get(position).MovieDescription);

			} else if (mVideoList.videoDetail.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {

				// For music, the duration view holds the localized artist name instead of a time.
				viewHolder.tvDuration
						.setText(new StringBuilder().append(AppUtility.stringAsBlank())
								.append(isLocaleArabic ? mVideoList.videoDetail.get(position).ArtistArabicName : mVideoList.videoDetail.get(position).ArtistEnglishName).toString());
				viewHolder.tvDescription.setText(AppUtility.stringAsBlank());

			} else if (mVideoList.videoDetail.get(position).IsSeries) {
				// For example, a series with NoofEpisodes 12 shows the text_episodes string
				// followed by ": 12".
				viewHolder.tvDuration.setText(mActivity.getResources().getString(R.string.text_episodes) + ": " + mVideoList.videoDetail.get(position).NoofEpisodes);
				viewHolder.tvDescription.setText(AppUtility.stringAsBlank() + mVideoList.videoDetail.get(position).MovieDescription);

			} else {
				// Both views are cleared so that a recycled row does not keep text from its
				// earlier item.
				viewHolder.tvDuration.setText(AppUtility.stringAsBlank());
				viewHolder.tvDescription.setText(AppUtility.stringAsBlank());

			}// end if
		} else {

			// The thumbnail loads without a listener, because phone rows have no spinner.
			imageLoader.displayImage(mVideoList.videoDetail.get(position).ThumbNail, viewHolder.ivThumb, options);

			// Music rows show the artist name, and every other type hides that view so a recycled
			// row drops it.
			if (mVideoList.videoDetail.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {

				viewHolder.tvSingerName.setVisibility(View.VISIBLE);
				viewHolder.tvSingerName.setText(isLocaleArabic ? mVideoList.videoDetail.get(position).ArtistArabicName : mVideoList.videoDetail.get(position).ArtistEnglishName);

			} else {
				viewHolder.tvSingerName.setVisibility(View.GONE);
			}// end if

			// A non-blank Duration is formatted by AppUtility for Arabic. For English it is raw
			// text plus the suffix, e.g. "95" gives "95 " followed by suffix_min. A null or blank
			// Duration gives the hyphen.
			if (mVideoList.videoDetail.get(position).Duration != null) {

				if (mVideoList.videoDetail.get(position).Duration.trim().length() > 0) {
					if (isLocaleArabic) {
						viewHolder.tvDuration.setText(AppUtility.getFormattedDurationWithoutRuntime(mActivity, mVideoList.videoDetail.get(position).Duration));
					} else {
						viewHolder.tvDuration.setText(mVideoList.videoDetail.get(position).Duration + " " + mActivity.getString(R.string.suffix_min));
					}// end if
				} else {
					viewHolder.tvDuration.setText(hyphen);
				}// end if
			} else {

				if (mVideoList.videoDetail.get(position).Duration == null) {
					viewHolder.tvDuration.setText(hyphen);
				}// end if
			}// end if

			// This runs after the duration is set, so a series overwrites it. For example, 8
			// episodes gives "8 " followed by text_vod_search_ep.
			if (mVideoList.videoDetail.get(position).IsSeries) {
				viewHolder.tvDuration.setText(mVideoList.videoDetail.get(position).NoofEpisodes + " " + mActivity.getResources().getString(R.string.text_vod_search_ep));
			}// end if

		}// end if

		return convertView;

	}// end of getView method

	/**
	 * Fields not found for the current device layout stay null, which is why each binding branch
	 * touches only its own views.
	 */
	private static class VODViewHolder {
		private TextView tvSingerName;
		private TextView tvMovieName;
		private TextView tvDuration;
		private TextView tvAudience;
		private ImageView ivThumb;
		public TextView tvDescription;

	}// end of VODViewHolder class

}// end of class VODSearchAdapter
