/*
 * Fills a grid with video cards, reusing row views through a ViewHolder kept in each view's tag.
 * getView sets per-card side padding on phones and decides what the singer line shows from the
 * hosting activity: VODCollectionActivity shows artist names for music videos,
 * MusicListingActivity does so only while its current tab's top fragment is a
 * MusicGenresListFragment, and any other host leaves that line alone. Every card then gets a
 * locale-dependent title and an asynchronously loaded thumbnail whose spinner follows the load.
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

import com.valdavan.melody.MusicGenresListFragment;
import com.valdavan.melody.MusicListingActivity;
import com.valdavan.melody.R;
import com.valdavan.melody.VODCollectionActivity;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class MoviesByCollectionsDetailGridAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<VideoDetail> mVideoList;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions	options;
	private Typeface	tfRegular;
	/**
	 * Locale is read once at construction, so this adapter keeps the language it was created with.
	 */
	private boolean        isArabic;
	
	
	public MoviesByCollectionsDetailGridAdapter(Activity activity, List<VideoDetail> videoList) {
		super();
		this.mActivity	=	activity;
		mInflater		=	mActivity.getLayoutInflater();
		this.mVideoList	=	videoList;
		imageLoader 	= ImageDownloader.getImageDownloader(mActivity).getLoader();
		options 		= AppUtility.getImageLoaderOptions();
		tfRegular 		= AppUtility.getTypeFace(activity, "ProximaNova-Regular.otf");
		isArabic        =   AppUtility.isLocaleArabic(mActivity);
	}

	@Override
	public int getCount() {
		// One grid cell per list item.
		return mVideoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row view is inflated only when the grid offers none to recycle; its child views
		// are looked up once and kept in the tag, so recycled rows skip findViewById.
		if(convertView == null)
		{
			convertView	=	mInflater.inflate(R.layout.item_collections_detail_grid, null);
			holder		=	new ViewHolder();

			holder.ivVideoThumb	= (ImageView) convertView.findViewById(R.id.item_collections_grid_iv_image);
			holder.tvTitle		= (TextView) convertView.findViewById(R.id.item_collections_grid_tv_title);
			holder.pbProgress	= (ProgressBar) convertView.findViewById(R.id.item_collections_grid_pb_progress);
			holder.tvSingerName = (TextView)convertView.findViewById(R.id.item_collections_movies_list_mobile_tv_singer_name);
			// Title typeface is set only when the row is created; recycled rows keep it.
			holder.tvTitle.setTypeface(tfRegular);
			convertView.setTag(holder);
		}
		else
		{
			holder	=	(ViewHolder) convertView.getTag();
		}

		
		// Host checks run in this order, so a host matching VODCollectionActivity never reaches
		// the MusicListingActivity branch.
		if(mActivity instanceof VODCollectionActivity){
		    // On phones, even positions get 5 px end padding and odd positions 5 px start padding:
		    // position 0 gives (0, 5) and position 1 gives (5, 0), leaving a gap between an even
		    // card and the odd card after it when they sit side by side.
		    if(!mActivity.getResources().getBoolean(R.bool.is_Tablet))
	        convertView.setPaddingRelative(((position%2)*5), convertView.getPaddingTop(), ((position+1)%2)*5, convertView.getPaddingBottom());
		    
			// For VideoType -1 the singer line is blanked, as for other types but 2.
			if (mVideoList.get(position).VideoType != -1)
			{
				// For music videos the singer line is made visible and shows the artist name in
				// the active language, or a blank string when that name is null.
				if (mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {
					holder.tvSingerName.setVisibility(View.VISIBLE);
					holder.tvSingerName.setText(isArabic ? (mVideoList.get(position).ArtistArabicName!= null?mVideoList.get(position).ArtistArabicName:AppUtility.stringAsBlank()) : (mVideoList.get(position).ArtistEnglishName!= null?mVideoList.get(position).ArtistEnglishName:AppUtility.stringAsBlank()));
				}
				else{
					holder.tvSingerName.setText(AppUtility.stringAsBlank());
				}
			}
			else
				holder.tvSingerName.setText(AppUtility.stringAsBlank());
		}
		else if(mActivity instanceof MusicListingActivity){

			if(!mActivity.getResources().getBoolean(R.bool.is_Tablet))
			convertView.setPaddingRelative(((position%2)*5), convertView.getPaddingTop(), ((position+1)%2)*5, convertView.getPaddingBottom());
			holder.tvSingerName.setTypeface(tfRegular);


			MusicListingActivity musicListingActivity	=	(MusicListingActivity)mActivity;
			
			// Singer text is set only while the top of the fragment stack for mCurrentTab is a
			// MusicGenresListFragment; otherwise this branch leaves tvSingerName as it was.
			if((musicListingActivity.mFragmentStacks.get(musicListingActivity.mCurrentTab).lastElement() instanceof MusicGenresListFragment)){
				if (mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {
					holder.tvSingerName.setVisibility(View.VISIBLE);
					holder.tvSingerName.setText(isArabic ? (mVideoList.get(position).ArtistArabicName!= null?mVideoList.get(position).ArtistArabicName:AppUtility.stringAsBlank()) : (mVideoList.get(position).ArtistEnglishName!= null?mVideoList.get(position).ArtistEnglishName:AppUtility.stringAsBlank()));
				}
				else{
					holder.tvSingerName.setText(AppUtility.stringAsBlank());
				}
			}
		}
		else {
			
			if(!mActivity.getResources().getBoolean(R.bool.is_Tablet))
			    convertView.setPaddingRelative(((position%2)*5), convertView.getPaddingTop(), ((position+1)%2)*5, convertView.getPaddingBottom());
		}	


		// Title falls back to a blank string when the title in the chosen language is null.
		holder.tvTitle.setText((isArabic)?(mVideoList.get(position).ArabicTitle != null?mVideoList.get(position).ArabicTitle:AppUtility.stringAsBlank()):(mVideoList.get(position).EnglishTitle != null?mVideoList.get(position).EnglishTitle:AppUtility.stringAsBlank()));

		// The anonymous listener can capture only an effectively final local, and holder is
		// assigned in two branches, so a final copy is made.
		final ViewHolder finalHolder = holder;
		imageLoader.displayImage(mVideoList.get(position).ThumbNail, holder.ivVideoThumb, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The spinner shows when loading starts and stays on failure; it hides only after
				// completion with a non-blank ThumbNail.
				finalHolder.pbProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				finalHolder.pbProgress.setVisibility(View.VISIBLE);

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (mVideoList.get(position).ThumbNail != null && mVideoList.get(position).ThumbNail.trim().length() > 0) {
					finalHolder.pbProgress.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views so rebinding a recycled row needs no view lookups.
	 */
	private static 	class	ViewHolder
	{
		TextView tvTitle;
		ImageView ivVideoThumb;
		TextView tvSingerName;
		public ProgressBar pbProgress;
	}

}
