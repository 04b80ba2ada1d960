/*
 * A ScrollView that passes each scroll position change, with old and new offsets, to at most one
 * listener.
 */
package com.bp.module.themestore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes to a listener.
 */
public class ScrollViewForPreview extends ScrollView {

    /**
     * Only one listener is kept: setting another replaces it, and null stops reporting.
     */
    private ScrollViewListener listener;

    public ScrollViewForPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the view has handled the scroll before the listener sees it.
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollViewForPreview scrollView, int x, int y, int oldx, int oldy);
    }
}
