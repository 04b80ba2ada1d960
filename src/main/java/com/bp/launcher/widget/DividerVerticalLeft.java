package com.bp.launcher.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.util.DimenUtils;

/**
 * Horizontal list gap: every item after the first gets a left offset of the given dp.
 */
public class DividerVerticalLeft extends RecyclerView.ItemDecoration {
    private final int space;

    public DividerVerticalLeft(float dp) {
        space = DimenUtils.dpToPx(dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(parent.getChildAdapterPosition(view) > 0 ? space : 0, 0, 0, 0);
    }
}
