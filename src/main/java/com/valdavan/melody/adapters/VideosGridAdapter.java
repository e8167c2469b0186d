/*
 * Binds video entries to grid cells that show a thumbnail, a title, a formatted time and an
 * optional channel logo, and opens the channel screen when a thumbnail is tapped. getView reuses
 * cells through a ViewHolder tag and sets the title from the Arabic or English field according to
 * locale. It hands both images to one ImageLoader with shared display options. A loading listener
 * drives each cell's progress bar, showing it when loading starts and hiding it on failure or on a
 * completed non-blank load. Taps pass the item's channel names and logo URL to ChannelActivity
 * through Intent extras.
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

public class VideosGridAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;

	private Typeface tfRegular;

	private List<VideoDetail> mVideoList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public VideosGridAdapter(Activity activity, List<VideoDetail> video) {
		this.mActivity = activity;
		this.mInflater = mActivity.getLayoutInflater();
		mVideoList = video;
		tfRegular = AppUtility.getTypeFace(activity, "ProximaNova-Regular.otf");
		// Obtained once from ImageDownloader and reused for every logo and thumbnail this adapter
		// loads.
		imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
		// The same options apply to both the logo and the thumbnail requests.
		options = AppUtility.getImageLoaderOptions();
	}

	@Override
	public int getCount() {
		return mVideoList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_featured_grid_new,
					null);
			holder = new ViewHolder();
			holder.ivVideoThumb = (ImageView) convertView
					.findViewById(R.id.item_featured_grid_iv_image);
			holder.ivPlay = (ImageView) convertView
					.findViewById(R.id.item_featured_grid_iv_play);
			holder.ivMelodyLogo = (ImageView) convertView
					.findViewById(R.id.item_featured_grid_iv_logo);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_featured_grid_tv_title);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.item_featured_grid_tv_time);
			holder.pbProgress = (ProgressBar) convertView
					.findViewById(R.id.item_featured_grid_pb_progress);

			convertView.setTag(holder);
		} else {
			// get holder back...much faster than inflate
			holder = (ViewHolder) convertView.getTag();
		}

		// Typefaces are set on every bind, covering new and recycled cells alike.
		holder.tvTitle.setTypeface(tfRegular);
		holder.tvTime.setTypeface(tfRegular);

		if (AppUtility.isLocaleArabic(mActivity)) {
			holder.tvTitle.setText(mVideoList.get(position).ArabicTitle);
		} else {
			holder.tvTitle.setText(mVideoList.get(position).EnglishTitle);
		}

		// The item's Day value is turned into display text by AppUtility using the activity's
		// context.
		holder.tvTime.setText(AppUtility.getDeviceZoneFormattedTime(
				mActivity, mVideoList.get(position).Day));

		// The logo is loaded only when the item has a logo URL; otherwise a recycled cell's logo is
		// hidden.
		if (mVideoList.get(position).ChannelLogoUrl != null) {
			holder.ivMelodyLogo.setVisibility(View.VISIBLE);
			imageLoader.displayImage(
					mVideoList.get(position).ChannelLogoUrl,
					holder.ivMelodyLogo, options);
		} else {
			holder.ivMelodyLogo.setVisibility(View.GONE);
		}

		// Anonymous listeners can only capture effectively final locals, so this copy lets the
		// callbacks reach this cell's progress bar.
		final ViewHolder thumbHolder = holder;

		imageLoader.displayImage(mVideoList.get(position).ThumbNail,
				holder.ivVideoThumb, options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// Shown when loading starts and hidden again by the failure or completion
						// callbacks.
						thumbHolder.pbProgress.setVisibility(View.VISIBLE);
					}

					// On failure the spinner is hidden, as after a load.
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						thumbHolder.pbProgress.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Reads the item's own ThumbNail rather than imageUri; for example, a
						// ThumbNail of "  " trims to length 0, so the spinner stays visible.
						if (mVideoList.get(position).ThumbNail != null
								&& mVideoList.get(position).ThumbNail.trim()
										.length() > 0) {
							thumbHolder.pbProgress.setVisibility(View.INVISIBLE);
						}
					}

					// Cancelling leaves the progress bar in whatever state it was in.
					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		// Set again on each bind, replacing the listener left from the cell's previous position,
		// so a tap opens the channel of the item now shown.
		holder.ivVideoThumb.setOnClickListener(new View.OnClickListener() {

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

	private static class ViewHolder {
		ImageView ivVideoThumb, ivPlay;
		public ImageView ivMelodyLogo;
		public ProgressBar pbProgress;
		TextView tvTitle, tvTime;
	}

	/**
	 * Starts ChannelActivity from the adapter's activity, putting the three strings in as extras
	 * under fixed keys, even when they are null.
	 */
	private void navigateUserToChannelActivity(String channelName,
			String channelArbName, String logoUrl) {
		Intent intentToChannel = new Intent(mActivity, ChannelActivity.class);
		intentToChannel.putExtra("channelName", channelName);
		intentToChannel.putExtra("channelNameArb", channelArbName);
		intentToChannel.putExtra("channelLogo", logoUrl);
		mActivity.startActivity(intentToChannel);
	}
}
