/*
 * Lists VideoDetail episodes using one of two row layouts, chosen by the is_Tablet boolean
 * resource each time a row is created or bound. Tablet rows show a single title built from series
 * name, season and episode labels. Mobile rows split this into a series name followed by " / " and
 * a second line holding season, episode and an optional episode title, and carry an ad view. Every
 * mobile row at a position divisible by four loads an ad, and every other mobile row hides it. For
 * both layouts, the thumbnail loads asynchronously through the shared ImageLoader while a progress
 * bar is shown, and the bar is hidden when loading completes with a non-blank ThumbNail. Holders
 * stored in view tags let recycled rows reuse their looked-up views.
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

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.R;
import com.valdavan.melody.SeriesActivity;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class FeaturedEpisodesListAdapter extends BaseAdapter {
    /**
     * Separator placed between the series name, season label and episode label in the built
     * titles.
     */
    private String hyphen = " - ";
    private List<VideoDetail> mVideoList;
    private Activity mActivity;
    private ImageLoader imageLoader;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private Typeface ttfProximaSemiBold;
    /**
     * Read once in the constructor and used only for the mobile series-name title; the other
     * locale checks in getView call AppUtility.isLocaleArabic again on each bind.
     */
    private boolean isLocaleArabic;

    public FeaturedEpisodesListAdapter(Activity activity, List<VideoDetail> videoList) {
        mActivity = activity;
        mInflater = mActivity.getLayoutInflater();
        mVideoList = videoList;
        imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
        options = AppUtility.getImageLoaderOptions();
        ttfProximaSemiBold = AppUtility.getTypeFace(mActivity, "ProximaNova-Semibold.otf");
        isLocaleArabic = AppUtility.isLocaleArabic(mActivity);

    }

    @Override
    public int getCount() {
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
            // The layout is chosen only when a row is created. Recycled rows keep their holder,
            // and because the same resource decides the bind branch below, a recycled view matches
            // the branch that binds it.
            if (mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
                convertView = mInflater.inflate(R.layout.item_featured_movies_list, null);

                holder = new ViewHolder();
                holder.ivVideoThumb = (ImageView) convertView.findViewById(R.id.item_featured_movies_list_iv_image);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.item_featured_movies_list_tv_title);
                holder.pbProgress = (ProgressBar) convertView.findViewById(R.id.item_featured_movies_list_pb_progress);
                convertView.setTag(holder);
            } else {
                // The mobile holder additionally looks up the episode, series-name and singer-name
                // views and the ad view, all of which the tablet layout leaves null.
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_featured_movies_list_mobile, null);
                holder.ivVideoThumb = (ImageView) convertView.findViewById(R.id.item_featured_movies_list_mobile_iv_image);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.item_featured_movies_list_mobile_tv_title);
                holder.tvEpisodeDetail = (TextView) convertView
                        .findViewById(R.id.item_featured_movies_list_mobile_tv_episode_detail);
                holder.tvSeriesName = (TextView) convertView
                        .findViewById(R.id.item_featured_movies_list_mobile_tv_series_name);
                holder.pbProgress = (ProgressBar) convertView
                        .findViewById(R.id.item_featured_movies_list_mobile_pb_progress);
                holder.tvSingerName = (TextView) convertView.findViewById(R.id.item_featured_movies_list_mobile_tv_singer_name);
                holder.adView = (AdView)convertView.findViewById(R.id.adView);

                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The typeface is applied on every bind for both layouts.
        holder.tvTitle.setTypeface(ttfProximaSemiBold);
        if (mActivity.getResources().getBoolean(R.bool.is_Tablet)) {
            VideoDetail videoDetail = mVideoList.get(position);
            if (!AppUtility.isLocaleArabic(mActivity)) {
                // With one season only the episode label is added. For several seasons, for
                // example SeriesName "Nour", Season 2 and EpisodeNumber 5 give "Nour - " +
                // suffix_sp + "2 - " + suffix_ep + "5".
                holder.tvTitle.setText(mVideoList.get(position).NumberofSeasons == 1 ? mVideoList.get(position).SeriesName
                        + hyphen + mActivity.getResources().getString(R.string.suffix_ep)
                        + mVideoList.get(position).EpisodeNumber
                        : mVideoList.get(position).SeriesName + hyphen + mActivity.getResources().getString(R.string.suffix_sp)
                                + mVideoList.get(position).Season + hyphen
                                + mActivity.getResources().getString(R.string.suffix_ep)
                                + mVideoList.get(position).EpisodeNumber);
            } else {
                // Same title format as the English branch, but built from SeriesNameArb through
                // the local videoDetail reference.
                holder.tvTitle.setText(videoDetail.NumberofSeasons == 1 ?
                        videoDetail.SeriesNameArb + hyphen + mActivity.getResources().getString(R.string.suffix_ep)
                                + videoDetail.EpisodeNumber
                        : videoDetail.SeriesNameArb + hyphen + mActivity.getResources().getString(R.string.suffix_sp)
                                + videoDetail.Season + hyphen
                                + mActivity.getResources().getString(R.string.suffix_ep)
                                + videoDetail.EpisodeNumber);
            }

        } else {
            // Resets text and visibility first, because a recycled mobile row still carries the
            // previous item's values. The series-name and episode-detail views stay hidden in this
            // layout.
            holder.tvTitle.setText(AppUtility.stringAsBlank());
            holder.tvSingerName.setText(AppUtility.stringAsBlank());
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvSingerName.setVisibility(View.VISIBLE);
            holder.tvSeriesName.setVisibility(View.GONE);
            holder.tvEpisodeDetail.setVisibility(View.GONE);
            if (mActivity instanceof SeriesActivity) {
                // The hosting activity is fixed for the adapter, so when it is a SeriesActivity
                // this white colour applies to every mobile row.
                holder.tvEpisodeDetail.setTextColor(mActivity.getResources().getColor(android.R.color.white));
            }
            // The series name in the constructor-time locale is written first, then " / " is
            // appended, giving for example "Nour / ".
            holder.tvTitle.setText(isLocaleArabic ? mVideoList.get(position).SeriesNameArb
                    : mVideoList.get(position).SeriesName);
            holder.tvTitle.setText(holder.tvTitle.getText() + " / ");
            // Season 0 or -1 means no season or episode line, so the singer-name view keeps the
            // blank text set above.
            if ((mVideoList.get(position).Season == 0 || mVideoList.get(position).Season == -1)) {
                holder.tvEpisodeDetail.setText(AppUtility.stringAsBlank());
            } else {
                // The second line starts with the episode label and adds the hyphen and localized
                // episode title only when that title differs from stringAsBlank(). The title must
                // be non-null, since equalsIgnoreCase is called on it.
                if (mVideoList.get(position).NumberofSeasons == 1) {
                    holder.tvSingerName.setText(mActivity.getResources().getString(R.string.suffix_ep)
                            + mVideoList.get(position).EpisodeNumber
                            + (AppUtility.isLocaleArabic(mActivity) ? (mVideoList.get(position)
                                    .ArabicTitle.equalsIgnoreCase(AppUtility.stringAsBlank())
                                    ? AppUtility.stringAsBlank()
                                    : (hyphen
                                            + mVideoList.get(position).ArabicTitle))
                                    : (mVideoList.get(position)
                                    .EnglishTitle.equalsIgnoreCase(AppUtility.stringAsBlank())
                                    ? AppUtility.stringAsBlank()
                                    : (hyphen
                                    + mVideoList.get(position).EnglishTitle))));

                } else {
                    // Several seasons add the season label first, so Season 2, EpisodeNumber 5 and
                    // title "Finale" give suffix_sp + "2 - " + suffix_ep + "5 - Finale".
                    holder.tvSingerName.setText(mActivity.getResources().getString(R.string.suffix_sp)
                            + mVideoList.get(position).Season + hyphen
                            + mActivity.getResources().getString(R.string.suffix_ep)
                            + mVideoList.get(position).EpisodeNumber
                            + (AppUtility.isLocaleArabic(mActivity) ? (mVideoList.get(position)
                                    .ArabicTitle.equalsIgnoreCase(AppUtility.stringAsBlank())
                                    ? AppUtility.stringAsBlank()
                                    : (hyphen
                                            + mVideoList.get(position).ArabicTitle))
                                    : (mVideoList.get(position)
                                    .EnglishTitle.equalsIgnoreCase(AppUtility.stringAsBlank())
                                    ? AppUtility.stringAsBlank()
                                    : (hyphen
                                    + mVideoList.get(position).EnglishTitle))));
                }
            }
        }

        // Final copy so the listener can reach this row's progress bar after getView returns.
        final ViewHolder itemHolder = holder;
        imageLoader.displayImage(mVideoList.get(position).ThumbNail, holder.ivVideoThumb, options,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        itemHolder.pbProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        itemHolder.pbProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        // The bar is hidden on completion only for a non-blank ThumbNail;
                        // otherwise it keeps the visibility set when loading started.
                        if (mVideoList.get(position).ThumbNail != null
                                && mVideoList.get(position).ThumbNail.trim()
                                        .length() > 0) {
                            itemHolder.pbProgress.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
        // The tablet layout holder has no ad view
        if (holder.adView != null) {
            // Rows 0, 4, 8 and so on load an ad through AppUtility.loadAds, while every other
            // mobile row hides its ad view.
            if(position % 4 == 0){
                AppUtility.loadAds(holder.adView, mActivity);
            }else {
                holder.adView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's looked-up views. In tablet rows only the title, thumbnail and progress bar
     * are set, which is why the mobile-only fields are touched only in mobile branches or behind a
     * null check.
     */
    private static class ViewHolder {
        TextView tvTitle;
        TextView tvEpisodeDetail;
        TextView tvSeriesName;
        TextView tvSingerName;
        ImageView ivVideoThumb;
        public ProgressBar pbProgress;
        AdView adView;
    }
}
