/*
 * Adds spacing around cells of a GridLayoutManager-backed RecyclerView: video cells get padding on
 * the side facing the neighbouring column, and with isTopBottom every cell also gets top and
 * bottom padding.
 */
package com.valdavan.melody.adapters.news;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdavan.melody.utils.AppUtility;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Applied directly as Rect offsets, which are in pixels.
     */
    private final int padding;
	private boolean isTopBottom;
	private boolean isLocaleArabic ;
	
	public SpaceItemDecoration(Context context,int padding) {
		isLocaleArabic = AppUtility.isLocaleArabic(context);
        this.padding = padding;
    }
     public SpaceItemDecoration(Context context,int padding,boolean isTopBottom) {
		isLocaleArabic = AppUtility.isLocaleArabic(context);
        this.padding = padding;
        this.isTopBottom = isTopBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// Matched against MusicAdapter's constant, whose value 1 equals MusicAtoZAdapter's
		// VIDEO_ITEM_TYPE.
		int viewType = parent.getAdapter().getItemViewType(position);
		// The cast requires the RecyclerView to use a GridLayoutManager.
		GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
		// With padding 8 in two columns, the left cell gets right=8 and the right cell left=8,
		// giving a 16 px gap; any column past the first counts as not left.
		boolean isLeftColumn = layoutParams.getSpanIndex() == 0;
		if (viewType == MusicAdapter.VIDEO_ITEM_TYPE) {
			if (isLeftColumn) {
				outRect.right = padding;
			} else {
				outRect.left = padding;
			}
		}
		// Applied to every cell, ads included.
		if(isTopBottom){
                outRect.bottom = padding;
                outRect.top = padding;
        }
    }
}
