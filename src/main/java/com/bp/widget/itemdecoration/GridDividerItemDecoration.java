package com.bp.widget.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps of spacePx around the items of a grid with spanCount items per row: the outer and
 * the inner gaps are the same size, and rows are spaced by the same amount.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public GridDividerItemDecoration(int spacePx, int spanCount) {
        this.space = spacePx;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        int columns = spanCount;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            // Items may take several spans (a full-width ad row is then a single column).
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int size = Math.max(1, lp.getSpanSize());
            column = Math.max(0, lp.getSpanIndex()) / size;
            columns = Math.max(1, ((GridLayoutManager) manager).getSpanCount() / size);
        }
        outRect.left = space - column * space / columns;
        outRect.right = (column + 1) * space / columns;
        outRect.bottom = space;
    }
}
