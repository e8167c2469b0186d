package com.valdavan.melody.custom;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose items are split into sections, each under a header view.
 */
public interface StickyGridHeadersBaseAdapter {

    /**
     * Number of items under the given header.
     */
    int getCountForHeader(int header);

    int getNumHeaders();

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
