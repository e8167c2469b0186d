/*
 * Drives a two-level expandable menu. Each SlideMenuCategories entry is a group row, and its
 * children list supplies that group's child rows. Both levels show ArabicTitle or EnglishTitle,
 * chosen by AppUtility.isLocaleArabic on every bind, in a regular typeface loaded once in the
 * constructor. Recycled rows keep their looked-up views in a shared holder class, and group rows
 * also carry an open/closed indicator.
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
import com.valdavan.melody.model.SlideMenuCategories;
import com.valdavan.melody.utils.AppUtility;

import java.util.List;

public class AdapterCategoriesList extends BaseExpandableListAdapter {
    /*
     * Local Variables
     */
    private Activity mActivity;
    /**
     * The caller's list itself is kept, not a copy; counts and titles are read from it on each
     * call.
     */
    private List<SlideMenuCategories> mSubCategories;
    private Typeface tfRegular;
    private LayoutInflater mInflater;

    /**
     * Constructor
     * 
     * @param activity
     *            : parent activity
     * @param mSubCategories
     *            : List of categories to be shown
     */
    public AdapterCategoriesList(Activity activity, List<SlideMenuCategories> mSubCategories)
    {
        mActivity = activity;
        this.mSubCategories = mSubCategories;
        // The typeface is loaded once here and reused for every row bind, not loaded per row.
        tfRegular = AppUtility.getTypeFace(activity, "ProximaNova-Regular.otf");
        mInflater = mActivity.getLayoutInflater();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Items are not exposed through getChild or getGroup; rows bind straight from
        // mSubCategories by position.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0, which is why hasStableIds reports false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent)
    {
        groupViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.menu_category_item_subcategory, null);
            viewHolder = new groupViewHolder();
            viewHolder.tvHeading = (TextView) convertView.findViewById(R.id.common_list_item_tv_text);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (groupViewHolder) convertView.getTag();
        }

        // Typeface and text are set on every bind, not only at inflation, so a recycled row always
        // reflects its current position.
        viewHolder.tvHeading.setTypeface(tfRegular);
        if(AppUtility.isLocaleArabic(mActivity)){
            viewHolder.tvHeading.setText(mSubCategories.get(groupPosition).children.get(childPosition).ArabicTitle);
        }
        else{
            viewHolder.tvHeading.setText(mSubCategories.get(groupPosition).children.get(childPosition).EnglishTitle);
        }
        
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each category's children list must be non-null, or counting its rows throws; an empty
        // list gives a group with no child rows.
        return mSubCategories.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return mSubCategories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        groupViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.menu_category_item_category, null);
            viewHolder = new groupViewHolder();
            viewHolder.tvHeading = (TextView) convertView.findViewById(R.id.common_list_item_tv_text);
            viewHolder.ivIndicator = (ImageView) convertView.findViewById(R.id.common_list_item_iv_indicator);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (groupViewHolder) convertView.getTag();
        }

        viewHolder.tvHeading.setTypeface(tfRegular);
        if(AppUtility.isLocaleArabic(mActivity)){
            viewHolder.tvHeading.setText(mSubCategories.get(groupPosition).ArabicTitle);
        }
        else{
            viewHolder.tvHeading.setText(mSubCategories.get(groupPosition).EnglishTitle);
        }
        
        // Only groups that have children show an arrow, which flips between the opened and closed
        // drawables with isExpanded. A category with no children gets resource 0, which clears the
        // image, so a recycled row does not keep an arrow from a different group.
        if (mSubCategories.get(groupPosition).children.size() > 0) {
            if (isExpanded) {
                viewHolder.ivIndicator.setImageResource(R.drawable.side_menu_opened);
            }
            else {
                viewHolder.ivIndicator.setImageResource(R.drawable.side_menu_closed);
            }
        }
        else {
            viewHolder.ivIndicator.setImageResource(0);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves selectable so the list delivers child click events.
        return true;
    }

    /**
     * Child rows fill only tvHeading; ivIndicator is set only for group rows.
     */
    private static class groupViewHolder {
        TextView tvHeading;
        ImageView ivIndicator;
    }

}
