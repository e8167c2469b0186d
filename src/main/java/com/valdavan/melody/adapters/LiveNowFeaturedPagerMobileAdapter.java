/*
 * Shows featured live videos in a ViewPager with one page per list item and no looping padding, so
 * page positions index mVideoList directly. For each page instantiateItem inflates the featured
 * layout, requests the thumbnail and channel logo through two loaders taken from ImageDownloader,
 * sets a title in the device language, and fills the time label only when schedule data is
 * present. The page view is added to the container and returned as its own key, and destroyItem
 * removes it.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class LiveNowFeaturedPagerMobileAdapter extends PagerAdapter {

	private Activity	mActivity;
	private List<VideoDetail>	mVideoList;
	private LayoutInflater	inflater;
	/**
	 * The thumbnail and logo loaders come from separate getImageDownloader(...).getLoader() calls;
	 * whether they are the same object depends on ImageDownloader.
	 */
	private ImageLoader imageLoaderThumbNail;
	private ImageLoader imageLoaderChannelLogo;
	private DisplayImageOptions options;
	private Typeface tfSemiBold;

	public LiveNowFeaturedPagerMobileAdapter(Activity activity, List<VideoDetail> videoList) {
		super();
		this.mActivity = activity;
		inflater = mActivity.getLayoutInflater();
		mVideoList = videoList;
		// The semibold face is used for both the title and the time label.
		tfSemiBold 					= AppUtility.getTypeFace(activity, "ProximaNova-Semibold.otf");

		imageLoaderThumbNail = ImageDownloader.getImageDownloader(mActivity).getLoader();
		imageLoaderChannelLogo = ImageDownloader.getImageDownloader(mActivity).getLoader();

		options = AppUtility.getImageLoaderOptions();
	}

	@Override
	public int getCount() {
		// Page count equals the list size; an empty list yields no pages.
		return mVideoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		// Each page is inflated fresh with no parent and attached to the container further down.
		View view = inflater.inflate(R.layout.item_featured_pager, null);
		ImageView ivImage		=	(ImageView)	view.findViewById(R.id.item_featured_pager_iv_image);
		final ProgressBar pbProgress	=	(ProgressBar) view.findViewById(R.id.item_featured_pager_pb_progress);
		final ProgressBar pbImageProgressBar	=	(ProgressBar) view.findViewById(R.id.item_featured_pager_pb_progress_channellogo);
		final ImageView ivMelodyLogo = (ImageView)	view.findViewById(R.id.item_featured_pager_logo);

		final TextView tvTitle		=	(TextView) view.findViewById(R.id.item_featured_pager_tv_title);
		final TextView tvTime		=	(TextView) view.findViewById(R.id.item_featured_pager_tv_time);

		tvTitle.setTypeface(tfSemiBold);
		tvTime.setTypeface(tfSemiBold);

		imageLoaderThumbNail.displayImage(mVideoList.get(position).ThumbNail, ivImage, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View loadedView) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
				// The thumbnail spinner hides only when ThumbNail is non-null and not blank after
				// trimming.
				if (mVideoList.get(position).ThumbNail != null && mVideoList.get(position).ThumbNail.trim().length() > 0) {
					pbProgress.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View loadedView) {
			}
		});

		// Title comes from getArabicTitle or getEnglishTitle depending on
		// AppUtility.isLocaleArabic, checked per page.
		if (AppUtility.isLocaleArabic(mActivity)) 
		{
			tvTitle.setText(mVideoList.get(position).getArabicTitle());
		} else {
			tvTitle.setText(mVideoList.get(position).getEnglishTitle());
		}

		// A null logo URL leaves the logo spinner visible and skips the request; otherwise the
		// spinner hides on completion and reappears on cancellation.
		if (mVideoList.get(position).ChannelLogoUrl != null) {

			ivMelodyLogo.setVisibility(View.VISIBLE);
			imageLoaderChannelLogo.displayImage(mVideoList.get(position).ChannelLogoUrl, ivMelodyLogo, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View loadedView) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View loadedView,
						FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View loadedView,
						Bitmap loadedImage) {
					pbImageProgressBar.setVisibility(View.INVISIBLE);

				}

				@Override
				public void onLoadingCancelled(String imageUri, View loadedView) {
					pbImageProgressBar.setVisibility(View.VISIBLE);

				}
			});
		}
		else{
			pbImageProgressBar.setVisibility(View.VISIBLE);
		}

		// The non-short-circuit & evaluates both null checks; the label is filled only when Day
		// and StartTime are both set, yet the text is built from Day alone, and otherwise tvTime
		// keeps the text it was inflated with.
		if (mVideoList.get(position).Day != null & mVideoList.get(position).StartTime != null) 
		{

			tvTime.setText(AppUtility.getDeviceZoneFormattedDate(mActivity, mVideoList.get(position).Day)
					+ " " + AppUtility.getDeviceZoneFormattedTime(mActivity, mVideoList.get(position).Day));
		}

		((ViewPager) container).addView(view);
		return view;
	}

	/**
	 * Removes the page view that instantiateItem returned as this position's key.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

}
