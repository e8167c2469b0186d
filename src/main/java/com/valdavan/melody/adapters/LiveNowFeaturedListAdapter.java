/*
 * Shows live-now entries as rows with a channel logo, a title and a time, and opens
 * ChannelActivity for the tapped entry's channel. The constructor caches the inflater, typeface,
 * image loader and display options. getView binds each row from the list by position, loads the
 * logo with a listener that drives the row's progress bar, and sets a fresh click listener.
 * navigateUserToChannelActivity packs the channel's English name, Arabic name and logo URL into
 * the launching Intent.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdavan.melody.ChannelActivity;
import com.valdavan.melody.R;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

/**
 * Live Now feature Video List Adapter
 */

public class LiveNowFeaturedListAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<VideoDetail> mVideoList;
	private Typeface tfSemibold;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public LiveNowFeaturedListAdapter(Activity mActivity, List<VideoDetail> mList) {
		super();
		this.mActivity = mActivity;
		this.mInflater = mActivity.getLayoutInflater();
		this.mVideoList = mList;
		this.tfSemibold = AppUtility.getTypeFace(mActivity, "ProximaNova-Semibold.otf");
		this.imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
		this.options = AppUtility.getImageLoaderOptions();
	}

	@Override
	public int getCount() {
		return mVideoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always 0; the click handler reads mVideoList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views are inflated and looked up only when no recycled row is supplied; the tagged
		// holder serves later binds.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_featured_movies_lv_list, null);
			holder = new ViewHolder();
			holder.ivVideoThumb = (ImageView) convertView
					.findViewById(R.id.item_featured_movies_lv_list_iv_image);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.item_featured_movies_lv_list_tv_title);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_featured_movies_lv_list_tv_time);
			holder.pbProgress = (ProgressBar) convertView
					.findViewById(R.id.item_featured_movies_lv_list_pb_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		holder.tvTitle.setTypeface(tfSemibold);
		holder.tvTime.setTypeface(tfSemibold);
		// A title is written only when both ArabicTitle and EnglishTitle are non-null; the locale
		// then picks which one.
		if (mVideoList.get(position).ArabicTitle != null
				&& mVideoList.get(position).EnglishTitle != null)
			holder.tvTitle.setText(AppUtility.isLocaleArabic(mActivity)?mVideoList.get(position).ArabicTitle:mVideoList.get(position).EnglishTitle);
		// The time is written only when StartTime is non-null, though the text itself is formatted
		// from Day.
		if( mVideoList.get(position).StartTime!=null)
			holder.tvTime.setText(AppUtility.getDeviceZoneFormattedTime(mActivity, mVideoList.get(position).Day));
		final ViewHolder itemHolder = holder;

		// The image loaded is the channel logo. The spinner hides on completion when
		// ChannelLogoUrl is non-blank.
		imageLoader.displayImage(mVideoList.get(position).ChannelLogoUrl,
				holder.ivVideoThumb, options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// Shown as soon as the logo load begins.
						itemHolder.pbProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						itemHolder.pbProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (mVideoList.get(position).ChannelLogoUrl != null
								&& mVideoList.get(position).ChannelLogoUrl.trim()
										.length() > 0) {
							if (mVideoList.get(position).ChannelLogoUrl != null
									&& mVideoList.get(position).ChannelLogoUrl.trim()
											.length() > 0)
								itemHolder.pbProgress.setVisibility(View.INVISIBLE);
						}
					}

					// Does nothing, so a cancelled load leaves the spinner visible.
					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		
		// A new listener is set on each bind, replacing the one from the row's earlier position. A
		// tap on a recycled view therefore opens the channel of the position it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				navigateUserToChannelActivity(
						mVideoList.get(position).ChannelNameEng,
						mVideoList.get(position).ChannelNameArb,
						mVideoList.get(position).ChannelLogoUrl);
			}
		});

		return convertView;
	}

	/**
	 * Builds an explicit Intent for ChannelActivity with three string extras under the keys
	 * channelName, channelNameArb and channelLogo, which the receiving activity must read by the
	 * same keys.
	 */
	private void navigateUserToChannelActivity(String channelName,String channelNameArb, String logoUrl) {
		Intent intentToChannel = new Intent(mActivity, ChannelActivity.class);
		intentToChannel.putExtra("channelName", channelName);
		intentToChannel.putExtra("channelNameArb", channelNameArb);
		intentToChannel.putExtra("channelLogo", logoUrl);
		
		mActivity.startActivity(intentToChannel);
	}

	private static class ViewHolder {
		ImageView ivVideoThumb;
		TextView tvTime, tvTitle;
		public ProgressBar pbProgress;

	}

}
