/*
 * Backs an expandable list in which each group is one key of the given map and its children are
 * the ChannelVideo entries stored under that key. The constructor copies the keys into mHeaders
 * once, and every group position indexes that array before the child list is fetched from the map
 * by key. Group rows show the key text. Child rows show the title in the current locale, a time
 * formatted from the video's Day through AppUtility, and the channel logo, which the shared
 * ImageLoader loads asynchronously. Both row kinds keep a view holder in the view tag, so recycled
 * rows skip findViewById.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavan.melody.R;
import com.valdavan.melody.model.ChannelVideo;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChannelSearchListAdapter extends BaseExpandableListAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private LinkedHashMap<String, ArrayList<ChannelVideo>> mChannelVideos;
    /**
     * Snapshot of the map's keys taken in the constructor, so keys put into the map later never
     * become groups. A key removed from the map later makes get return null for its group.
     */
    public String[] mHeaders;
    private Typeface tfRegular;
    private Typeface tfSemibold;

    public ChannelSearchListAdapter(Activity activity,
                                    LinkedHashMap<String, ArrayList<ChannelVideo>> channelVideos) {
        mActivity = activity;
        mInflater = mActivity.getLayoutInflater();
        mChannelVideos = channelVideos;
        // toArray fills this correctly sized array, and a LinkedHashMap yields keys in insertion
        // order, so the first key put in becomes group 0.
        mHeaders = new String[mChannelVideos.size()];
        mHeaders = mChannelVideos.keySet().toArray(mHeaders);
        tfRegular = AppUtility.getTypeFace(activity, "ProximaNova-Regular.otf");
        tfSemibold = AppUtility.getTypeFace(activity, "ProximaNova-Semibold.otf");
        imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
        options = AppUtility.getImageLoaderOptions();
    }

    @Override
    public int getGroupCount() {
        return mHeaders.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Resolves the group's key and then its list, so a group whose key maps to three videos
        // reports 3 children.
        return mChannelVideos.get(mHeaders[groupPosition]).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the group layout's root layout
            // attributes apply while the list view attaches the row itself.
            convertView = mInflater.inflate(R.layout.item_channel_search_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvLabel = (TextView) convertView.findViewById(R.id.item_channel_search_group_tv_date);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Typeface and text are set on every bind, so a recycled group row always shows the header
        // for its new position.
        groupViewHolder.tvLabel.setTypeface(tfRegular);
        groupViewHolder.tvLabel.setText(mHeaders[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Unlike group rows, child rows are inflated without a parent.
            convertView = mInflater.inflate(R.layout.item_channel_search_result, null);

            holder = new ViewHolder();
            holder.ivVideoThumb = (ImageView) convertView.findViewById(R.id.item_channel_search_result_iv_logo);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_channel_search_result_tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.item_channel_search_result_tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setTypeface(tfSemibold);
        holder.tvTime.setTypeface(tfSemibold);

        // The locale is checked on each bind, and only the title source differs between the
        // branches; the time text is built the same way in both.
        if (AppUtility.isLocaleArabic(mActivity)) {
            holder.tvTitle.setText(mChannelVideos.get(mHeaders[groupPosition]).get(childPosition).getArabicTitle());
            holder.tvTime.setText(AppUtility.getDeviceZoneFormattedTime(mActivity, mChannelVideos.get(mHeaders[groupPosition]).get(childPosition).Day));
        } else {
            holder.tvTitle.setText(mChannelVideos.get(mHeaders[groupPosition]).get(childPosition).getEnglishTitle());
            holder.tvTime.setText(AppUtility.getDeviceZoneFormattedTime(mActivity, mChannelVideos.get(mHeaders[groupPosition]).get(childPosition).Day));

        }

        // Loads the logo URL asynchronously into this row's image view, using the options taken
        // from AppUtility in the constructor.
        imageLoader.displayImage(mChannelVideos.get(mHeaders[groupPosition]).get(childPosition).ChannelLogoUrl, holder.ivVideoThumb, options);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView tvLabel;
    }

    private static class ViewHolder {
        TextView tvTitle, tvTime;
        ImageView ivVideoThumb;
    }
}
