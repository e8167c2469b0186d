/*
 * Feeds a RecyclerView from a list of VideoDetail items, showing each one either as a banner ad
 * cell or as a video cell with a title, a thumbnail and a progress spinner. setVideos swaps in the
 * list and refreshes. getItemViewType reads each item's isAds flag, onCreateViewHolder picks a
 * layout from that type and from the hosting Activity's class, and onBindViewHolder either loads
 * an ad or hands off to bindVideoDetail. Taps on video cells go to a Listener, which the
 * one-argument constructor takes from the Activity when it implements the interface.
 */
package com.valdavan.melody.adapters.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valdavan.melody.AllSeriesFragment;
import com.valdavan.melody.MusicListingActivity;
import com.valdavan.melody.R;
import com.valdavan.melody.SeriesActivity;
import com.valdavan.melody.SeriesGenresListFragment;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.valdavan.melody.utils.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Collections;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setVideos runs; setVideos stores the caller's
     * list itself, not a copy.
     */
    private List<VideoDetail> mVideoList = Collections.emptyList();
    /**
     * Always an Activity from both constructors; its runtime class (SeriesActivity,
     * MusicListingActivity) decides the layouts and how titles are formatted.
     */
    private Context mActivity;
    private Listener listener;
    private ImageLoader imageLoader;
    private String hyphen = " - ";
    private DisplayImageOptions options;
    private boolean isArabic;
    /**
     * These values come back from getItemViewType, and SpaceItemDecoration compares against
     * VIDEO_ITEM_TYPE to decide which cells get column padding.
     */
    public static final int VIDEO_ITEM_TYPE = 1;
    public static final int ADS_ITEM_TYPE = 2;
    /**
     * Read only inside the ViewHolder constructor, so setResize must be called before holders are
     * created to change the ad width.
     */
    private boolean isResize = false;
    private Typeface typeface;

     public MusicAdapter(Activity context) {
        this.mActivity = context;
        // If the Activity does not implement Listener, listener stays null until setListener is
        // called, and taps on cells are ignored.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
        initialize(context);
    }
     public MusicAdapter(Activity context, Listener listener) {
        this.mActivity = context;
        this.listener = listener;
        initialize(context);
    }

    /**
     * Shared by both constructors; the locale flag is read once here, so a locale change later
     * does not reach an adapter that already exists.
     */
    private void initialize(Activity context) {
        imageLoader = ImageDownloader.getImageDownloader(context).getLoader();
        options = AppUtility.getImageLoaderOptions();
        typeface = AppUtility.getTypeFace(context, "ProximaNova-Regular.otf");
        isArabic = AppUtility.isLocaleArabic(context);
    }



    @Override
    public MusicAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The layout is chosen in layers: the grid cell by default, a variant inside
        // SeriesActivity, and for ads an ad layout that again depends on whether the host is a
        // SeriesActivity.
        int layoutId = R.layout.item_music_grid;
        if(mActivity instanceof SeriesActivity){
            layoutId = R.layout.item_music_grid_without_blur;
        }
        if (viewType == ADS_ITEM_TYPE) {
            if(mActivity instanceof SeriesActivity){
                layoutId = R.layout.item_ads_movie;
            }else{
                 layoutId = R.layout.item_ads;
            }
        }
        View view = LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(view,typeface);
        return holder;
    }

    @Override
    public void onBindViewHolder(MusicAdapter.ViewHolder holder, final int position) {
        VideoDetail videoDetail = mVideoList.get(position);
        // Ad items get no click listener and skip the title and thumbnail work.
        if (videoDetail.isAds) {
                AppUtility.loadAds(holder.adView, mActivity);

        } else {
            bindVideoDetail(holder, position, videoDetail);
        }

    }

    @Override
     public int getItemViewType(int position) {
        VideoDetail videoDetail = mVideoList.get(position);
        // For a list [video, ad, video] this returns 1, 2, 1, so two layouts are inflated and
        // recycled separately.
        return videoDetail.isAds ? ADS_ITEM_TYPE : VIDEO_ITEM_TYPE;
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    public void setVideos(List<VideoDetail> videos) {
        mVideoList = videos;
        // Rebinds every row, since no finer change information is available.
        notifyDataSetChanged();
    }
    public void setResize(boolean resize) {
        this.isResize = resize;
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void bindVideoDetail(final ViewHolder holder, final int position, final VideoDetail videoDetail) {
        // Set again on every bind because holders are recycled; the closure captures this bind's
        // item and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(videoDetail, position);
                }
            }
        });
        // Inside SeriesActivity the title turns bold when the fragment on top of the current tab's
        // stack is AllSeriesFragment or SeriesGenresListFragment.
        if(mActivity instanceof SeriesActivity){
        SeriesActivity seriesActivity = (SeriesActivity)mActivity;
        if(seriesActivity.mFragmentStacks.get(seriesActivity.mCurrentTab).lastElement() instanceof AllSeriesFragment || seriesActivity.mFragmentStacks.get(seriesActivity.mCurrentTab).lastElement() instanceof SeriesGenresListFragment){
                holder.tvTitle.setTypeface(null,Typeface.BOLD);
            }
        }
        if(mActivity instanceof MusicListingActivity){
             // Lets the title wrap to two lines: the bold title, an HTML line break, then the
             // artist name, each picked in Arabic or English by isArabic.
             holder.tvTitle.setSingleLine(false);
             holder.tvTitle.setMaxLines(2);
             holder.tvTitle.setText(Html.fromHtml("<b>" + AppUtility.getBoldText(mActivity, (isArabic==true)?mVideoList.get(position).ArabicTitle:mVideoList.get(position).EnglishTitle) + "</b><br />" + ((isArabic==true)?mVideoList.get(position).ArtistArabicName:mVideoList.get(position).ArtistEnglishName)));
             holder.tvTitle.setLineSpacing(5,1);
        }else{
            // Other hosts show only the title in the locale's language.
            holder.tvTitle.setText((isArabic==true)?mVideoList.get(position).ArabicTitle:mVideoList.get(position).EnglishTitle);
        }
        // Loads asynchronously with the shared display options; the callbacks show or hide the
        // spinner of the holder captured at bind time.
        imageLoader.displayImage(mVideoList.get(position).ThumbNail, holder.ivVideoThumb,  options,  new ImageLoadingListener() {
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
                // Spinner is hidden only for a non-null, non-blank URL; a thumbnail of "  " trims
                // to length 0 and leaves it visible.
                if ((mVideoList.get(position).ThumbNail != null && mVideoList.get(position).ThumbNail.trim().length() > 0)) {
                    holder.pbProgress.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

    }

    public interface Listener {
        void onItemClick(VideoDetail videoDetail, int position);
    }

    /**
     * Non-static, so the constructor can read the adapter's mActivity and isResize.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivVideoThumb;
        TextView tvTitle;
        TextView tvSingerName;
        RelativeLayout adsParent;
        AdView adView;
        public ProgressBar pbProgress;

        public ViewHolder(View itemView, Typeface typeface) {
            super(itemView);
            // findViewById returns null for ids missing from the inflated layout, so one holder
            // class serves both video and ad layouts, and the null checks below decide which setup
            // runs.
            adsParent = (RelativeLayout) itemView.findViewById(R.id.ads_parent);
            ivVideoThumb = (ImageView) itemView.findViewById(R.id.item_music_grid_iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.item_music_grid_tv_title);
            tvSingerName = (TextView) itemView.findViewById(R.id.item_music_grid_tv_singername);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.item_music_grid_pb_progress);
            // tvSingerName is styled under the tvTitle check, so any layout with a title must also
            // contain the singer view.
            if (tvTitle != null) {
                tvTitle.setTypeface(typeface);
                tvSingerName.setTypeface(typeface);
            }
             adView = (AdView) itemView.findViewById(R.id.adView);

            // Create an ad.
            if (adsParent != null) {
                // Replaces any AdView found in the layout with one built in code and added to
                // adsParent.
                adView = new AdView(mActivity);

                adView.setAdUnitId(mActivity.getString(R.string.banner_ad_unit));

                // With a 1080 px screen and isResize set, 40 dp in pixels is subtracted (120 px at
                // 3 px per dp), leaving 960 px, which is converted back to dp for the ad width;
                // AUTO_HEIGHT lets the ad choose its height.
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
