package com.bp.module.themestore.previewer;

import android.view.View;

/**
 * A theme preview view that can grow towards full screen.
 */
public interface DetailPreviewer {

    /** Releases the preview's views and listeners. */
    void dispose();

    void setChangeHeightByRatio(int height);

    void setEnableScrolling(boolean enable);

    /** 0 = normal size, 1 = full screen. */
    void setFullscreenRatio(float ratio);

    View getView();

    interface OnPreviewListener {
        void onPreviewClick();
    }
}
