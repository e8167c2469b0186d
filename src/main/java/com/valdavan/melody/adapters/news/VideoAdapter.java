/*
 * Feeds a RecyclerView from a list of VideoDetail items, showing each item flagged isAds as a
 * banner ad row and every other item as a video row with a thumbnail and title. getItemViewType
 * maps the isAds flag to one of two view types, onCreateViewHolder inflates the matching layout,
 * and the ViewHolder builds an AdView when the layout holds an ads container. onBindViewHolder
 * either loads an ad into that view or calls bindVideoDetail, which formats the title from the
 * hosting activity's class and the Arabic-locale flag, sends clicks to the Listener and loads the
 * thumbnail. All rows share the list, the locale flag, the typeface and the image loader, and
 * setVideos replaces the list.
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
import com.valdavan.melody.R;
import com.valdavan.melody.SeriesActivity;
import com.valdavan.melody.VODFeaturedActivity;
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

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    public static final int ADS_ITEM_TYPE = 2;
    public static final int VIDEO_ITEM_TYPE = 1;
    private List<VideoDetail> mVideoList = Collections.emptyList();
    private Context mActivity;
    private ImageLoader imageLoader;
    private Typeface typeface;
    private DisplayImageOptions options;

    private boolean isArabic;
    private String hyphen = " - ";

    private Listener listener;
    private boolean isResize = false;

    public VideoAdapter(Activity context) {
        this.mActivity = context;
        // When the hosting activity implements Listener, it receives item clicks without a
        // separate setListener call.
        if (context instanceof  Listener) {
            this.listener = (Listener)context;
        }
        initialize(context);
    }

    public VideoAdapter(Activity context, Listener listener) {
        this.mActivity = context;
        this.listener = listener;
        initialize(context);
    }

    /**
     * Both constructors depend on this running before any row is created, because the holder and
     * bind code read the loader, options, typeface and locale flag it sets.
     */
    private void initialize(Activity context) {
        imageLoader = ImageDownloader.getImageDownloader(context).getLoader();
        options = AppUtility.getImageLoaderOptions();
        typeface = AppUtility.getTypeFace(context, "ProximaNova-Semibold.otf");
        isArabic = AppUtility.isLocaleArabic(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Video rows use the default layout, and only the ads view type switches to the ad layout.
        int res = R.layout.item_featured_movies_list;
        if (viewType == ADS_ITEM_TYPE) {
            res = R.layout.item_ads_movie;
        }

        View v = LayoutInflater.from(mActivity)
                .inflate(res, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v, typeface);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        VideoDetail videoDetail = mVideoList.get(position);
        if (videoDetail.isAds) {//render ads view
            AppUtility.loadAds(holder.adView,mActivity);
        } else {
            bindVideoDetail(holder, position, videoDetail);
        }
    }

    @Override
    public int getItemViewType(int position) {
        VideoDetail videoDetail = mVideoList.get(position);
        // The view type comes only from isAds, so onCreateViewHolder and onBindViewHolder agree on
        // which layout a position gets.
        return videoDetail.isAds ? ADS_ITEM_TYPE : VIDEO_ITEM_TYPE;
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    /**
     * The given list is stored as is and every row is redrawn, so later changes made to that list
     * by the caller show up only after another notify.
     */
    public void setVideos(List<VideoDetail> videos) {
        mVideoList = videos;
        notifyDataSetChanged();
    }

    /**
     * The width is read in the ViewHolder constructor, so this affects only holders created after
     * the call.
     */
    public void setResize(boolean resize) {
        this.isResize = resize;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Custom view Holder for video and ad items
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivVideoThumb;
        TextView tvTitle;
        TextView tvSingerName;
        ProgressBar pbProgress;
        TextView tvSeriesName;
        TextView tvEpisodeDetail;
        RelativeLayout adsParent;



        AdView adView;

        /**
         * findViewById returns null for views the inflated layout lacks, so an ad holder has no
         * title or thumbnail and a video holder has no ads container.
         */
        public ViewHolder(View itemView, Typeface typeface) {
            super(itemView);
            adsParent =(RelativeLayout) itemView.findViewById(R.id.ads_parent);
            ivVideoThumb = (ImageView) itemView.findViewById(R.id.item_featured_movies_list_iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.item_featured_movies_list_tv_title);
            tvSingerName = (TextView) itemView.findViewById(R.id.item_featured_movies_list_tv_singer_name);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.item_featured_movies_list_pb_progress);

            if (tvTitle != null) {
                tvTitle.setTypeface(typeface);
            }

            //init ads view
            adView=(AdView)itemView.findViewById(R.id.adView);
            // When the layout has an ads container, a new AdView is created in code and replaces
            // any AdView found by id, so later ad loads go to the view added here.
            if(adsParent!=null){
                adView=new AdView(mActivity);
                adView.setAdUnitId(mActivity.getString(R.string.banner_ad_unit));
                // With a 1080 px screen and isResize set, where 40 dp equals 120 px, the ad is
                // sized to the dp value of 960 px and uses automatic height.
                int width=UIUtils.getScreenWidth(mActivity);
                if(isResize)
                    width-=UIUtils.dpToPx(40);
                adView.setAdSize(new AdSize(UIUtils.pxToDp(width), AdSize.AUTO_HEIGHT));
                RelativeLayout.LayoutParams adParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adsParent.addView(adView, adParams);
            }
        }
    }

    private void bindVideoDetail(final ViewHolder holder, final int position, final VideoDetail videoDetail) {
        // The listener field is read on each click, and the item and position are those captured
        // at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(videoDetail, position);
                }
            }
        });

        // In a series screen the title is the series name plus the episode number, with the season
        // inserted when there is more than one. For example, with Season 3 and EpisodeNumber 5 it
        // reads Name - (season suffix)3 - (episode suffix)5.
        if (mActivity instanceof SeriesActivity) {
            holder.tvTitle.setText(videoDetail.NumberofSeasons == 1 ?
                    (isArabic ? videoDetail.SeriesNameArb + hyphen + mActivity.getString(R.string.suffix_ep) + videoDetail.EpisodeNumber : videoDetail.SeriesName + hyphen + mActivity.getString(R.string.suffix_ep) + videoDetail.EpisodeNumber) :
                    (isArabic ? videoDetail.SeriesNameArb + hyphen + mActivity.getString(R.string.suffix_sp) + videoDetail.Season + hyphen + mActivity.getString(R.string.suffix_ep) + videoDetail.EpisodeNumber : videoDetail.SeriesName + hyphen + mActivity.getString(R.string.suffix_sp) + videoDetail.Season + hyphen + mActivity.getString(R.string.suffix_ep) + videoDetail.EpisodeNumber)
            );
        } else {
            holder.tvTitle.setText(isArabic ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle);
            holder.tvTitle.setVisibility(View.VISIBLE);
        }

        // Holders are reused, so the singer line is hidden first and is shown again only for music
        // items that have an artist name.
        holder.tvSingerName.setVisibility(View.GONE);

        if (mActivity instanceof VODFeaturedActivity) {
            if (mVideoList.get(position).VideoType == AppConstants.VIDEOTYPE_MUSIC) {

                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(isArabic ? mVideoList.get(position).getArabicTitle() : mVideoList.get(position).getEnglishTitle());
                // The title gets a " / " separator only when the locale's artist name is non-null.
                if ((isArabic ? mVideoList.get(position).ArtistArabicName : mVideoList.get(position).ArtistEnglishName) != null) {
                    holder.tvTitle.setText(holder.tvTitle.getText() + " / ");
                    holder.tvSingerName.setVisibility(View.VISIBLE);
                    holder.tvSingerName.setText(isArabic ? mVideoList.get(position).ArtistArabicName : mVideoList.get(position).ArtistEnglishName);
                } else {
                    holder.tvSingerName.setText(AppUtility.stringAsBlank());
                }
            }
        }

        // The progress bar is hidden on failure, or after a completed load of a non-blank thumbnail
        // URL of the bound item.
        imageLoader.displayImage(mVideoList.get(position).ThumbNail, holder.ivVideoThumb, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                holder.pbProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                holder.pbProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                // The progress bar is hidden on completion only for a non-blank thumbnail URL, so
                // for a blank URL it stays visible unless loading fails.
                if ((videoDetail.ThumbNail != null) && (videoDetail.ThumbNail.trim().length() > 0))
                    holder.pbProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Callers get the clicked item and its adapter position as captured when the row was bound.
     */
    public interface Listener {
        void onItemClick(VideoDetail videoDetail, int index);
    }
}
