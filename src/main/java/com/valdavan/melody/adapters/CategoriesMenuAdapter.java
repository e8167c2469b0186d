package com.valdavan.melody.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valdavan.melody.ChannelActivity;
import com.valdavan.melody.LiveNowFeaturedActivity;
import com.valdavan.melody.R;
import com.valdavan.melody.model.SlideMenuCategories;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer's rows: the menu tree below the root, with the children of an expanded group
 * listed under it. "Live TV" holds "Live Now" and the "Channels" group that BaseActivity fills from
 * the API; "On Demand" holds the screens of the options menu. A tap on a group opens or closes it,
 * keeping the state in the AppConstants flags; a tap on any other row closes the drawer and opens
 * its screen. The sections are told apart by EnglishTitle.
 */
public class CategoriesMenuAdapter extends BaseAdapter {

    // Indent per level, in dp. The layouts already indent a subcategory row one level (30dp against
    // 12dp), so a group row one level down lines up with the other rows of its level.
    private static final int LEVEL_INDENT = 18;

    private Activity mActivity;
    private SlideMenuCategories mRoot;
    private DrawerLayout mDrawerLayout;
    private LayoutInflater mInflater;
    private Typeface tfRegular;

    // The rows shown, with the level and the parent of each.
    private List<SlideMenuCategories> mRows = new ArrayList<SlideMenuCategories>();
    private List<Integer> mLevels = new ArrayList<Integer>();
    private List<SlideMenuCategories> mParents = new ArrayList<SlideMenuCategories>();

    public CategoriesMenuAdapter(Activity activity, SlideMenuCategories root, DrawerLayout drawerLayout) {
        mActivity = activity;
        mRoot = root;
        mDrawerLayout = drawerLayout;
        mInflater = mActivity.getLayoutInflater();
        tfRegular = AppUtility.getTypeFace(activity, "ProximaNova-Regular.otf");

        // The menu is read afresh on every screen, so the groups take their state from the flags.
        restoreExpanded(mRoot.children);
        prepareRows();
    }

    private void restoreExpanded(List<SlideMenuCategories> nodes) {
        for (SlideMenuCategories node : nodes) {
            if (AppConstants.MENU_LIVETV.equalsIgnoreCase(node.EnglishTitle)) {
                node.isExpanded = AppConstants.isLiveTvExpanded;
            } else if (AppConstants.MENU_CHANNELS.equalsIgnoreCase(node.EnglishTitle)) {
                node.isExpanded = AppConstants.isChannelsExpanded;
            } else if (AppConstants.MENU_ON_DEMAND.equalsIgnoreCase(node.EnglishTitle)) {
                node.isExpanded = AppConstants.isVodExpanded;
            }
            if (node.children != null) {
                restoreExpanded(node.children);
            }
        }
    }

    private void setExpanded(SlideMenuCategories node, boolean expanded) {
        node.isExpanded = expanded;
        if (AppConstants.MENU_LIVETV.equalsIgnoreCase(node.EnglishTitle)) {
            AppConstants.isLiveTvExpanded = expanded;
        } else if (AppConstants.MENU_CHANNELS.equalsIgnoreCase(node.EnglishTitle)) {
            AppConstants.isChannelsExpanded = expanded;
        } else if (AppConstants.MENU_ON_DEMAND.equalsIgnoreCase(node.EnglishTitle)) {
            AppConstants.isVodExpanded = expanded;
        }
    }

    /**
     * The three sections are groups even while empty (Channels before the API replies); any other
     * node is a group when it has children.
     */
    private boolean isGroup(SlideMenuCategories node) {
        return AppConstants.MENU_LIVETV.equalsIgnoreCase(node.EnglishTitle)
                || AppConstants.MENU_CHANNELS.equalsIgnoreCase(node.EnglishTitle)
                || AppConstants.MENU_ON_DEMAND.equalsIgnoreCase(node.EnglishTitle)
                || (node.children != null && node.children.size() > 0);
    }

    private void prepareRows() {
        mRows.clear();
        mLevels.clear();
        mParents.clear();
        addRows(mRoot, mRoot.children, 0);
    }

    private void addRows(SlideMenuCategories parent, List<SlideMenuCategories> nodes, int level) {
        for (SlideMenuCategories node : nodes) {
            mRows.add(node);
            mLevels.add(level);
            mParents.add(parent);
            if (isGroup(node) && node.isExpanded && node.children != null) {
                addRows(node, node.children, level + 1);
            }
        }
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row is inflated anew: CenterLockVerticalScrollview lays out all rows and recycles none.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SlideMenuCategories node = mRows.get(position);
        View view;
        // Levels below the one the row's layout is drawn for: a group layout is for the top level,
        // a subcategory layout for the level under it.
        int extraLevels;

        if (isGroup(node)) {
            view = mInflater.inflate(R.layout.menu_category_item_category, parent, false);
            ImageView ivIndicator = (ImageView) view.findViewById(R.id.common_list_item_iv_indicator);
            // As in AdapterCategoriesList, a group with no children shows no arrow.
            if (node.children != null && node.children.size() > 0) {
                ivIndicator.setImageResource(node.isExpanded ? R.drawable.side_menu_opened : R.drawable.side_menu_closed);
            } else {
                ivIndicator.setImageResource(0);
            }
            extraLevels = mLevels.get(position);
        } else {
            view = mInflater.inflate(R.layout.menu_category_item_subcategory, parent, false);
            extraLevels = Math.max(mLevels.get(position) - 1, 0);
        }

        TextView tvHeading = (TextView) view.findViewById(R.id.common_list_item_tv_text);
        tvHeading.setTypeface(tfRegular);
        if (AppUtility.isLocaleArabic(mActivity)) {
            tvHeading.setText(node.ArabicTitle);
        } else {
            tvHeading.setText(node.EnglishTitle);
        }

        view.setPaddingRelative(view.getPaddingStart() + UIUtils.dpToPx(LEVEL_INDENT * extraLevels),
                view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(v, position);
            }
        });
        return view;
    }

    private void onRowClick(View view, int position) {
        SlideMenuCategories node = mRows.get(position);
        SlideMenuCategories parent = mParents.get(position);

        if (isGroup(node)) {
            setExpanded(node, !node.isExpanded);
            prepareRows();
            notifyDataSetChanged();
            return;
        }

        mDrawerLayout.closeDrawers();

        if (AppConstants.MENU_CHANNELS.equalsIgnoreCase(parent.EnglishTitle)) {
            navigateUserToChannelActivity(node);
        } else if (AppConstants.MENU_ON_DEMAND.equalsIgnoreCase(parent.EnglishTitle)) {
            // On Demand lists the screens of the options menu in the menu's order, so a row
            // opens its screen as the menu item does.
            Menu menu = new PopupMenu(mActivity, view).getMenu();
            mActivity.getMenuInflater().inflate(R.menu.melody_option_menu_tablet, menu);
            mActivity.onOptionsItemSelected(menu.getItem(parent.children.indexOf(node)));
        } else {
            // The other row under Live TV is Live Now.
            mActivity.startActivity(new Intent(mActivity, LiveNowFeaturedActivity.class));
        }
    }

    /**
     * The extras keys must match the keys ChannelActivity reads.
     */
    private void navigateUserToChannelActivity(SlideMenuCategories channel) {
        Intent intentToChannel = new Intent(mActivity, ChannelActivity.class);
        intentToChannel.putExtra(AppConstants.BUNDLE_CHANNEL_NAME, channel.EnglishTitle);
        intentToChannel.putExtra(AppConstants.BUNDLE_CHANNEL_NAME_ARB, channel.ArabicTitle);
        intentToChannel.putExtra(AppConstants.BUNDLE_CHANNEL_LOGO, channel.LogoUrl);

        mActivity.startActivity(intentToChannel);
    }
}
