package com.bp.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.util.DimenUtils;

/**
 * Horizontal banner spacing: every item gets the same gap on its left and right side.
 */
public class BannerDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public BannerDecoration(int dp) {
        space = DimenUtils.dpToPx(dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, 0, space, 0);
    }
}
