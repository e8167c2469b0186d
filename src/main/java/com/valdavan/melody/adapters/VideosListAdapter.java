/*
 * Binds a list of VideoDetail records to rows of a sticky-header grid, using a tablet row layout,
 * a phone row layout or, on Arabic phones, an Arabic phone layout. getView reuses row views
 * through a ViewHolder kept in the view tag. It then fills the text from the hosting activity
 * type, the video type and the Arabic flag, and finally starts an asynchronous thumbnail load that
 * toggles the row's progress bar. getNumHeaders and getCountForHeader split the list into a first
 * section of four items and then sections of ten, and getHeaderView builds a banner ad view for
 * each section.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valdavan.melody.R;
import com.valdavan.melody.SeriesActivity;
import com.valdavan.melody.VODFeaturedActivity;
import com.valdavan.melody.custom.StickyGridHeadersBaseAdapter;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

/**
 * The list passed in is held by reference, so getCount and every row read whatever the caller's
 * list holds at the time of the call.
 */
public class VideosListAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<VideoDetail> mVideoList;
	private Activity mActivity;
	private Typeface ttfProximaSemiBold;
	/**
	 * Read once in the constructor and used by most of the text choices in getView, while the
	 * episode-detail text in the featured branch asks AppUtility again each time.
	 */
	private boolean isArabic;
	/**
	 * Separator placed between series name, season, episode and title in the composed episode
	 * strings.
	 */
	private String hyphen = " - ";
	private AdRequest adRequest;

	/**
	 * The image loader, display options and typeface are fetched once here and shared by every row
	 * this adapter builds.
	 */
	public VideosListAdapter(Activity activity, List<VideoDetail> videos) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();
		this.mVideoList = videos;
		imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
		options = AppUtility.getImageLoaderOptions();
		ttfProximaSemiBold = AppUtility.getTypeFace(mActivity, "ProximaNova-Semibold.otf");
		isArabic = AppUtility.isLocaleArabic(activity);
	}

	@Override
	public int getCount() {
		return mVideoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers that need a row's data must read it from the
		// list given to the constructor, as getView does.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holderView;
		// No recycled view is available, so a row is inflated and its child views are looked up
		// once and cached in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			// Tablet rows bind only the thumbnail, title, singer name and progress bar, leaving
			// episode detail, series name and ad view null. The code below reaches those fields
			// only inside the phone branch.
			if (mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
				convertView = mInflater.inflate(R.layout.item_featured_movies_list, null);
				holderView = new ViewHolder();
				holderView.ivVideoThumb = (ImageView) convertView.findViewById(R.id.item_featured_movies_list_iv_image);
				holderView.tvTitle = (TextView) convertView.findViewById(R.id.item_featured_movies_list_tv_title);
				holderView.tvSingerName = (TextView) convertView.findViewById(R.id.item_featured_movies_list_tv_singer_name);
				holderView.pbProgress = (ProgressBar) convertView.findViewById(R.id.item_featured_movies_list_pb_progress);
				convertView.setTag(holderView);
			}
			else {
				holderView = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_featured_movies_list_mobile, null);
				// The Arabic layout replaces the phone layout just inflated, so both layouts must
				// use the same view ids for the lookups that follow.
				if (isArabic) {
					convertView = mInflater.inflate(R.layout.item_featured_movies_list_mobile_arabic, null);
				}
				holderView.ivVideoThumb = (ImageView) convertView.findViewById(R.id.item_featured_movies_list_mobile_iv_image);
				holderView.tvTitle = (TextView) convertView.findViewById(R.id.item_featured_movies_list_mobile_tv_title);
				holderView.tvEpisodeDetail = (TextView) convertView.findViewById(R.id.item_featured_movies_list_mobile_tv_episode_detail);
				holderView.tvSeriesName = (TextView) convertView.findViewById(R.id.item_featured_movies_list_mobile_tv_series_name);
				holderView.pbProgress = (ProgressBar) convertView.findViewById(R.id.item_featured_movies_list_mobile_pb_progress);
				holderView.tvSingerName = (TextView) convertView.findViewById(R.id.item_featured_movies_list_mobile_tv_singer_name);
				holderView.adView = (AdView) convertView.findViewById(R.id.adView);
				convertView.setTag(holderView);
			}
		}
		else {
			holderView = (ViewHolder) convertView.getTag();
		}
		holderView.tvTitle.setTypeface(ttfProximaSemiBold);
		// Phone-only branch, where the ad view, series name and episode detail fields are bound.
		if (!mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
			// Positions 0, 4, 8 and so on show and load an ad. Every other row sets the ad view to
			// GONE so that a recycled row does not keep an ad from its earlier position.
			if (position % 4 == 0) {
				holderView.adView.setVisibility(View.VISIBLE);
				AppUtility.loadAds(holderView.adView, mActivity);
			} else {
				holderView.adView.setVisibility(View.GONE);
			}
			if (mActivity instanceof VODFeaturedActivity) {
				// Music videos show title and singer, and hide the series and episode fields that
				// a recycled episode row may have shown.
				if (mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {
					holderView.tvSeriesName.setText(AppUtility.stringAsBlank());
					holderView.tvEpisodeDetail.setText(AppUtility.stringAsBlank());
					holderView.tvSeriesName.setVisibility(View.GONE);
					holderView.tvEpisodeDetail.setVisibility(View.GONE);
					holderView.tvTitle.setVisibility(View.VISIBLE);
					holderView.tvTitle.setText(isArabic ? mVideoList.get(position).getArabicTitle() : mVideoList.get(position).getEnglishTitle());
					// When the artist name for the current locale is null, the singer text is
					// blanked and the title is left without a separator.
					if ((isArabic) ? (mVideoList.get(position).ArtistArabicName == null) : (mVideoList.get(position).ArtistEnglishName == null)) {
						holderView.tvSingerName.setText(AppUtility.stringAsBlank());
					}
					else {
						// English titles get a spaced " / " before the singer name, while Arabic
						// titles get "/" without spaces.
						if (!isArabic) {
							holderView.tvTitle.setText(holderView.tvTitle.getText() + " / ");
						}
						else {
							holderView.tvTitle.setText(holderView.tvTitle.getText() + "/");
						}
						holderView.tvSingerName.setVisibility(View.VISIBLE);
						holderView.tvSingerName.setText(isArabic ? mVideoList.get(position).ArtistArabicName : mVideoList.get(position).ArtistEnglishName);
					}
				}
				else if (mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_EPISODES) {
					// Episode rows hide title and singer and show series name plus episode detail.
					// A null series name falls back to the blank string.
					holderView.tvTitle.setText(AppUtility.stringAsBlank());
					holderView.tvSingerName.setText(AppUtility.stringAsBlank());
					holderView.tvTitle.setVisibility(View.GONE);
					holderView.tvSingerName.setVisibility(View.GONE);
					holderView.tvSeriesName.setVisibility(View.VISIBLE);
					holderView.tvEpisodeDetail.setVisibility(View.VISIBLE);
					holderView.tvSeriesName.setText(isArabic ? (mVideoList.get(position).SeriesNameArb != null ? mVideoList.get(position).SeriesNameArb : AppUtility.stringAsBlank()) : (mVideoList
							.get(position).SeriesName != null ? mVideoList.get(position).SeriesName : AppUtility.stringAsBlank()));
					// A Season of 0 or -1 leaves the episode detail blank instead of printing a
					// season or episode number.
					if (mVideoList.get(position).Season == 0 || mVideoList.get(position).Season == -1) {
						holderView.tvEpisodeDetail.setText(AppUtility.stringAsBlank());
					}
					else {
						if (mVideoList.get(position).NumberofSeasons <= 1) {
							// A null or blank title only drops the trailing hyphen part.
							holderView.tvEpisodeDetail.setText(new StringBuilder(mActivity.getString(R.string.suffix_ep)).append(mVideoList.get(position).EpisodeNumber)
									.append(AppUtility.isLocaleArabic(mActivity) ? (mVideoList.get(position).getArabicTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank()
											: hyphen + mVideoList.get(position).ArabicTitle)
											: (mVideoList.get(position).getEnglishTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen
													+ mVideoList.get(position).EnglishTitle)).toString());
						}
						else {
							// With more than one season, Season 2, EpisodeNumber 5 and an English
							// title of Finale give suffix_sp + "2 - " + suffix_ep + "5 - Finale".
							holderView.tvEpisodeDetail.setText(new StringBuilder(mActivity.getString(R.string.suffix_sp)).append(mVideoList.get(position).Season).append(hyphen)
									.append(mActivity.getString(R.string.suffix_ep)).append(mVideoList.get(position).EpisodeNumber).append(
											AppUtility.isLocaleArabic(mActivity) ? (mVideoList.get(position).getArabicTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank()
													: hyphen + mVideoList.get(position).ArabicTitle)
													: (mVideoList.get(position).getEnglishTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen
															+ mVideoList.get(position).EnglishTitle)).toString());
						}
					}
				}
				else {
					// Other video types show only the title. The singer view stays visible but
					// empty, and the series and episode views are hidden.
					holderView.tvTitle.setVisibility(View.VISIBLE);
					holderView.tvSingerName.setText("");
					holderView.tvSingerName.setVisibility(View.VISIBLE);
					holderView.tvSeriesName.setText(AppUtility.stringAsBlank());
					holderView.tvEpisodeDetail.setText(AppUtility.stringAsBlank());
					holderView.tvSeriesName.setVisibility(View.GONE);
					holderView.tvEpisodeDetail.setVisibility(View.GONE);
					holderView.tvSingerName.setText(AppUtility.stringAsBlank());
					holderView.tvTitle.setText(isArabic ? mVideoList.get(position).getArabicTitle() : mVideoList.get(position).getEnglishTitle());
				}
			}
			else if (mActivity instanceof SeriesActivity) {

				// Series screens always use the series and episode layout of the row, whatever the
				// video type.
				holderView.tvTitle.setText(AppUtility.stringAsBlank());
				holderView.tvSingerName.setText(AppUtility.stringAsBlank());
				holderView.tvTitle.setVisibility(View.GONE);
				holderView.tvSingerName.setVisibility(View.GONE);
				holderView.tvSeriesName.setVisibility(View.VISIBLE);
				holderView.tvEpisodeDetail.setVisibility(View.VISIBLE);
				// The episode detail text colour is forced to white on this screen only, and a
				// recycled row keeps that colour.
				holderView.tvEpisodeDetail.setTextColor(mActivity.getResources().getColor(android.R.color.white));
				holderView.tvSeriesName.setText(isArabic ? (mVideoList.get(position).SeriesNameArb != null ? mVideoList.get(position).SeriesNameArb : AppUtility.stringAsBlank()) : (mVideoList.get(position).SeriesName != null ? mVideoList
						.get(position).SeriesName : AppUtility.stringAsBlank()));
				if (mVideoList.get(position).Season == 0 || mVideoList.get(position).Season == -1) {
					holderView.tvEpisodeDetail.setText(AppUtility.stringAsBlank());
				}
				else {
					// Only exactly one season takes the short episode-only form here. A
					// NumberofSeasons of 0 takes the season form, unlike the featured branch,
					// which uses <= 1.
					if (mVideoList.get(position).NumberofSeasons == 1) {

						holderView.tvEpisodeDetail.setText(new StringBuilder(mActivity.getResources().getString(R.string.suffix_ep)).append(mVideoList.get(position).EpisodeNumber).append(
								isArabic ? (mVideoList.get(position).getArabicTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank() : hyphen
										+ mVideoList.get(position).ArabicTitle) : (mVideoList.get(position).getEnglishTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank()
										: hyphen + mVideoList.get(position).EnglishTitle)).toString());
					}

					else {

						// The season prefix here is the literal "Sn" rather than the suffix_sp
						// string resource used in the featured branch.
						holderView.tvEpisodeDetail.setText(new StringBuilder("Sn").append(mVideoList.get(position).Season).append(hyphen).append(mActivity.getResources().getString(R.string.suffix_ep))
								.append(mVideoList.get(position).EpisodeNumber).append(isArabic ? (mVideoList.get(position).getArabicTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility.stringAsBlank()
										: hyphen + mVideoList.get(position).ArabicTitle) : (mVideoList.get(position).getEnglishTitle().equalsIgnoreCase(AppUtility.stringAsBlank()) ? AppUtility
										.stringAsBlank() : hyphen + mVideoList.get(position).EnglishTitle)).toString());
					}
				}
			}
			else {
				// Any other hosting activity shows just the localized title, with a null title
				// shown as the blank string.
				holderView.tvTitle.setVisibility(View.VISIBLE);
				holderView.tvTitle
						.setText(isArabic ? (mVideoList.get(position).ArabicTitle != null ? mVideoList.get(position).ArabicTitle : AppUtility.stringAsBlank()) : (mVideoList.get(position).EnglishTitle != null ? mVideoList
								.get(position).EnglishTitle : AppUtility.stringAsBlank()));
			}
		}
		else {
			// Tablet branch, which only touches the views the tablet layout binds.
			final VideoDetail videoDetail = mVideoList.get(position);
			if (mActivity instanceof SeriesActivity) {
				// On series screens the whole label goes into the title. One season with
				// SeriesName Drama and EpisodeNumber 3 gives "Drama - " + suffix_ep + "3". With
				// more seasons, Season 2 is inserted as "Drama - " + suffix_sp + "2 - " +
				// suffix_ep + "3".
				holderView.tvTitle.setText(videoDetail.NumberofSeasons == 1 ? isArabic ? videoDetail.SeriesNameArb + hyphen + mActivity.getString(R.string.suffix_ep) + videoDetail.EpisodeNumber
						: videoDetail.SeriesName + hyphen + mActivity.getString(R.string.suffix_ep) + videoDetail.EpisodeNumber : isArabic ? videoDetail.SeriesNameArb + hyphen
						+ mActivity.getString(R.string.suffix_sp) + videoDetail.Season + hyphen + mActivity.getString(R.string.suffix_ep) + videoDetail.EpisodeNumber : videoDetail.SeriesName + hyphen
						+ mActivity.getString(R.string.suffix_sp) + videoDetail.Season + hyphen + mActivity.getString(R.string.suffix_ep) + videoDetail.EpisodeNumber);
			}
			else {
				holderView.tvTitle.setText(isArabic ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle);
				holderView.tvTitle.setVisibility(View.VISIBLE);
			}
			// The singer view is hidden by default and shown again below only for music videos on
			// the featured screen.
			holderView.tvSingerName.setVisibility(View.GONE);
			if (mActivity instanceof VODFeaturedActivity && mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {
				holderView.tvTitle.setVisibility(View.VISIBLE);
				holderView.tvTitle.setText(isArabic ? mVideoList.get(position).getArabicTitle() : mVideoList.get(position).getEnglishTitle());
				if ((isArabic) ? (mVideoList.get(position).ArtistArabicName == null) : (mVideoList.get(position).ArtistEnglishName == null)) {
					holderView.tvSingerName.setText(AppUtility.stringAsBlank());
				}
				else {
					// Unlike the phone branch, tablets use the spaced " / " separator for both
					// locales.
					holderView.tvTitle.setText(holderView.tvTitle.getText() + " / ");
					holderView.tvSingerName.setVisibility(View.VISIBLE);
					holderView.tvSingerName.setText(isArabic ? mVideoList.get(position).ArtistArabicName : mVideoList.get(position).ArtistEnglishName);
				}
			}
		}
		// The anonymous listener can only capture final locals, so the holder is copied into one
		// and the listener updates the progress bar of this row's holder.
		final ViewHolder finalHolder = holderView;
		// Starts the asynchronous thumbnail load. The callbacks below drive the progress bar while
		// it runs.
		imageLoader.displayImage(mVideoList.get(position).ThumbNail, holderView.ivVideoThumb, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The progress bar is shown as soon as loading begins.
				finalHolder.pbProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// The progress bar is hidden when loading fails. onLoadingComplete hides it only
				// when ThumbNail is non-blank.
				finalHolder.pbProgress.setVisibility(View.INVISIBLE);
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
	 * Per-row cache of child views, stored as the row view's tag so that recycled rows skip
	 * findViewById.
	 */
	private static class ViewHolder {
		ImageView ivVideoThumb;
		TextView tvTitle;
		TextView tvEpisodeDetail;
		TextView tvSingerName;
		TextView tvSeriesName;
		public ProgressBar pbProgress;
		AdView adView;

	}

	@Override
	public int getCountForHeader(int header) {
		// Header 0 holds up to four items, later headers up to ten. With 25 videos: 4,
		// min(21,10)=10, min(11,10)=10, min(1,10)=1, totalling 25.
		return header == 0 ? Math.min(mVideoList.size(), 4) : Math.min(mVideoList.size() - 4 - ((header - 1) * 10), 10);
	}

	@Override
	public int getNumHeaders() {
		int nCount = mVideoList.size();
		// No videos give no headers, up to four give one. Otherwise there is one for the first
		// four, plus one per started block of ten, e.g. 25 gives (20)/10+2 = 4.
		return nCount == 0 ? 0 : nCount <= 4 ? 1 : (nCount - 5) / 10 + 2;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
	    // Writes an error-level log entry every time a header view is built.
	    Log.e("Scrolling banner", "Refreshing Banner Issue");
	    // A new banner view is inflated on every call and convertView is not reused, so each
	    // header requests a fresh ad.
	    View view = mInflater.inflate(R.layout.item_banner,null);
	    AdView adView = (AdView) view.findViewById(R.id.adView);
	    // The first header's ad view is hidden, but loadAds below is still called for it.
	    if (position == 0) {
	        adView.setVisibility(View.GONE);
	    } else {
	        adView.setVisibility(View.VISIBLE);
	    }
	    AppUtility.loadAds(adView, mActivity);
	    return view;
	}
}
