/*
 * Shows a grid of Collection items in a RecyclerView, mixing content cells with banner ad cells
 * according to each item's isAds flag. setCollections swaps in the list and refreshes every row.
 * getItemViewType picks the layout, onCreateViewHolder inflates it and builds the holder, and
 * onBindViewHolder either loads an ad or fills the title, thumbnail and click handler through
 * bindCollection. Clicks go to a Listener, which is taken from the activity when it implements the
 * interface or is given directly. setResize must be called before holders are created, since the
 * ad width is fixed in the holder constructor.
 */
package com.valdavan.melody.adapters.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valdavan.melody.R;
import com.valdavan.melody.model.Collection;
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

public class CollectionsAdapter extends RecyclerView.Adapter<CollectionsAdapter.ViewHolder>
{

	/**
	 * Typed as a Context but always an Activity, because both constructors accept only an
	 * Activity. It is used for inflation, strings, screen size and ad loading.
	 */
	private Context mActivity;
	public static final int VIDEO_ITEM_TYPE = 1;
	/**
	 * Starts as an immutable empty list so counts and lookups work before setCollections is
	 * called. The adapter then keeps a reference to the caller's list rather than a copy.
	 */
	private List<Collection> collections = Collections.emptyList();
	public static final int ADS_ITEM_TYPE = 2;
	private boolean isArabic;
	private String hyphen = " - ";
	/**
	 * Read only in the ViewHolder constructor, so it affects only ad cells created after it is
	 * set.
	 */
	private boolean isResize = false;
	private Listener listener;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Typeface typeface;

	/**
	 * Uses the activity itself as the click listener when it implements Listener. Otherwise clicks
	 * are ignored until setListener is called.
	 */
	public CollectionsAdapter(Activity context) {
		mActivity = context;
		if (context instanceof Listener) {
			this.listener = (Listener) context;
		}
		initialize(context);
	}
	public CollectionsAdapter(Activity context, Listener listener) {
		mActivity = context;
		this.listener = listener;
		initialize(context);
	}
	/**
	 * Shared setup for both constructors: the image loader, display options, title font and locale
	 * flag are each resolved once per adapter.
	 */
	private void initialize(Activity context) {
		imageLoader = ImageDownloader.getImageDownloader(context).getLoader();
		options = AppUtility.getImageLoaderOptions();
		typeface = AppUtility.getTypeFace(context, "ProximaNova-Semibold.otf");
		isArabic = AppUtility.isLocaleArabic(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Any view type other than ADS_ITEM_TYPE, including VIDEO_ITEM_TYPE, gets the grid cell
		// layout.
		int layoutResId = R.layout.item_collections_grid;
		if (viewType == ADS_ITEM_TYPE)
		{
			layoutResId = R.layout.item_ads;
		}
		View v = LayoutInflater.from(mActivity).inflate(layoutResId, parent, false);

		ViewHolder vh = new ViewHolder(v, typeface);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{

		// The item's isAds flag decides the path. It must agree with getItemViewType so that an ad
		// item is bound to a holder built from the ad layout.
		final Collection collection = collections.get(position);
		if (collection.isAds) {
			AppUtility.loadAds(holder.adView, mActivity);
		} else {
			bindCollection(holder, position, collection);
		}

	}

	@Override
	public int getItemViewType(int position)
	{
		Collection collection = collections.get(position);
		return collection.isAds ? ADS_ITEM_TYPE : VIDEO_ITEM_TYPE;
	}

	@Override
	public int getItemCount()
	{
		return collections.size();
	}

	/**
	 * Replaces the whole list and redraws every row. Passing null would make getItemCount throw,
	 * so an empty list is the way to clear the grid.
	 */
	public void setCollections(List<Collection> collections) {
		this.collections = collections;
		notifyDataSetChanged();
	}

	public void setResize(boolean isResize) {
		this.isResize = isResize;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the clicked item and the adapter position it had when it was bound.
	 */
	public interface Listener {
		void onItemClick(Collection collection, int pos);
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		RelativeLayout adsParent;
		ImageView ivVideoThumb;
		TextView tvTitle;
		public ProgressBar pbProgress;
		AdView adView;

		/**
		 * A view id missing from the inflated layout leaves its field null. The null checks below
		 * rely on this to tell grid cells from ad cells.
		 */
		public ViewHolder(View v, Typeface typeface)
		{
			super(v);
			adsParent = (RelativeLayout) v.findViewById(R.id.ads_parent);
			ivVideoThumb = (ImageView) v.findViewById(R.id.item_collections_grid_iv_image);
			tvTitle = (TextView) v.findViewById(R.id.item_collections_grid_tv_title);
			pbProgress = (ProgressBar) v.findViewById(R.id.item_collections_grid_pb_progress);
			if (tvTitle != null)
				tvTitle.setTypeface(typeface);

			// Whenever the ad container exists, a fresh AdView replaces any found by id and is
			// added to the container. That new view is the one loadAds later receives.
			adView = (AdView) v.findViewById(R.id.adView);
			if (adsParent != null) {
				adView = new AdView(mActivity);
				adView.setAdUnitId(mActivity.getString(R.string.banner_ad_unit));
				// The width starts at the screen width in pixels, loses 40dp when resizing, and is
				// then converted by pxToDp because AdSize takes a width in dp. AUTO_HEIGHT leaves
				// the height to the ad. For example, with resize on, a screen W pixels wide gives
				// W minus dpToPx(40) pixels before conversion.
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

	private void bindCollection(final ViewHolder holder, final int position, final Collection collection) {
		// The listener is set again on every bind so that a recycled cell reports the item and
		// position it currently shows. The listener field is read at click time, so calling
		// setListener after binding still takes effect.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(collection, position);
				}
			}
		});

		holder.tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		// The locale is checked on each bind. A blank string is used when the name for that
		// language is null.
		holder.tvTitle.setText(AppUtility.isLocaleArabic(mActivity) ? 
				(collections.get(position).ArabicName != null ? collections.get(position).ArabicName : AppUtility.stringAsBlank()) 
				: (collections.get(position).EnglishName != null ? collections.get(position).EnglishName : AppUtility.stringAsBlank()));

		// The callbacks look up the thumbnail from the list by position when they run, not from
		// the bound item.
		imageLoader.displayImage(collections.get(position).ThumbNail, holder.ivVideoThumb, options, new ImageLoadingListener() {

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
				// The spinner is hidden only when the thumbnail URL at this position is non-null
				// and not blank after trimming.
				if (collections.get(position).ThumbNail != null && collections.get(position).ThumbNail.trim().length() > 0 && collections.get(position).ThumbNail != null && collections.get(position).ThumbNail.trim().length() > 0) {
					holder.pbProgress.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

	}

}
