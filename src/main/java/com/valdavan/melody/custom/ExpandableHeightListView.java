package com.valdavan.melody.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a scrolling list: once expanded it is as tall as all its rows, so it
 * does not scroll by itself.
 */
public class ExpandableHeightListView extends ListView {

    private boolean expanded;

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest AT_MOST height makes the list measure every row.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
