/*
 * Shows featured live videos in a ViewPager whose pages loop: the constructor builds a padded copy
 * of the list with the last item in front and the first item at the end, and a page listener jumps
 * without animation from either padding page to its real twin. The same listener loads the
 * selected video's thumbnail into a separate backdrop ImageView supplied by the caller.
 * instantiateItem builds each page from the padded list and starts its thumbnail and channel logo
 * downloads through one shared image loader, and destroyItem removes the page; each page view
 * serves as its own key.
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

import java.util.ArrayList;
import java.util.List;

public class LiveNowFeaturedPagerAdapter extends PagerAdapter {

	private Activity mActivity;
	private List<VideoDetail> mVideoList;
	/**
	 * Padded copy read by every page and by the listener; for i from 1 to mVideoList.size(), index
	 * i holds mVideoList item i - 1.
	 */
	private List<VideoDetail> mNewVideoList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Typeface tfSemiBold;
	/**
	 * Page total, always mVideoList.size() + 2 to cover the two padding pages.
	 */
	private int count;
	/**
	 * Backdrop image outside the pager, refreshed on each page selection.
	 */
	private ImageView ivBackCover;
	private ViewPager mViewPager;
	private boolean isTablet;
	private Typeface tfRegular;

	public LiveNowFeaturedPagerAdapter(Activity activity, ViewPager featuredPager, ImageView iv,
			List<VideoDetail> videoList) {
		super();
		this.mActivity = activity;
		this.ivBackCover = iv;
		this.mViewPager = featuredPager;
		inflater = mActivity.getLayoutInflater();
		mVideoList = videoList;
		tfRegular = AppUtility.getTypeFace(activity, "ProximaNova-Regular.otf");
		tfSemiBold = AppUtility.getTypeFace(activity, "ProximaNova-Semibold.otf");
		imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
		options = AppUtility.getImageLoaderOptions();
		isTablet = activity.getResources().getBoolean(R.bool.is_Tablet);

		// The list must hold at least one item, since get(actualNoOfIDs - 1) and get(0) are read
		// below. Example: three videos A, B, C give count 5 and padded list [C, A, B, C, A].
		int actualNoOfIDs = mVideoList.size();
		count = actualNoOfIDs + 2;

		// New list for the ViewPager: last item, all items, first item, so paging wraps around
		mNewVideoList = new ArrayList<VideoDetail>();
		mNewVideoList.add(mVideoList.get(actualNoOfIDs - 1));
		for (VideoDetail item : mVideoList) {
			mNewVideoList.add(item);
		}

		mNewVideoList.add(mVideoList.get(0));

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Index of the trailing padding page; with three videos it is 4.
				int item = getCount() -1 ;

				// Landing on the trailing copy of the first video jumps to index 1, the real first
				// video, so swiping forward keeps going.
				if (position == item) {
					mViewPager.setCurrentItem(1, false);
				}


				// Landing on the leading copy of the last video jumps to item - 1, the real last
				// video; with three videos that is index 3.
				if (position == 0) {
					mViewPager.setCurrentItem(item - 1, false);
				}

				// Padding pages are mapped to their real twins for the backdrop: index 0 reads
				// count - 2 and index count - 1 reads 1, which hold the same videos as the padding
				// pages themselves.
				if(position == 0) {
					imageLoader.displayImage(mNewVideoList.get(count-2).ThumbNail, ivBackCover, options);
				}
				else if (position == count -1) {
					imageLoader.displayImage(mNewVideoList.get(1).ThumbNail, ivBackCover, options);
				}
				else {
					imageLoader.displayImage(mNewVideoList.get(position).ThumbNail, ivBackCover, options);
				}
			}
		});
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		// Inflated without a parent and attached below with addView; the returned view doubles as
		// the page key checked by isViewFromObject.
		View view = inflater.inflate(R.layout.item_featured_pager, null);
		ImageView ivImage = (ImageView) view.findViewById(R.id.item_featured_pager_iv_image);
		ImageView ivPlay = (ImageView) view.findViewById(R.id.item_featured_pager_iv_play);
		final ProgressBar pbProgress = (ProgressBar) view.findViewById(R.id.item_featured_pager_pb_progress);
		final ProgressBar pbImageProgressBar = (ProgressBar) view.findViewById(R.id.item_featured_pager_pb_progress_channellogo);

		final ImageView ivMelodyLogo = (ImageView) view.findViewById(R.id.item_featured_pager_logo);
		final TextView tvTitle = (TextView) view.findViewById(R.id.item_featured_pager_tv_title);
		final TextView tvTime = (TextView) view.findViewById(R.id.item_featured_pager_tv_time);

		tvTitle.setTypeface(tfSemiBold);
		tvTime.setTypeface(tfRegular);

		// position indexes the padded list, so pages 0 and count - 1 show the same videos as pages
		// count - 2 and 1.
		imageLoader.displayImage(mNewVideoList.get(position).ThumbNail, ivImage, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View loadedView) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
				// The thumbnail spinner is hidden only when the item's ThumbNail is non-null and
				// not blank after trimming; otherwise it stays visible.
				if (mNewVideoList.get(position).ThumbNail != null && mNewVideoList.get(position).ThumbNail.trim().length() > 0) {
					pbProgress.setVisibility(View.INVISIBLE);
				}

				if (mNewVideoList.get(position).ThumbNail != null && mNewVideoList.get(position).ThumbNail.trim().length() > 0) {
					pbProgress.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View loadedView) {
			}
		});

		// With no logo URL the logo spinner is shown and no logo request is made; when a request
		// runs, its spinner hides on completion and shows again if cancelled.
		if (mNewVideoList.get(position).ChannelLogoUrl != null) {
			ivMelodyLogo.setVisibility(View.VISIBLE);
			imageLoader.displayImage(mNewVideoList.get(position).ChannelLogoUrl, ivMelodyLogo, options, new ImageLoadingListener() {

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
		} else {
			pbImageProgressBar.setVisibility(View.VISIBLE);
		}

		// The play icon is hidden on non-tablet screens, judged by the is_Tablet boolean resource.
		if (!isTablet) {
			ivPlay.setVisibility(View.GONE);
		}

		// Title language follows AppUtility.isLocaleArabic, checked anew for each page.
		if (AppUtility.isLocaleArabic(mActivity)) {
			tvTitle.setText(mNewVideoList.get(position).ArabicTitle);
		} else {
			tvTitle.setText(mNewVideoList.get(position).EnglishTitle);
		}
		// Both the date part and the time part are formatted from the same Day value.
		tvTime.setText(AppUtility.getDeviceZoneFormattedDate(mActivity, mNewVideoList.get(position).Day)
				+ " " + AppUtility.getDeviceZoneFormattedTime(mActivity, mNewVideoList.get(position).Day));

		((ViewPager) container).addView(view);
		return view;
	}

	/**
	 * Removes the page view that instantiateItem returned as the key for this position.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

}
