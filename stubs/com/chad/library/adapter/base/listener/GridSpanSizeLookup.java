// Stand-in for BRVAH (com.chad.library.adapter.base.listener): span size per row on a grid.
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span count taken by the row at position of the given view type.
 */
public interface GridSpanSizeLookup {

    int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position);
}
