/*
 * Binds a list of VideoDetail entries to list rows, each showing a channel logo, a title and a
 * time. The constructor caches the inflater, the shared image loader, display options and a
 * semibold typeface. getView then reuses recycled rows through a tagged holder and fills them from
 * the list entry at the given position.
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
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Live Now Channel List Adapter
 */

public class FeaturesListViewAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;
	/**
	 * Stored as passed, not copied, and read directly by getCount and getView; an empty list
	 * yields no rows.
	 */
	private List<VideoDetail> mVideoList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Typeface ttfProximaSemiBold;

	public FeaturesListViewAdapter(Activity mActivity, List<VideoDetail> mList) {
		super();
		this.mActivity = mActivity;
		this.mInflater = mActivity.getLayoutInflater();
		this.mVideoList = mList;
		this.imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
		this.options = AppUtility.getImageLoaderOptions();
		this.ttfProximaSemiBold = AppUtility.getTypeFace(mActivity, "ProximaNova-Semibold.otf");
	}

	@Override
	public int getCount() {
		return mVideoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always 0, so rows can't be looked up through the adapter;
		// binding reads mVideoList by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Child views are looked up only for a newly inflated row; the holder set as the tag lets
		// a recycled row skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_live_now_listview,
					null);
			holder = new ViewHolder();
			holder.ivVideoThumb = (ImageView) convertView
					.findViewById(R.id.item_live_now_listview_iv_logo);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_live_now_listview_tv_title);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.item_live_now_listview_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setTypeface(ttfProximaSemiBold);
		holder.tvTime.setTypeface(ttfProximaSemiBold);
		// ArabicTitle is shown when the locale is Arabic, EnglishTitle otherwise.
		holder.tvTitle.setText(AppUtility.isLocaleArabic(mActivity) ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle);
		// The time text is formatted from the Day field.
		holder.tvTime.setText(AppUtility.getDeviceZoneFormattedTime(mActivity, mVideoList.get(position).Day));
		imageLoader.displayImage(mVideoList.get(position).ChannelLogoUrl,
				holder.ivVideoThumb, options);

		return convertView;
	}

	private static class ViewHolder {
		ImageView ivVideoThumb;
		TextView tvTitle;
		public TextView tvTime;
	}

}
