/*
 * Binds a list of VideoDetail items to thumbnail rows or grid cells. The layout is chosen when a
 * view is first inflated, from R.bool.is_Tablet and whether the host is a MusicListingActivity.
 * Tablets get grid cells; phones get list rows that also show a duration. Each bind sets the
 * localized title and starts an asynchronous thumbnail load whose callbacks toggle that row's
 * progress bar. It shows the artist line only for a positive ArtistId. Locale, typeface, loader,
 * options and the tablet flag are read once in the constructor and shared by every row.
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

import com.valdavan.melody.MusicListingActivity;
import com.valdavan.melody.R;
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
 * Custom adapter for displaying a simple Image view and text below it in a grid
 * or list.
 */
public class AtoZGridAdapter extends BaseAdapter {
    /* Local Variables */
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<VideoDetail> mVideoList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Cached once, so a change of locale shows only in a newly built adapter.
     */
    private boolean isLocaleArabic;
    /**
     * Placeholder shown on phones for a non-music video whose duration is null or empty.
     */
    private String hyphen = "-";
    private Typeface tfSemiBold;
    /**
     * Chooses the layout family and whether the duration field is bound at all.
     */
    private boolean isTablet;

    /**
     * Constructor
     * 
     * @param mActivityparent
     *            : parent activity's context
     * @param videoList
     *            : List of videos to be shown
     */
    public AtoZGridAdapter(Activity mActivityparent, List<VideoDetail> videoList)
    {
        mActivity = mActivityparent;
        mInflater = mActivity.getLayoutInflater();
        mVideoList = videoList;
        isLocaleArabic = AppUtility.isLocaleArabic(mActivity);
        imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
        options = AppUtility.getImageLoaderOptions();
        tfSemiBold = AppUtility.getTypeFace(mActivityparent,
                "ProximaNova-Semibold.otf");

        isTablet = mActivity.getResources().getBoolean(R.bool.is_Tablet);
    }

    @Override
    public int getCount() {
        return mVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; callers map a clicked position back into their own list, as
        // AtoZMovieAdapter does with the same list it passes in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The tablet holder never looks up tvduration, so it stays null there; the duration
            // block below runs only when isTablet is false, and the two must stay in step.
            if (isTablet) {
                if((mActivity instanceof MusicListingActivity))
                    convertView = mInflater.inflate(R.layout.item_collections_grid_blur_back, null);
                else
                    convertView = mInflater.inflate(R.layout.item_collections_grid, null);
                viewHolder = new ViewHolder();
                viewHolder.ivVideoThumb = (ImageView) convertView
                        .findViewById(R.id.item_collections_grid_iv_image);
                viewHolder.tvTitle = (TextView) convertView
                        .findViewById(R.id.item_collections_grid_tv_title);
                viewHolder.tvSinger = (TextView) convertView
                        .findViewById(R.id.item_collections_grid_tv_singername);
                viewHolder.pbProgress = (ProgressBar) convertView
                        .findViewById(R.id.item_collections_grid_pb_progress);

                // Typefaces are set once at inflation because they do not vary by item.
                viewHolder.tvTitle.setTypeface(tfSemiBold);
                viewHolder.tvSinger.setTypeface(tfSemiBold);

            }
            else {
                // The music and movie phone layouts share the same view ids, so one lookup block
                // serves both.
                if(mActivity instanceof MusicListingActivity){
                    convertView = mInflater.inflate(
                            R.layout.item_music_a_z_list_child_update, null);
                }
                else{
                    convertView = mInflater.inflate(
                            R.layout.item_movies_a_z_list_child, null);
                }
                
                viewHolder = new ViewHolder();
                viewHolder.ivVideoThumb = (ImageView) convertView
                        .findViewById(R.id.item_movies_a_z_list_child_iv_movie);
                viewHolder.tvduration = (TextView) convertView
                        .findViewById(R.id.item_movies_a_z_list_child_tv_duration);
                viewHolder.tvTitle = (TextView) convertView
                        .findViewById(R.id.item_movies_a_z_list_child_tv_title);
                viewHolder.tvSinger = (TextView) convertView
                        .findViewById(R.id.item_movies_a_z_list_child_tv_singer);
                viewHolder.pbProgress = (ProgressBar) convertView
                        .findViewById(R.id.item_movies_a_z_list_child_pb_progress);

                viewHolder.tvTitle.setTypeface(tfSemiBold);
                viewHolder.tvSinger.setTypeface(tfSemiBold);
                viewHolder.tvduration.setTypeface(tfSemiBold);
            }
            // The holder is stored in the tag so a recycled row skips the view lookups.
            convertView.setTag(viewHolder);

        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Phone music rows alternate start/end padding so adjacent columns get a gap between them.
        // It is worked out from the position on every bind, as rows are reused: position 0 gets
        // start 0 and end 5; position 1 gets start 5 and end 0.
        if (!isTablet && mActivity instanceof MusicListingActivity)
            convertView.setPaddingRelative(position % 2 * 5, convertView.getPaddingTop(),
                    (position + 1) % 2 * 5, convertView.getPaddingBottom());

        // If the title for the current locale is null, the title shows stringAsBlank(); the other
        // language's title is never used as a fallback.
        viewHolder.tvTitle
                .setText(isLocaleArabic ? (mVideoList.get(position).ArabicTitle != null ? mVideoList
                        .get(position).ArabicTitle : AppUtility
                        .stringAsBlank()) : (mVideoList.get(position).EnglishTitle != null ? mVideoList
                        .get(position).EnglishTitle : AppUtility
                        .stringAsBlank()));

        // The anonymous listener needs a final reference; it toggles the progress bar of the
        // holder that started this load.
        final ViewHolder finalHolder = viewHolder;
        imageLoader.displayImage(mVideoList.get(position).ThumbNail,
                viewHolder.ivVideoThumb, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The spinner is shown whenever a load starts, including on a recycled
                        // row.
                        finalHolder.pbProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                        // A failed load hides the spinner so it does not spin forever over the
                        // placeholder.
                        finalHolder.pbProgress.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        // On completion, the spinner is hidden only when this position's ThumbNail
                        // is non-blank; a blank URL leaves it visible. A cancelled load leaves it
                        // as it was.
                        if ((mVideoList.get(position).ThumbNail != null && mVideoList
                                .get(position).ThumbNail.trim().length() > 0)
                                && (mVideoList.get(position).ThumbNail != null && mVideoList
                                        .get(position).ThumbNail.trim()
                                        .length() > 0)) {
                            finalHolder.pbProgress
                                    .setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

        if (!isTablet) {
            // Duration is set on every phone bind because rows are reused. A music video gets a
            // blank field. Otherwise, for example, Duration "95" in English becomes "95 " plus the
            // R.string.suffix_min text. In Arabic the raw value goes through
            // getFormattedDurationWithoutRuntime. A null or empty value shows the hyphen.
            if (mVideoList.get(position).VideoType != AppConstants.VIDEOTYPE_MUSIC) {
                if (mVideoList.get(position).Duration != null) {
                    if (mVideoList.get(position).Duration.length() > 0) {

                        if (isLocaleArabic) {
                            viewHolder.tvduration
                                    .setText(AppUtility
                                            .getFormattedDurationWithoutRuntime(
                                                    mActivity,
                                                    mVideoList
                                                            .get(position).Duration));
                        }
                        else {
                            viewHolder.tvduration
                                    .setText(mVideoList
                                            .get(position).Duration
                                            + " "
                                            + mActivity
                                                    .getString(R.string.suffix_min));
                        }

                    }
                    else {
                        viewHolder.tvduration.setText(hyphen);
                    }
                }
                else {
                    viewHolder.tvduration.setText(hyphen);
                }
            }
            else {
                viewHolder.tvduration.setText(AppUtility.stringAsBlank());
            }
        }

        // The artist line is shown only for ArtistId above 0, with the name for the current
        // locale. Otherwise it is set to GONE, and visibility is set both ways because a recycled
        // row may carry the other state.
        if (mVideoList.get(position).ArtistId > 0) {
            viewHolder.tvSinger.setVisibility(View.VISIBLE);
            viewHolder.tvSinger
                    .setText(new StringBuilder()
                            .append(AppUtility.stringAsBlank())
                            .append(isLocaleArabic ? mVideoList
                                    .get(position).ArtistArabicName
                                    : mVideoList.get(position).ArtistEnglishName)
                            .toString());
        }
        else {
            viewHolder.tvSinger.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Which fields are filled depends on the layout branch that created the row; tvduration is
     * filled only for phone rows.
     */
    private static class ViewHolder {
        public TextView tvSinger;
        ImageView ivVideoThumb;
        TextView tvTitle, tvduration;
        public ProgressBar pbProgress;
    }

}
