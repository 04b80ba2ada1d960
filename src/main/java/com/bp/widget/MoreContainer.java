/*
 * Watches every touch that passes through the panel with a GestureDetector and calls
 * OnRightFling.onSlideRight for a fling that moves mostly horizontally to the right by more than
 * MIN_DISTANCE px. onInterceptTouchEvent observes touches without taking them from children, and
 * onTouchEvent handles touches that no child consumed.
 */
package com.bp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Side panel container that reports a horizontal fling to the right, used to close the panel.
 */
public class MoreContainer extends RelativeLayout {
    /** Minimum horizontal travel of a fling, in px. */
    private static final int MIN_DISTANCE = 100;

    private OnRightFling listener;

    private final GestureDetector detector;

    public MoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector track the gesture, so onFling can
                // fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The first event can be null when the detector did not see the down event.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Example: dx 150 and dy 40 with a positive velocityX passes; dx 80 fails the 100
                // px minimum, and dx 150 with dy 200 fails as mostly vertical.
                if (velocityX > 0 && Math.abs(dx) > Math.abs(dy) && dx > MIN_DISTANCE) {
                    if (listener != null) {
                        listener.onSlideRight();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setListener(OnRightFling listener) {
        this.listener = listener;
    }

    /** Children keep their touches; the detector only watches the stream. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is consumed when the detector handled it, and otherwise falls to the default
        // handling.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public interface OnRightFling {
        void onSlideRight();
    }
}
