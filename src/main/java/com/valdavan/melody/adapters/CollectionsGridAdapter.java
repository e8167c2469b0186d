/*
 * Fills a grid with Collection items, each showing its name in the current locale and a thumbnail
 * with a progress bar over it. getView inflates a cell once, caches its views in a holder kept in
 * the view tag, and rebinds text and image for each position. Thumbnails load asynchronously
 * through the shared ImageLoader. A listener shows the progress bar when loading starts or fails
 * and hides it on completion, but only when the item's ThumbNail is not blank.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdavan.melody.R;
import com.valdavan.melody.model.Collection;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class CollectionsGridAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Held by reference, so the grid reflects later changes to this list when notifyDataSetChanged
     * is called.
     */
    private List<Collection> mCollectionList;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Typeface tfSemiBold;

    public CollectionsGridAdapter(Activity activity, List<Collection> collectionList) {
        mActivity = activity;
        mInflater = mActivity.getLayoutInflater();
        mCollectionList = collectionList;
        imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
        options = AppUtility.getImageLoaderOptions();
        tfSemiBold = AppUtility.getTypeFace(activity, "ProximaNova-Semibold.otf");
    }

    @Override
    public int getCount() {
        return mCollectionList.size();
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
            convertView = mInflater.inflate(R.layout.item_collections_grid, null);

            holder = new ViewHolder();
            holder.ivVideoThumb = (ImageView) convertView.findViewById(R.id.item_collections_grid_iv_image);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_collections_grid_tv_title);
            holder.pbProgress = (ProgressBar) convertView.findViewById(R.id.item_collections_grid_pb_progress);
            // The typeface is set only when the cell is created, because the holder stays with
            // this view across recycling.
            holder.tvTitle.setTypeface(tfSemiBold);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Gravity is reapplied on every bind, including for recycled cells.
        holder.tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        // Picks ArabicName or EnglishName by locale, and falls back to AppUtility.stringAsBlank()
        // when the chosen name is null.
        holder.tvTitle.setText(AppUtility.isLocaleArabic(mActivity) ? (mCollectionList.get(position).ArabicName != null
                ? mCollectionList.get(position).ArabicName
                : AppUtility.stringAsBlank())
                : (mCollectionList.get(position).EnglishName != null ? mCollectionList.get(position).EnglishName
                        : AppUtility.stringAsBlank()));
        // Final copy so the anonymous listener below can capture this cell's holder.
        final ViewHolder itemHolder = holder;

        // The listener captures the position and holder, and its callbacks run after getView
        // returns, reading mCollectionList as it is at callback time.
        imageLoader.displayImage(mCollectionList.get(position).ThumbNail, holder.ivVideoThumb, options,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        itemHolder.pbProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load leaves the progress bar visible rather than hiding it.
                        itemHolder.pbProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        // The bar is hidden only when the item has a non-blank ThumbNail; for a
                        // null or whitespace-only URL it keeps the visibility set by the earlier
                        // callbacks.
                        if (mCollectionList.get(position).ThumbNail != null
                                && mCollectionList.get(position).ThumbNail.trim()
                                        .length() > 0) {
                            if (mCollectionList.get(position).ThumbNail != null
                                    && mCollectionList.get(position).ThumbNail.trim()
                                            .length() > 0) {
                                itemHolder.pbProgress.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
        return convertView;
    }

    private static class ViewHolder {
        TextView tvTitle;
        ImageView ivVideoThumb;
        public ProgressBar pbProgress;
    }
}
