/*
 * Shows VideoDetail items in a RecyclerView grid, interleaving banner ad cells wherever an item's
 * isAds flag is set. setVideos swaps in the list and refreshes all rows. getItemViewType picks the
 * layout, onCreateViewHolder inflates it, and onBindViewHolder either loads an ad or fills the
 * title, optional singer name, thumbnail and click handler. Binding a content cell reads the
 * fragment stacks of the hosting MusicListingActivity, so the adapter must be created with that
 * activity. setResize has to be called before any holder is created, because the ad width is fixed
 * in the holder constructor.
 */
package com.valdavan.melody.adapters.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valdavan.melody.MusicGenresListFragment;
import com.valdavan.melody.MusicListingActivity;
import com.valdavan.melody.R;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.valdavan.melody.utils.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView Adapter for News section
 */

public class GenresMusicAdapter extends RecyclerView.Adapter<GenresMusicAdapter.ViewHolder>
{

	private Context mActivity;
	public static final int VIDEO_ITEM_TYPE = 1;
	/**
	 * Holds an immutable empty list until setVideos is called, so counts and lookups work before
	 * data arrives. The caller's list is then kept by reference.
	 */
	private List<VideoDetail> mVideoList = Collections.emptyList();
	public static final int ADS_ITEM_TYPE = 2;
	/**
	 * Locale flag cached at construction. Only the singer name uses it; the title checks the
	 * locale again on each bind.
	 */
	private boolean isArabic;
	private String hyphen = " - ";
	/**
	 * Read when ad holders are built, so later changes do not resize existing ad cells.
	 */
	private boolean isResize = false;
	private Listener listener;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Typeface typeface;

	/**
	 * Adopts the activity as the click listener when it implements Listener.
	 */
	public GenresMusicAdapter(Activity context) {
		mActivity = context;
		if (context instanceof Listener) {
			this.listener = (Listener) context;
		}
		initialize(context);
	}
	public GenresMusicAdapter(Activity context, Listener listener) {
		mActivity = context;
		this.listener = listener;
		initialize(context);
	}
	private void initialize(Activity context) {
		imageLoader = ImageDownloader.getImageDownloader(context).getLoader();
		options = AppUtility.getImageLoaderOptions();
		typeface = AppUtility.getTypeFace(context, "ProximaNova-Semibold.otf");
		isArabic = AppUtility.isLocaleArabic(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Non-ad types use the detail grid cell, and ads use the padded ad layout.
		int layoutResId = R.layout.item_collections_detail_grid;
		if (viewType == ADS_ITEM_TYPE)
		{
			layoutResId = R.layout.item_ads_padding_5;
		}
		View v = LayoutInflater.from(mActivity).inflate(layoutResId, parent, false);

		ViewHolder vh = new ViewHolder(v, typeface);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{

		// isAds must match what getItemViewType reported for this position, so the ad path gets a
		// holder that has an adView.
		final VideoDetail videoDetail = mVideoList.get(position);
		if (videoDetail.isAds) {
			AppUtility.loadAds(holder.adView, mActivity);
		} else {
			bindVideoDetail(holder, position, videoDetail);
		}

	}

	@Override
	public int getItemViewType(int position)
	{
		VideoDetail videoDetail = mVideoList.get(position);
		return videoDetail.isAds ? ADS_ITEM_TYPE : VIDEO_ITEM_TYPE;
	}

	@Override
	public int getItemCount()
	{
		return mVideoList.size();
	}

	/**
	 * Replaces the list and redraws every row. A null list would make getItemCount throw.
	 */
	public void setVideos(List<VideoDetail> mVideoList) {
		this.mVideoList = mVideoList;
		notifyDataSetChanged();
	}

	public void setResize(boolean isResize) {
		this.isResize = isResize;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public interface Listener {
		void onItemClick(VideoDetail videoDetail, int pos);
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{

		RelativeLayout adsParent;
		ImageView ivVideoThumb;
		TextView tvTitle;
		TextView tvSingerName;
		ProgressBar pbProgress;
		AdView adView;

		/**
		 * Fields whose ids the inflated layout lacks stay null. The null checks below use that to
		 * tell content cells from ad cells.
		 */
		public ViewHolder(View v, Typeface typeface)
		{
			super(v);
			adsParent = (RelativeLayout) v.findViewById(R.id.ads_parent);
			ivVideoThumb = (ImageView) v.findViewById(R.id.item_collections_grid_iv_image);
			tvTitle = (TextView) v.findViewById(R.id.item_collections_grid_tv_title);

			tvSingerName = (TextView) v.findViewById(R.id.item_collections_movies_list_mobile_tv_singer_name);
			pbProgress = (ProgressBar) v.findViewById(R.id.item_collections_grid_pb_progress);
			// tvSingerName is assumed to be present whenever tvTitle is, since its font is set
			// under the same check.
			if (tvTitle != null) {
				tvTitle.setTypeface(typeface);
				tvSingerName.setTypeface(typeface);
			}

			adView = (AdView) v.findViewById(R.id.adView);
			// When the ad container is present, a new AdView replaces any found by id and is added
			// to the container. That is the view loadAds later fills.
			if (adsParent != null) {
				adView = new AdView(mActivity);
				adView.setAdUnitId(mActivity.getString(R.string.banner_ad_unit));
				// The width is the screen width in pixels, minus 40dp when resizing. It is
				// converted to dp because AdSize expects dp, and AUTO_HEIGHT leaves the height to
				// the ad.
				int width = UIUtils.getScreenWidth(mActivity);
				if (isResize) {
					width = width - UIUtils.dpToPx(40);
				}
				AdSize adSize = new AdSize(UIUtils.pxToDp(width), AdSize.AUTO_HEIGHT);
				adView.setAdSize(adSize);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				adsParent.addView(adView, params);
			}
		}


	}

	private void bindVideoDetail(final ViewHolder holder, final int position, final VideoDetail videoDetail) {
		// The listener is reattached on each bind so that a recycled cell reports its current item
		// and bind-time position. The null check runs at click time, so a listener set later still
		// works.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(videoDetail, position);
				}
			}
		});

		// The locale is checked at bind time, and a null title is passed to setText as is.
		if (AppUtility.isLocaleArabic(mActivity)) {
			holder.tvTitle.setText(mVideoList.get(position).ArabicTitle);

		} else {
			holder.tvTitle.setText(mVideoList.get(position).EnglishTitle);
		}
		// The singer name is only shown when the genres list is the top fragment of the current tab
		MusicListingActivity musicListingActivity = (MusicListingActivity) mActivity;
		// The cast above requires the adapter's activity to be a MusicListingActivity. lastElement
		// also needs the current tab's stack to be non-empty. When another fragment is on top, the
		// singer view is not touched here.
		if (musicListingActivity.mFragmentStacks.get(musicListingActivity.mCurrentTab).lastElement() instanceof MusicGenresListFragment) {
			// Only music items get a visible singer name, using the cached locale flag and a blank
			// fallback for a null name. Other types have their text blanked without any change to
			// visibility.
			if (mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {
				holder.tvSingerName.setVisibility(View.VISIBLE);
				holder.tvSingerName.setText(isArabic ?
						(mVideoList.get(position).ArtistArabicName != null ? mVideoList.get(position).ArtistArabicName : AppUtility.stringAsBlank())
								: (mVideoList.get(position).ArtistEnglishName != null ? mVideoList.get(position).ArtistEnglishName : AppUtility.stringAsBlank()));
			} else {
				holder.tvSingerName.setText(AppUtility.stringAsBlank());
			}
		}

		// The callbacks look up the thumbnail by position when they fire, rather than using the
		// bound item.
		imageLoader.displayImage(mVideoList.get(position).ThumbNail, holder.ivVideoThumb, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.pbProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				holder.pbProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Hides the spinner only when the item now at this position has a thumbnail URL
				// that is non-null and not blank after trimming.
				if (mVideoList.get(position).ThumbNail != null && mVideoList.get(position).ThumbNail.trim().length() > 0) {
					holder.pbProgress.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

	}

}
