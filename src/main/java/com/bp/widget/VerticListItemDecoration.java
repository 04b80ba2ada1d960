package com.bp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.util.DimenUtils;

/**
 * Vertical list gap: every row after the first is pushed down by the given dp.
 */
public class VerticListItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VerticListItemDecoration(Context context, int dp) {
        space = DimenUtils.dpToPx(context, dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, parent.getChildAdapterPosition(view) > 0 ? space : 0, 0, 0);
    }
}
