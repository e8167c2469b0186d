/*
 * Fills a grid of singers from a Singer list, each cell with a thumbnail, a progress spinner and
 * the singer's name. getView reuses cells through a ViewHolder kept in the view tag. On every bind
 * it sets the regular font and picks the Arabic or English name by locale, with a null name
 * replaced by stringAsBlank. The shared ImageLoader fetches ThumbUrl, and its listener shows the
 * spinner while loading and on failure. It hides the spinner only when loading completes and that
 * singer's ThumbUrl is non-blank.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdavan.melody.R;
import com.valdavan.melody.model.Singer;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class SingersGridAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<Singer> mSingers;
	private Typeface tfRegular;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

//	====================================================================================================================

	public SingersGridAdapter(Activity activity, List<Singer> singers) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();
		mSingers = singers;
		// The loader comes from ImageDownloader, while the display options come from AppUtility.
		imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
		options = AppUtility.getImageLoaderOptions();
		tfRegular = AppUtility.getTypeFace(activity, "ProximaNova-Regular.otf");
	}// end of constructor

//	====================================================================================================================

	@Override
	public int getCount() {
		return mSingers.size();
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
			// The cell layout is item_music_grid, so the view ids below are that layout's ids.
			convertView = mInflater.inflate(R.layout.item_music_grid, null);
			holder = new ViewHolder();
			holder.ivVideoThumb = (ImageView) convertView.findViewById(R.id.item_music_grid_iv_image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_music_grid_tv_title);
            holder.pbProgress = (ProgressBar)convertView.findViewById(R.id.item_music_grid_pb_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}// end if

		final ViewHolder listenerHolder = holder;

		// The font is applied on every bind, not only when the view is inflated.
		holder.tvTitle.setTypeface(tfRegular);

		if (AppUtility.isLocaleArabic(mActivity)) {
			// A null ArabicName is replaced by stringAsBlank before it is set.
			holder.tvTitle.setText(mSingers.get(position).ArabicName != null ? mSingers.get(position).ArabicName : AppUtility.stringAsBlank());
		} else {
			// The same null guard applies to EnglishName.
			holder.tvTitle.setText(mSingers.get(position).EnglishName != null ? mSingers.get(position).EnglishName : AppUtility.stringAsBlank());
		}// end if

		// ThumbUrl is passed to the loader as is, even when it is null or blank.
		imageLoader.displayImage(mSingers.get(position).ThumbUrl, holder.ivVideoThumb, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listenerHolder.pbProgress.setVisibility(View.VISIBLE);
			}// end of onLoadingStarted

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failure keeps the spinner visible rather than hiding it.
				listenerHolder.pbProgress.setVisibility(View.VISIBLE);
			}// end of onLoadingFailed

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The check reads the singer at this position when the callback fires, so a null
				// or blank ThumbUrl leaves the spinner showing.
				if (mSingers.get(position).ThumbUrl != null && mSingers.get(position).ThumbUrl.trim().length() > 0) {
					listenerHolder.pbProgress.setVisibility(View.INVISIBLE);
				}// end if
			}// end of onLoadingComplete

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}// end of onLoadingCancelled
		});

		return convertView;
	}// end of getView method

//	====================================================================================================================

	private static class ViewHolder {
		/**
		 * This holds one cell's views, and getView reuses it through the view tag.
		 */
		ImageView ivVideoThumb;
		TextView tvTitle;
		public ProgressBar pbProgress;

	}// end of ViewHolder class

//	====================================================================================================================

}// end of class SingersGridAdapter
