/*
 * Feeds an A to Z RecyclerView list from VideoDetail items, showing each one either as a banner ad
 * or as a row with a thumbnail, title, optional duration and optional singer. The list set through
 * setVideos drives getItemViewType, which separates ads from videos by isAds. onCreateViewHolder
 * picks a row layout by host Activity and view type, and onBindViewHolder loads an ad or fills the
 * row in bindVideoDetail. Row taps are forwarded to a Listener taken from the Activity or passed
 * in.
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

public class MusicAtoZAdapter extends RecyclerView.Adapter<MusicAtoZAdapter.ViewHolder> {
    private List<VideoDetail> mVideoList = Collections.emptyList();
    private Context mActivity;
    private Listener listener;
    private ImageLoader imageLoader;
    /**
     * Placeholder shown in the duration field when an item has no usable duration.
     */
    private String hyphen = " - ";
    private DisplayImageOptions options;
    private boolean isArabic;
    public static final int VIDEO_ITEM_TYPE = 1;
    public static final int ADS_ITEM_TYPE = 2;
    private boolean isResize = false;
    /**
     * Read from a boolean resource in initialize; on tablets bindVideoDetail leaves the duration
     * view untouched.
     */
    private boolean isTablet = false;
    private Typeface typeface;


     public MusicAtoZAdapter(Activity context) {
        this.mActivity = context;
        // Without a Listener from the Activity or from setListener, taps do nothing.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
        initialize(context);
    }
     public MusicAtoZAdapter(Activity context, Listener listener) {
        this.mActivity = context;
        this.listener = listener;
        initialize(context);
    }

    private void initialize(Activity context) {
        imageLoader = ImageDownloader.getImageDownloader(context).getLoader();
        options = AppUtility.getImageLoaderOptions();
         typeface = AppUtility.getTypeFace(context, "ProximaNova-Semibold.otf");
        isArabic = AppUtility.isLocaleArabic(context);
        // Uses mActivity, which both constructors assign before calling initialize.
        isTablet = mActivity.getResources().getBoolean(R.bool.is_Tablet);
    }



    @Override
    public MusicAtoZAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // MusicListingActivity gets its own row layout and other hosts share the movies layout; ad
        // items always use the ad layout, whatever the host.
        int layoutId = R.layout.item_movies_a_z_list_child;
        if(mActivity instanceof MusicListingActivity){
            layoutId = R.layout.item_music_a_z_list_child_update;
        }
        if (viewType == ADS_ITEM_TYPE) {
            layoutId = R.layout.item_ads;
        }
        View view = LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(view,typeface);
        return holder;
    }

    @Override
    public void onBindViewHolder(MusicAtoZAdapter.ViewHolder holder, final int position) {
        VideoDetail videoDetail = mVideoList.get(position);
        // Ad rows get no click listener and none of the text or image binding.
        if (videoDetail.isAds) {
            AppUtility.loadAds(holder.adView, mActivity);
        } else {
            bindVideoDetail(holder, position, videoDetail);
        }

    }

    @Override
     public int getItemViewType(int position) {
        VideoDetail videoDetail = mVideoList.get(position);
        return videoDetail.isAds ? ADS_ITEM_TYPE : VIDEO_ITEM_TYPE;
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    public void setVideos(List<VideoDetail> videos) {
        mVideoList = videos;
        // The stored list is the caller's own instance, and every row is rebound.
        notifyDataSetChanged();
    }
    public void setResize(boolean resize) {
        // Takes effect only for holders created after the call, because ad width is computed in
        // the ViewHolder constructor.
        this.isResize = resize;
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void bindVideoDetail(final ViewHolder holder, final int position, final VideoDetail videoDetail) {
        // Re-set on every bind since holders are recycled; it reports the item and position
        // captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(videoDetail, position);
                }
            }
        });
        // A null title in the chosen language is replaced by AppUtility.stringAsBlank(), so the
        // previous row's text is overwritten instead of showing null.
        holder.tvTitle.setText((isArabic==true)?(mVideoList.get(position).ArabicTitle != null)?mVideoList.get(position).ArabicTitle:AppUtility.stringAsBlank():(mVideoList.get(position).EnglishTitle != null)?mVideoList.get(position).EnglishTitle:AppUtility.stringAsBlank());
        // The thumbnail loads asynchronously; the callbacks toggle the spinner of the holder
        // captured here.
        imageLoader.displayImage(mVideoList.get(position).ThumbNail, holder.ivVideoThumb,  options,  new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.pbProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            	// A failed load hides the spinner.
            	holder.pbProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The spinner is hidden only when the bound item's thumbnail URL is non-blank.
                if ((videoDetail.ThumbNail != null && videoDetail.ThumbNail.trim().length() > 0) &&
                    (videoDetail.ThumbNail != null && videoDetail.ThumbNail.trim().length() > 0)) {
                    holder.pbProgress.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        if(!isTablet){
            // Items whose VideoType differs from VIDEOTYPE_MUSIC show a duration; music items get
            // a blank duration.
            if(mVideoList.get(position).VideoType != AppConstants.VIDEOTYPE_MUSIC){

                if(mVideoList.get(position).Duration != null){

                    if (mVideoList.get(position).Duration.length() > 0) {

                        // Arabic goes through the duration formatter; otherwise a Duration of "95"
                        // becomes "95" plus a space and the suffix_min string.
                        if(isArabic){
                             
                         holder.tvduration.setText(AppUtility.getFormattedDurationWithoutRuntime(mActivity, mVideoList.get(position).Duration));
                        }else{
                           
                          holder.tvduration.setText(mVideoList.get(position).Duration+" "+mActivity.getString(R.string.suffix_min));
                        }
                    }else{

                        // An empty Duration string shows the hyphen placeholder, as a null one
                        // does below.
                        holder.tvduration.setText(hyphen);
                    }
                }else{
                    holder.tvduration.setText(hyphen);
                }
            }else{
                holder.tvduration.setText(AppUtility.stringAsBlank());
            }
         }
         // Only a positive ArtistId shows the singer line; the explicit GONE stops a recycled row
         // from keeping the previous item's singer.
         if (mVideoList.get(position).ArtistId > 0) {
            holder.tvSinger.setVisibility(View.VISIBLE);

            holder.tvSinger.setText(AppUtility.stringAsBlank() + ((isArabic == true) ? mVideoList.get(position).ArtistArabicName : mVideoList.get(position).ArtistEnglishName));
            }else{
            holder.tvSinger.setVisibility(View.GONE);
            }

         

    }

    public interface Listener {
        void onItemClick(VideoDetail videoDetail, int position);
    }

    /**
     * Non-static, so it can read the adapter's mActivity and isResize while being built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivVideoThumb;
        TextView tvduration;
        TextView tvTitle;
        public TextView tvSinger;
        public ProgressBar pbProgress;
        RelativeLayout adsParent;
        AdView adView;

        public ViewHolder(View itemView, Typeface typeface) {
            super(itemView);
            ivVideoThumb = (ImageView) itemView.findViewById(R.id.item_movies_a_z_list_child_iv_movie);
            tvduration = (TextView) itemView.findViewById(R.id.item_movies_a_z_list_child_tv_duration);
            tvTitle = (TextView) itemView.findViewById(R.id.item_movies_a_z_list_child_tv_title);
            tvSinger  = (TextView) itemView.findViewById(R.id.item_movies_a_z_list_child_tv_singer);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.item_movies_a_z_list_child_pb_progress);
            // The duration view is styled under the title check, so a layout with a title must
            // also hold a duration view; the singer view keeps its layout typeface.
            if (tvTitle != null) {
                tvTitle.setTypeface(typeface);
                tvduration.setTypeface(typeface);
            }
            // Both lookups return null in the video layouts, and the block below then creates no
            // ad.
            adsParent = (RelativeLayout)itemView.findViewById(R.id.ads_parent);
            adView = (AdView) itemView.findViewById(R.id.adView);

            // Create an ad.
            if (adsParent != null) {
                // An AdView built in code replaces the one found in the layout and is added to
                // adsParent.
                adView = new AdView(mActivity);

                adView.setAdUnitId(mActivity.getString(R.string.banner_ad_unit));

                // The ad spans the screen width, less 40 dp when isResize was set before this
                // holder was built.
                int width = UIUtils.getScreenWidth(mActivity);
                if(isResize){
                width = width - UIUtils.dpToPx(40);
            }
                adView.setAdSize(new AdSize(UIUtils.pxToDp(width), AdSize.AUTO_HEIGHT));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                adsParent.addView(adView, params);
            }
        }
    }
}
