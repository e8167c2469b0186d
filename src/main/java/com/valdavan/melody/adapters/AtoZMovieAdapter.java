/*
 * Builds an A–Z index over a video list. The constructor buckets every video under the upper-cased
 * first character of its title in the current locale, or under "#" when that title is missing,
 * empty or starts with a non-letter. It then freezes the bucket keys into mGroupletters, whose
 * order is the group order. Each group header shows its key, and each group has one child row.
 * That row hosts a nested grid on tablets or a list on phones, backed by an AtoZGridAdapter over
 * that bucket. Tapping an entry opens VideoDetailActivity for that video.
 */
package com.valdavan.melody.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valdavan.melody.R;
import com.valdavan.melody.VideoDetailActivity;
import com.valdavan.melody.custom.ExpandableHeightGridView;
import com.valdavan.melody.custom.ExpandableHeightListView;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Expandable adapter that groups the videos by the first letter of their title
 * and shows each group in a grid or list.
 */
public class AtoZMovieAdapter extends BaseExpandableListAdapter {

    /*
     * Local Variables
     */
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<VideoDetail> mVideoList;
    private Typeface tfSemibold;
    private boolean isLocaleArabic;
    private boolean isTablet;
    /**
     * LinkedHashMap keeps keys in the order they are first met in the video list, so groups follow
     * that order rather than alphabetical order.
     */
    private LinkedHashMap<String, List<VideoDetail>> groupedMovies;
    private char numeralHashCharacter = '#';
    private String numeralHashString = "#";
    /**
     * Index i is group position i; the array is a snapshot taken once in the constructor after
     * grouping.
     */
    public String[] mGroupletters;

    public AtoZMovieAdapter(Activity mActivityParent, List<VideoDetail> mMovieList)
    {

        this.mActivity = mActivityParent;
        mInflater = LayoutInflater.from(mActivity);
        mVideoList = mMovieList;
        tfSemibold = AppUtility.getTypeFace(mActivity, "ProximaNova-Semibold.otf");
        isLocaleArabic = AppUtility.isLocaleArabic(mActivity);
        isTablet = mActivity.getResources().getBoolean(R.bool.is_Tablet);
        groupedMovies = new LinkedHashMap<String, List<VideoDetail>>();
        // Grouping must run before the keys are copied into mGroupletters, or the array would be
        // empty.
        groupAllMoviesAccToHeaders();

        mGroupletters = new String[groupedMovies.size()];
        mGroupletters = groupedMovies.keySet().toArray(mGroupletters);

    }

    /**
     * Puts all movies acc to their headers
     */
    @SuppressLint("DefaultLocale")
    private void groupAllMoviesAccToHeaders() {

        Character firstLetter = numeralHashCharacter;

        for (VideoDetail video : mVideoList) {
            // Reset for each video so a null or empty title falls into the "#" bucket instead of
            // reusing the previous video's letter.
            firstLetter = numeralHashCharacter;

            if (isLocaleArabic) {

                if (video.ArabicTitle != null && video.ArabicTitle.length() > 0) {
                    // Upper-casing makes "alpha" and "Alpha" share the key "A"; it uses the
                    // default locale, hence the lint suppression.
                    firstLetter = video.ArabicTitle.toUpperCase().charAt(0);
                }
            }
            else {
                if (video.EnglishTitle != null && video.EnglishTitle.length() > 0) {
                    firstLetter = video.EnglishTitle.toUpperCase().charAt(0);
                }
            }

            // Worked example: titles "Zorro", "10 Days", "Alpha" and "Zed" give buckets Z [Zorro,
            // Zed], then # [10 Days], then A [Alpha]. The digit '1' is not a letter, so it joins
            // "#". Arabic letters count as letters and get their own buckets.
            if (!Character.isLetter(firstLetter)) {
                if (groupedMovies.containsKey(numeralHashString)) {
                    groupedMovies.get(numeralHashString).add(video);

                }
                else {
                    groupedMovies.put(numeralHashString, new ArrayList<VideoDetail>());
                    groupedMovies.get(numeralHashString).add(video);
                }
            }
            else {
                // Keys are one-character strings built by appending the character to
                // stringAsBlank().
                if (groupedMovies.containsKey(AppUtility.stringAsBlank() + firstLetter)) {
                    groupedMovies.get(AppUtility.stringAsBlank() + firstLetter).add(video);

                }
                else {
                    groupedMovies.put(AppUtility.stringAsBlank() + firstLetter, new ArrayList<VideoDetail>());
                    groupedMovies.get(AppUtility.stringAsBlank() + firstLetter).add(video);
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return mGroupletters.length;
    }

    @Override
    public Object getGroup(int position) {

        return mGroupletters[position];
    }

    @Override
    public long getGroupId(int position) {
        return position;
    }

    @Override
    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.item_movies_list_group, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.item_movies_list_group_tv_index_name);
            holder.text.setTypeface(tfSemibold);
            convertView.setTag(holder);
        }
        else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Arabic headers are right-aligned.
        if (AppUtility.isLocaleArabic(mActivity)) {
            holder.text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        holder.text.setText(AppUtility.stringAsBlank() + mGroupletters[position]);
        return convertView;

    }

    @Override
    public int getChildrenCount(int position) {

        // A bucket is only created together with its first video, so each group has one child row,
        // and that row holds the whole bucket.
        return groupedMovies.get(mGroupletters[position]).size() > 0 ? 1 : 0;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child value is the whole bucket list, not a single video.
        return groupedMovies.get(mGroupletters[groupPosition]);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The child layout holds both a grid and a list; only the one matching the device is
            // made visible and kept in the holder, and the other holder field stays null.
            convertView = mInflater.inflate(R.layout.item_atoz_grid_child, parent, false);

            if (isTablet) {
                holder.gridView = (ExpandableHeightGridView) convertView.findViewById(R.id.item_atoz_grid_child_gv_gridview);
                holder.gridView.setVisibility(View.VISIBLE);
            }
            else {
                holder.listView = (ExpandableHeightListView) convertView.findViewById(R.id.item_atoz_grid_child_lv_listview);
                holder.listView.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();

        }
        // A new AtoZGridAdapter and click listener are attached on every bind, so a reused child
        // row always shows the current group's bucket.
        if (isTablet) {
            holder.gridView.setAdapter(new AtoZGridAdapter(mActivity, groupedMovies.get(mGroupletters[groupPosition])));
            holder.gridView.setExpanded(true);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intentToDetail = new Intent(mActivity, VideoDetailActivity.class);
                    // The nested adapter is built over this same bucket list, so the clicked
                    // position indexes straight into it to find the video's Id.
                    intentToDetail.putExtra("VideoId", groupedMovies.get(mGroupletters[groupPosition]).get(position).Id);
                    intentToDetail.putExtra("isFromMovie", true);
                    intentToDetail.putExtra("name", mActivity.getString(R.string.action_bar_title_movies));
                    mActivity.startActivity(intentToDetail);

                }
            });
        }
        else {
            holder.listView.setAdapter(new AtoZGridAdapter(mActivity, groupedMovies.get(mGroupletters[groupPosition])));
            holder.listView.setExpanded(true);
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intentToDetail = new Intent(mActivity, VideoDetailActivity.class);
                    intentToDetail.putExtra("VideoId", groupedMovies.get(mGroupletters[groupPosition]).get(position).Id);
                    intentToDetail.putExtra("isFromMovie", true);
                    intentToDetail.putExtra("name", mActivity.getString(R.string.action_bar_title_movies));
                    mActivity.startActivity(intentToDetail);


                }
            });

        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself is not selectable; taps are handled by the nested grid or list's
        // own item listener.
        return false;
    }

    class ViewHolder {
        public ExpandableHeightGridView gridView;
        public ExpandableHeightListView listView;
    }

    class HeaderViewHolder {
        TextView text;
    }



}
