package com.valdavan.melody.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical scroll view that shows every row of an adapter one below the other, as the side
 * drawer's list. It holds no child of its own in the layout: setAdapter adds the only child.
 */
public class CenterLockVerticalScrollview extends ScrollView {

    private LinearLayout llRows;
    private BaseAdapter mAdapter;

    // The adapter's notifyDataSetChanged (a group opened or closed) lays the rows out again.
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutRows();
        }
    };

    public CenterLockVerticalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A later call replaces the earlier adapter, so a refreshed menu does not add its rows twice.
     */
    public void setAdapter(Context context, BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        if (llRows == null) {
            llRows = new LinearLayout(context);
            llRows.setOrientation(LinearLayout.VERTICAL);
            addView(llRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        layoutRows();
    }

    private void layoutRows() {
        llRows.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            llRows.addView(mAdapter.getView(i, null, llRows));
        }
    }
}
