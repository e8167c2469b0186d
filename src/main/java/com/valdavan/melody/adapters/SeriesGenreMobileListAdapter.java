/*
 * Fills a mobile list of series in a genre from a VideoDetail list, each row with a thumbnail, a
 * progress spinner and the series name. getView reuses rows through a ViewHolder kept in the view
 * tag. It checks the locale on every bind to choose the Arabic or English title, then passes the
 * thumbnail URL to the shared ImageLoader. The loader's listener shows the spinner while loading
 * and on failure, and hides it only when loading completes for an entry whose thumbnail URL is
 * non-blank.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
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

public class SeriesGenreMobileListAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<VideoDetail> mVideoList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

//	====================================================================================================================

	public SeriesGenreMobileListAdapter(Activity activity, List<VideoDetail> videoList) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();
		mVideoList = videoList;
		imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
		options = AppUtility.getImageLoaderOptions();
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
			// The holder is created before inflation, which is harmless because it is only filled
			// after the view exists.
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout_ attributes on the item layout's root are
			// not applied here.
			convertView = mInflater.inflate(R.layout.item_series_genres_list_mobile, null);
			holder.ivVideoThumb = (ImageView) convertView.findViewById(R.id.item_series_genre_thumbnail);
			holder.tvSeriesName = (TextView) convertView.findViewById(R.id.item_series_genre_series_name);
            holder.pbProgress = (ProgressBar) convertView.findViewById(R.id.item_series_genre_pb_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}// end if

		// The holder is copied into a final variable so the anonymous listener can reach the
		// spinner.
		final ViewHolder listenerHolder = holder;

		// The locale is read on each bind rather than cached, so a language change shows up on the
		// next row bound.
		if (AppUtility.isLocaleArabic(mActivity)) {
			holder.tvSeriesName.setText(mVideoList.get(position).getArabicTitle());
		} else {
			holder.tvSeriesName.setText(mVideoList.get(position).getEnglishTitle());
		}// end if

		// The URL is read through getThumbNail here, while the completion check below reads the
		// ThumbNail field directly.
		imageLoader.displayImage(mVideoList.get(position).getThumbNail(), holder.ivVideoThumb, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
                listenerHolder.pbProgress.setVisibility(View.VISIBLE);
			}// end of onLoadingStarted

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load leaves the spinner showing, with no separate error state.
                listenerHolder.pbProgress.setVisibility(View.VISIBLE);
			}// end of onLoadingFailed

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A null or blank ThumbNail leaves the spinner visible after completion. The check
				// reads the list at this position when the callback fires.
				if (mVideoList.get(position).ThumbNail != null && mVideoList.get(position).ThumbNail.trim().length() > 0) {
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
		 * This holds one row's views, and getView reuses it through the view tag.
		 */
		ImageView ivVideoThumb;
		TextView tvSeriesName;
        public ProgressBar pbProgress;
	}// end of ViewHolder class

//	====================================================================================================================

}// end of class SeriesGenreMobileListAdapter
