/*
 * Binds a list of VideoDetail items to watchlist grid cells, using a tablet or phone cell layout
 * picked once at construction from the is_Tablet boolean resource. getView inflates a cell, or
 * reuses one through the ViewHolder stored in its tag, then fills its texts by locale and video
 * type. It also starts the thumbnail load with a progress bar and attaches the click handlers.
 * Edit mode, set in the constructor or by setEdit, only shows or hides the delete icons when a
 * cell is next bound, and that icon's click removes the item through MelodyController.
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

import com.valdavan.melody.R;
import com.valdavan.melody.SeriesMoreInfoActivity;
import com.valdavan.melody.VideoDetailActivity;
import com.valdavan.melody.WatchlistActivity;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class WatchListGridAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference, not copied, so getCount and every bind read the caller's list as it is at
	 * that moment, and getView positions index straight into it.
	 */
	private List<VideoDetail> mVideoList;
	/**
	 * Read on every bind to choose between a visible and an invisible delete icon.
	 */
	private boolean isEditModeOn;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Typeface tfSemiBold;
	private String hyphen ="-";
	/**
	 * Fixed at construction, it decides which layout is inflated and which holder fields exist:
	 * the tablet layout never sets tvSeriesName or tvDuration, so only the phone branch of getView
	 * touches them.
	 */
	private boolean isTablet;
	private boolean isArabic;

	/**
	 * Builds the image loader, display options and semibold typeface once so each bind reuses
	 * them.
	 */
	public WatchListGridAdapter(Activity activity, List<VideoDetail> videoList,
			boolean isEditModeOn) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();
		mVideoList = videoList;
		this.isEditModeOn = isEditModeOn;
		imageLoader = ImageDownloader.getImageDownloader(mActivity)
				.getLoader();
		options = AppUtility.getImageLoaderOptions();
		tfSemiBold = AppUtility.getTypeFace(activity, "ProximaNova-Semibold.otf");
		if(mActivity.getResources().getBoolean(R.bool.is_Tablet)){
			isTablet=true;
		}else
			isTablet=false;

		isArabic = AppUtility.isLocaleArabic(mActivity);

	}

	/**
	 * Stores the flag only; a cell changes only when getView binds it again.
	 */
	public void setEdit(boolean isEdit) {
		this.isEditModeOn = isEdit;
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
		final ViewHolder holder;
		// A new cell is built only when the framework offers none to recycle. Because isTablet
		// never changes for this adapter, a recycled cell always carries the layout its branch
		// expects.
		if (convertView == null) {
			if(isTablet){
				convertView = mInflater.inflate(R.layout.item_watchlist_grid,
						null);

				holder = new ViewHolder();
				holder.ivVideoThumb = (ImageView) convertView
						.findViewById(R.id.item_watchlist_grid_iv_image);
				holder.ivDelete = (ImageView) convertView
						.findViewById(R.id.item_watchlist_grid_iv_delete);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.item_watchlist_grid_tv_title);
				holder.pbProgress = (ProgressBar) convertView
						.findViewById(R.id.item_watchlist_grid_pb_progress);
				holder.tvEpisodeNumber = (TextView) convertView.findViewById(R.id.item_watchlist_grid_tv_singer);
				holder.tvTitle.setTypeface(tfSemiBold);

				holder.tvEpisodeNumber.setTypeface(tfSemiBold);

			}else{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_watchlist_grid_mobile,
						null);

				holder.ivVideoThumb = (ImageView) convertView
						.findViewById(R.id.item_watchlist_grid_mobile_iv_image);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.item_watchlist_grid_mobile_tv_title);
				holder.tvDuration=(TextView) convertView.findViewById(R.id.item_watchlist_grid_mobile_tv_duration);
				holder.ivDelete = (ImageView) convertView
						.findViewById(R.id.item_watchlist_grid_mobile_iv_delete);
				holder.tvSeriesName=(TextView) convertView.findViewById(R.id.item_watchlist_grid_mobile_tv_seriesname);
				holder.tvEpisodeNumber = (TextView) convertView.findViewById(R.id.item_watchlist_grid_mobile_tv_episodenumber);
				holder.pbProgress = (ProgressBar) convertView
						.findViewById(R.id.item_watchlist_grid_mobile_pb_progress);
				holder.tvTitle.setTypeface(tfSemiBold);

				holder.tvDuration.setTypeface(tfSemiBold);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// INVISIBLE rather than GONE keeps the icon's space, so cells keep the same size when edit
		// mode toggles.
		if(isEditModeOn){
			holder.ivDelete.setVisibility(View.VISIBLE);
		}else{
			holder.ivDelete.setVisibility(View.INVISIBLE);
		}

		//Movie Name

		if (!isTablet) {
			// Phone cells show the title in the current locale. A title equal to
			// AppUtility.stringAsBlank() is cleared and hidden, so a recycled cell does not keep
			// an earlier item's title.
			if (AppUtility.isLocaleArabic(mActivity)) {
				if (mVideoList.get(position).getArabicTitle().equals(AppUtility.stringAsBlank())) {
					holder.tvTitle.setText(AppUtility.stringAsBlank());
					holder.tvTitle.setVisibility(View.GONE);
				} else {
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvTitle.setText(mVideoList.get(position).ArabicTitle);
				}
			} else {

				if (mVideoList.get(position).getEnglishTitle().equals(AppUtility.stringAsBlank())) {
					holder.tvTitle.setText(AppUtility.stringAsBlank());
					holder.tvTitle.setVisibility(View.GONE);
				} else {
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvTitle.setText(mVideoList.get(position).EnglishTitle);
				}

			}

			// Episodes replace the title with series name and episode number, e.g. EpisodeNumber 5
			// shows the suffix_ep string followed by 5. The series name is hidden only when the
			// English SeriesName is null, even when the Arabic locale shows SeriesNameArb.
			if (mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_EPISODES) {
				holder.tvTitle.setVisibility(View.GONE);
				holder.tvSeriesName.setVisibility(View.VISIBLE);
				holder.tvEpisodeNumber.setVisibility(View.VISIBLE);
				if (mVideoList.get(position).SeriesName != null) {
					holder.tvSeriesName.setText(AppUtility.isLocaleArabic(mActivity) ? mVideoList.get(position).SeriesNameArb : mVideoList.get(position).SeriesName);
				}else {
					holder.tvSeriesName.setVisibility(View.GONE);
				}
				holder.tvEpisodeNumber.setText(mActivity.getString(R.string.suffix_ep)+mVideoList.get(position).EpisodeNumber);
			} else {
				// Non-episode items clear and hide the series and episode views and show the title
				// again, undoing what an episode row left in a recycled cell.
				holder.tvSeriesName.setText(AppUtility.stringAsBlank());
				holder.tvEpisodeNumber.setText(AppUtility.stringAsBlank());
				holder.tvSeriesName.setVisibility(View.GONE);
				holder.tvEpisodeNumber.setVisibility(View.GONE);
				holder.tvTitle.setVisibility(View.VISIBLE);
			}

			//Duration
			if (mVideoList.get(position).Duration != null) {
				if (mVideoList.get(position).Duration.trim().length() > 0) {


					if (AppUtility.isLocaleArabic(mActivity)) {
						holder.tvDuration.setText(AppUtility.getFormattedDurationWithoutRuntime(mActivity, mVideoList.get(position).Duration));
					} else {
						holder.tvDuration.setText(mVideoList.get(position).Duration + " " + mActivity.getString(R.string.suffix_min));
					}

				} else {
					holder.tvDuration.setText(hyphen);
				}

			} else {
				holder.tvDuration.setText(hyphen);
			}
			if (mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {
				if (AppUtility.isLocaleArabic(mActivity)) {

				}
			}

		} else {

			// Tablet episodes show the locale's series name in the title view. Other types clear
			// the episode number and show the locale title, applying the same blank rule as on
			// phones.
			if (mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_EPISODES) {

				// The series name of the locale shown; a null or blank one hides the title.
				String seriesName = AppUtility.isLocaleArabic(mActivity) ? mVideoList.get(position).SeriesNameArb : mVideoList.get(position).SeriesName;
				if (seriesName == null || seriesName.equals(AppUtility.stringAsBlank())) {
					holder.tvTitle.setText(AppUtility.stringAsBlank());
					holder.tvTitle.setVisibility(View.GONE);
				} else {
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvTitle.setText(seriesName);
				}

				holder.tvEpisodeNumber.setText(mActivity.getString(R.string.suffix_ep)+mVideoList.get(position).EpisodeNumber);
			}else {
				holder.tvEpisodeNumber.setText(AppUtility.stringAsBlank());

				if (AppUtility.isLocaleArabic(mActivity)) {
					if (mVideoList.get(position).getArabicTitle().equals(AppUtility.stringAsBlank())) {
						holder.tvTitle.setText(AppUtility.stringAsBlank());
						holder.tvTitle.setVisibility(View.GONE);
					} else {
						holder.tvTitle.setVisibility(View.VISIBLE);
						holder.tvTitle.setText(mVideoList.get(position).ArabicTitle);
					}
				} else {

					if (mVideoList.get(position).getEnglishTitle().equals(AppUtility.stringAsBlank())) {
						holder.tvTitle.setText(AppUtility.stringAsBlank());
						holder.tvTitle.setVisibility(View.GONE);
					} else {
						holder.tvTitle.setVisibility(View.VISIBLE);
						holder.tvTitle.setText(mVideoList.get(position).EnglishTitle);
					}
				}
			}
		}

		// The progress bar appears when loading starts and is hidden if loading fails. On completion
		// it is hidden only when the loaded ThumbNail URL is non-null and non-blank.
		imageLoader.displayImage(mVideoList.get(position).ThumbNail,
				holder.ivVideoThumb, options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						holder.pbProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						holder.pbProgress.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						// The bar is hidden on completion only for a non-null URI with
						// non-whitespace content, so a load that completes with a null or blank
						// URI leaves the bar as it was.
						if (imageUri != null) {
							if (imageUri.trim()
									.length() > 0) {

								holder.pbProgress
								.setVisibility(View.INVISIBLE);

							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// do nothing

					}
				});
		// Only tablet cells get a thumbnail click handler here, and it is attached again on each
		// bind so it uses the current position.
		if (mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
			holder.ivVideoThumb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A positive SeriesID is checked before the video type, so an item with a
					// series opens SeriesMoreInfoActivity with the whole VideoDetail under
					// "SeriesDetail" whatever its type.
					if (mVideoList.get(position).SeriesID>0) {
						if (mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
							Intent intentToSeriesDetail = new Intent(mActivity,SeriesMoreInfoActivity.class);
							intentToSeriesDetail.putExtra("SeriesDetail", mVideoList.get(position));
							mActivity.startActivity(intentToSeriesDetail);
						}else{
							Intent intentToDetail = new Intent(
									mActivity,
									VideoDetailActivity.class);
							intentToDetail
							.putExtra("VideoId", mVideoList.get(position).Id);

							((WatchlistActivity)mActivity).retrieveSeriesEpisodes(mVideoList.get(position).SeriesID, mVideoList.get(position).Season);
						}


					}else if (mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_MOVIE) { // movies
						// Movies open VideoDetailActivity with the item's Id under "VideoId" and
						// the movies action-bar title under "name".
						Intent intentToDetail = null;
						if (mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
							intentToDetail = new Intent(
									mActivity,
									VideoDetailActivity.class);
						}else{
							intentToDetail = new Intent(
									mActivity,
									VideoDetailActivity.class);
						}
						intentToDetail
						.putExtra("VideoId", mVideoList.get(position).Id);
						intentToDetail.putExtra("name", mActivity.getString(R.string.action_bar_title_movies));
						mActivity.startActivity(intentToDetail);
					} else if (mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {

						// Music with a null MovieUrl only shows the cannot-play toast. Otherwise
						// the Id, URL, thumbnail and English title go to
						// AppUtility.CheckForLoginToPlayVideo.
						if (mVideoList.get(position).MovieUrl == null) {
							AppUtility
							.showShortToast(
									mActivity,
									mActivity
									.getString(R.string.toast_alert_text_cannot_play));
						} else {
							AppUtility.CheckForLoginToPlayVideo(mActivity, mVideoList.get(position).Id, mVideoList.get(position).MovieUrl, mVideoList.get(position).ThumbNail, mVideoList.get(position).EnglishTitle);
						}
					}

				}
			});

		}
		// Set again on every bind, so a recycled cell removes the item at its current position.
		// Each click builds a new MelodyController tagged "updateWatchListRemoveStatus" and passes
		// the item's Id with that position.
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MelodyController melodyController = new MelodyController(
						mActivity, "updateWatchListRemoveStatus");
				melodyController.removeFromWatchList(
						mVideoList.get(position).Id, position);
			}
		});
		return convertView;
	}

	/**
	 * Caches the cell's child views so recycled cells skip findViewById. Tablet cells fill
	 * ivVideoThumb, ivDelete, tvTitle, pbProgress and tvEpisodeNumber. Phone cells also fill
	 * tvDuration and tvSeriesName.
	 */
	class ViewHolder {
		public ImageView ivDelete;
		ImageView ivVideoThumb;
		TextView tvTitle;
		TextView tvEpisodeNumber;
		TextView tvSeriesName;
		TextView tvDuration;
		public ProgressBar pbProgress;
	}

}
