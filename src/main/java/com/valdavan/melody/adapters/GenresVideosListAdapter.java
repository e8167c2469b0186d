/*
 * Renders video thumbnails with titles in one of two row layouts chosen by the is_Tablet boolean
 * resource. Tablet rows hold an image, a title and a progress bar; phone rows add an episode line
 * and get alternating start and end padding. Each thumbnail loads asynchronously through the
 * shared image loader. A listener shows the row's progress bar when loading starts and hides it on
 * failure, or on completion when the ThumbNail is non-blank.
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

import com.valdavan.melody.R;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class GenresVideosListAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<VideoDetail> mVideoList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Typeface ttfProximaSemiBold;

	public GenresVideosListAdapter(Activity mActivity,
			List<VideoDetail> mVideoList) {
		super();
		this.mActivity = mActivity;
		this.mInflater = mActivity.getLayoutInflater();
		this.mVideoList = mVideoList;
		this.imageLoader = ImageDownloader.getImageDownloader(mActivity)
				.getLoader();
		this.options = AppUtility.getImageLoaderOptions();
		this.ttfProximaSemiBold = AppUtility
				.getTypeFace(mActivity, "ProximaNova-Semibold.otf");
	}

	@Override
	public int getCount() {
		// The row count is the list size; the list is held as passed, not copied.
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
		ViewHolder holder;

		if (convertView == null) {
			// The tablet holder never sets tvEpisode, so every later use of tvEpisode sits behind
			// the same is_Tablet check.
			if (mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
				convertView = mInflater.inflate(
						R.layout.item_featured_movies_list, null);
				holder = new ViewHolder();
				holder.ivVideoThumb = (ImageView) convertView
						.findViewById(R.id.item_featured_movies_list_iv_image);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.item_featured_movies_list_tv_title);
				holder.pbProgress = (ProgressBar) convertView
						.findViewById(R.id.item_featured_movies_list_pb_progress);
				convertView.setTag(holder);
			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_featured_genre_movies_list_mobile, null);
				holder.ivVideoThumb = (ImageView) convertView
						.findViewById(R.id.item_featured_movies_list_mobile_iv_image);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.item_featured_movies_list_mobile_tv_title);
				holder.tvEpisode = (TextView) convertView
						.findViewById(R.id.item_featured_movies_list_mobile_tv_episode);
				holder.pbProgress = (ProgressBar) convertView
						.findViewById(R.id.item_featured_movies_list_mobile_pb_progress);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Applied on every bind; this adapter sets no typeface at inflate time.
		holder.tvTitle.setTypeface(ttfProximaSemiBold);

		// Worked example: position 4 gives start 0 and end 5, and position 3 gives start 5 and end
		// 0, in pixels. It runs on every bind because a recycled row may come from a position of
		// the other parity.
		if (!mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
			// alternate the start/end padding between even and odd positions
			convertView.setPaddingRelative(position % 2 * 5,
					convertView.getPaddingTop(), (position + 1) % 2 * 5,
					convertView.getPaddingBottom());
		}

		if (AppUtility.isLocaleArabic(mActivity))
			holder.tvTitle.setText(mVideoList.get(position).ArabicTitle);
		else
			holder.tvTitle.setText(mVideoList.get(position).EnglishTitle);

		// Only phone rows have tvEpisode; clearing it in the else branch stops a recycled row from
		// keeping a previous episode line.
		if (!mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
			// The episode line is written only when Season is neither 0 nor -1, and cleared
			// otherwise. For example, Season 2 with EpisodeNumber 7 gives "Season 2 Episode 7".
			if (mVideoList.get(position).Season != 0
					&& mVideoList.get(position).Season != -1)
				holder.tvEpisode.setText("Season "
						+ mVideoList.get(position).Season + " Episode "
						+ mVideoList.get(position).EpisodeNumber);
			else
				holder.tvEpisode.setText(AppUtility.stringAsBlank());

		}
		// The anonymous listener below reaches the row's views through this final reference.
		final ViewHolder itemHolder = holder;
		imageLoader.displayImage(mVideoList.get(position).ThumbNail,
				holder.ivVideoThumb, options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						itemHolder.pbProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						itemHolder.pbProgress.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The list entry is read again when the callback runs, and the spinner is
						// hidden only if its ThumbNail is non-null and not blank.
						if (mVideoList.get(position).ThumbNail != null
								&& mVideoList.get(position).ThumbNail.trim()
										.length() > 0)
							itemHolder.pbProgress.setVisibility(View.INVISIBLE);
					}

					// Does nothing, so a load cancelled after it started leaves the spinner
					// visible.
					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		return convertView;
	}

	/**
	 * Filled per row layout; tvEpisode stays null for tablet rows.
	 */
	private static class ViewHolder {
		ImageView ivVideoThumb;
		TextView tvTitle, tvEpisode;
		public ProgressBar pbProgress;

	}

}
