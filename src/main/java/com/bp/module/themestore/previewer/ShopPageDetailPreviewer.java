/*
 * Builds a vertical LinearLayout that inflates a preview layout from LayoutConfig, then finds its
 * scroll view, image container and bottom gradient. Fullscreen ratio callbacks update
 * PreviewState, set a matrix on the container's first image and fade the gradient as the ratio
 * rises. Height callbacks shift the scroll view down by half the height unless heightLocked is
 * set. dispose() clears the scroll view's listeners and drops the view references. Later callbacks
 * then skip their work because each checks for null first.
 */
package com.bp.module.themestore.previewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bp.common.base.app.AppContext;
import com.bp.common.util.ScreenUtils;
import com.bp.module.themestore.widget.ScrollViewForPreview;

import live.wallpaper.water.glow.koi.fish.R;

public class ShopPageDetailPreviewer extends LinearLayout implements View.OnTouchListener, ScrollViewForPreview.ScrollViewListener, DetailPreviewer {

    protected ScrollViewForPreview scrollView;
    protected ViewGroup imageContainer;
    protected VelocityTracker velocityTracker;
    protected ImageView bottomGradient;

    /**
     * Consumed by the first zero ratio passed to setFullscreenRatio; see that method.
     */
    protected boolean initialFrame = true;

    /**
     * Written by setEnableScrolling; pauseScrolling clears it for 260 ms.
     */
    protected boolean scrollingEnabled = true;
    /**
     * Starts false. While true, setChangeHeightByRatio ignores every height.
     */
    protected boolean heightLocked;

    final int statusHeight = ScreenUtils.getStatusBarHeight(AppContext.getContext());
    final int extraOffset = ThemeDetailFragment.extraOffset;

    protected DetailPreviewer.OnPreviewListener previewListener;

    /**
     * Set to true on the first scroll change and not reset anywhere in this class.
     */
    protected boolean scrolled = false;

    /**
     * A ratio of exactly 0 is NORMAL, exactly 1 is FULL, and anything else, such as 0.5, is
     * ONGING.
     */
    enum PreviewState {NORMAL, ONGING, FULL}

    PreviewState state = PreviewState.NORMAL;


    /**
     * The layout is inflated here, so the child views exist before any callback arrives.
     */
    public ShopPageDetailPreviewer(Context context, LayoutConfig config) {
        super(context);
        inflateLayout(config);
    }


    public static class Placeholder {
    }


    @Override
    public void onScrollChanged(ScrollViewForPreview scrollView, int x, int y, int oldx, int oldy) {
        scrolled = true;
        PreviewState normalState = PreviewState.NORMAL;
    }

    // Disables scrolling and re-enables it after a short delay
    public void pauseScrolling() {
        setEnableScrolling(false);
        // Each call posts its own re-enable. Overlapping calls are not merged, so the first timer
        // to fire turns scrolling back on.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setEnableScrolling(true);
            }
        }, 260);
    }

    /**
     * Returns null here. applyFullscreenRatio passes whatever this returns to the first image in
     * the container.
     */
    public Matrix computeImageMatrix(float ratio) {
        Matrix matrix = null;
        return matrix;
    }

    public void applyFullscreenRatio(float fullscreenRatio) {


        // These are exact float comparisons, so 0.9999 counts as ONGING, not FULL.
        if (fullscreenRatio == 0.0f) {
            state = PreviewState.NORMAL;
        } else if (fullscreenRatio == 1.0f) {
            state = PreviewState.FULL;
        } else {
            state = PreviewState.ONGING;
        }

        // The container must have at least one child, and that first child must be an ImageView,
        // or the cast throws.
        if(imageContainer!=null && imageContainer.getChildCount()>=1){
            Matrix matrix = computeImageMatrix(fullscreenRatio);
            ImageView preImageView = (ImageView) imageContainer.getChildAt(0);
            preImageView.setImageMatrix(matrix);
        }
    }


    @Override
    public void dispose() {

        if (scrollView != null) {
            scrollView.setOnTouchListener(null);
            scrollView.setScrollViewListener(null);
            removeView(scrollView);
        }
        if (imageContainer != null) {
            imageContainer.removeAllViews();
            imageContainer = null;
        }

        removeView(bottomGradient);
        bottomGradient = null;

        scrollView = null;
    }

    public void inflateLayout(LayoutConfig config) {
        Context context = getContext();
        if (context != null) {

            setOrientation(LinearLayout.VERTICAL);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                try {
                    // Inflates with attachToRoot set to true, so the layout's views become
                    // children of this previewer. If inflation throws, for example on the default
                    // layoutId of -1, a hosting Activity is finished. The lookups below still run
                    // and may find nothing.
                    inflater.inflate(config.layoutId, this, true);
                } catch (Exception e) {
                    if (getContext() != null && getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
                scrollView = findViewById(R.id.scrollview_preview);
                if (scrollView != null) {
                    scrollView.setSmoothScrollingEnabled(true);
                    scrollView.setOnTouchListener(this);
                    scrollView.setScrollViewListener(this);
                }

                setEnableScrolling(true);
                // The container is looked up only when it is not already set.
                if (imageContainer == null) {
                    imageContainer = findViewById(R.id.image_container);
                }
                bottomGradient = findViewById(R.id.bottom_gradient);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setChangeHeightByRatio(int height) {
        if (!heightLocked) {
            // Negative heights are clamped to 0. For example, 300 moves the scroll view down by
            // 150 and -40 leaves it at 0.
            if (height < 0)
                height = 0;
            if (scrollView != null) {
                scrollView.setTranslationY(height / 2.0f);
            }
        }
    }

    @Override
    public void setEnableScrolling(boolean enable) {
        scrollingEnabled = enable;
    }

    @Override
    public void setFullscreenRatio(float f) {
        // The first zero ratio is skipped
        if (initialFrame && 0.0f == f) {
            // Only a first call with exactly zero is skipped. A nonzero first call is applied but
            // leaves the flag set, so a zero that arrives later is still skipped once.
            initialFrame = false;
        } else {
            applyFullscreenRatio(f);
            if (bottomGradient != null) {
                // Alpha is 1 - f: a ratio of 0 leaves the gradient opaque, 0.25 gives 0.75, and 1
                // makes it invisible.
                bottomGradient.setAlpha(1 - f);
            }
        }
    }

    public void setOnPreviewListener(DetailPreviewer.OnPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    @Override
    public View getView() {
        return ShopPageDetailPreviewer.this;
    }


    /**
     * Returning false lets the scroll view handle every touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    public static class LayoutConfig {
        /**
         * -1 is not a valid layout, so a config left at this default makes inflation fail.
         */
        public int layoutId = -1;
    }


}
