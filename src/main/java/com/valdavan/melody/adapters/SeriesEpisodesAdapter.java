/*
 * Fills a grid of series episodes from a VideoDetail list, each cell with a thumbnail, a spinner,
 * a hidden title view and a season line. getView reuses cells through a ViewHolder kept in the
 * view tag and writes the season line as HTML, with the episode prefix and number in white
 * followed by the localized title. The shared ImageLoader fetches each thumbnail, and its listener
 * shows the spinner while loading and on failure. On phones, getView also shifts each cell's side
 * padding by whether its position is odd or even.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdavan.melody.R;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class SeriesEpisodesAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<VideoDetail> mVideoList;
	private Typeface tfRegular;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * This tag and the close tag below wrap only the episode prefix and number in the season line.
	 */
	private String htmlFontOpenTag = "<font color=\"#ffffff\">";
	private String htmlFontCloseTag = "</font>";
	private String hyphen = " - ";
//	====================================================================================================================

	public SeriesEpisodesAdapter(Activity activity, List<VideoDetail> videoList) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();
		mVideoList = videoList;
		// The loader comes from ImageDownloader, so all adapters built this way share its loader.
		imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
		options = AppUtility.getImageLoaderOptions();
		tfRegular = AppUtility.getTypeFace(activity, "ProximaNova-Regular.otf");
	}// end of constructor

//	====================================================================================================================

	@Override
	public int getCount() {
		return mVideoList.size();
	}// end of getCount

//	====================================================================================================================

	@Override
	public Object getItem(int i) {
		return null;
	}// end of getItem

//	====================================================================================================================

	@Override
	public long getItemId(int i) {
		return 0;
	}// end of getItemId

//	====================================================================================================================

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_series_episodes, null);
			holder = new ViewHolder();
			holder.ivVideoThumb = (ImageView) convertView.findViewById(R.id.item_series_episodes_iv_image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_series_episodes_tv_title);
			holder.tvSeason = (TextView) convertView.findViewById(R.id.item_series_episodes_tv_season);
            holder.pbProgress = (ProgressBar) convertView.findViewById(R.id.item_series_episodes_pb_progress);
			// Fonts are set only when the view is inflated, because a recycled view keeps the font
			// it already has.
			holder.tvTitle.setTypeface(tfRegular);
			holder.tvSeason.setTypeface(tfRegular);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}// end if

		// The anonymous listener below can only capture a final variable, so the holder is copied
		// here.
		final ViewHolder listenerHolder = holder;


		// Both branches leave tvTitle GONE. The text is set only when the localized title is
		// non-blank and non-null, and the title is shown instead as part of tvSeason.
		if (!(AppUtility.isLocaleArabic(mActivity) ? mVideoList.get(position).getArabicTitle() : mVideoList.get(position).getEnglishTitle()).equals(AppUtility.stringAsBlank()) && (AppUtility.isLocaleArabic(mActivity) ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle) != null) {
			holder.tvTitle.setVisibility(View.GONE);
			holder.tvTitle.setText(AppUtility.isLocaleArabic(mActivity) ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle);
		} else {
			holder.tvTitle.setVisibility(View.GONE);
		}// end if

        // For episode 3 titled "Finale" this gives the ep suffix, then "3", then " - Finale", with
        // only the suffix and number in white. A blank or null title drops the hyphen part entirely.
        holder.tvSeason.setText(
                Html.fromHtml(new StringBuilder()
                        .append(htmlFontOpenTag)
                        .append(mActivity.getString(R.string.suffix_ep))
                        .append(mVideoList.get(position).EpisodeNumber)
                        .append(htmlFontCloseTag)
                        .append(AppUtility.isLocaleArabic(mActivity) ? mVideoList.get(position).getArabicTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen + mVideoList.get(position).ArabicTitle : mVideoList.get(position).getEnglishTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen + mVideoList.get(position).EnglishTitle)
                        .toString()));


		// The callbacks read the list at this position when they fire, not the imageUri they are
		// given.
		imageLoader.displayImage(mVideoList.get(position).ThumbNail, holder.ivVideoThumb, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listenerHolder.pbProgress.setVisibility(View.VISIBLE);
			}// end of onLoadingStarted

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed load leaves the spinner visible, the same as while loading.
				listenerHolder.pbProgress.setVisibility(View.VISIBLE);
			}// end of onLoadingFailed

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A null or blank ThumbNail keeps the spinner visible even after completion.
				if (mVideoList.get(position).ThumbNail != null && mVideoList.get(position).ThumbNail.trim().length() > 0) {
					listenerHolder.pbProgress.setVisibility(View.INVISIBLE);
				}// end if

			}// end of onLoadingComplete

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}// end of onLoadingCancelled
		});

		// Phones only. The start padding is position % 2 * 5 and the end padding is (position + 1)
		// % 2 * 5: position 2 gets 0 and 5, and position 3 gets 5 and 0, in raw pixels. On
		// tablets, a recycled view keeps the padding it had.
		if (!mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
			convertView.setPaddingRelative(position % 2 * 5, convertView.getPaddingTop(), (position + 1) % 2 * 5, convertView.getPaddingBottom());
		}// end if

		return convertView;
	}// end of getView method

//	====================================================================================================================

	private static class ViewHolder {
		/**
		 * The title view is found and kept for every cell, even though getView never makes it
		 * visible.
		 */
		ImageView ivVideoThumb;
		TextView tvTitle;
		public TextView tvSeason;
        public ProgressBar pbProgress;
	}// end of ViewHolder class

//	====================================================================================================================

}// end of class SeriesEpisodesAdapter
