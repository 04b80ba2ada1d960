/*
 * Inflates the exit recommendation layout, fills its icon, image and title from the given bitmaps
 * and model, and shows it full screen at the centre of a parent view. Both buttons first dismiss
 * the popup and then notify the PopListener: cancel through onCancelClick and download through
 * onDownloadClick. The activity passed to showPopWindow is kept so that dimiss can skip dismissing
 * once it is finishing or destroyed. isShow reports whether the current window is up.
 */
package com.bp.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bp.model.RecommdModel;
import com.bp.util.AppLogger;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * Centred exit popup recommending one app. It closes only through its two buttons: cancel
 * (the caller exits) and download (the caller opens the app page).
 */
public class ExitRecomDialog {
    /**
     * May be null, and the buttons then only dismiss.
     */
    private final PopListener listener;

    /**
     * Set on each successful show and read by dimiss.
     */
    private Activity activity;

    private PopupWindow popupWindow;

    public ExitRecomDialog(PopListener listener) {
        this.listener = listener;
    }

    /**
     * Builds and shows the popup over parent. Nothing is shown for a missing argument, a finishing
     * or destroyed activity, or while already showing.
     */
    public void showPopWindow(Activity activity, View parent, RecommdModel recommd, Bitmap icon, Bitmap image) {
        try {
            // The isShow check keeps a second popup from being built over a visible one.
            if (activity == null || parent == null || recommd == null || isShow()
                    || activity.isFinishing() || activity.isDestroyed()) {
                AppLogger.debug("exit recom pop not shown");
                return;
            }
            this.activity = activity;
            // Inflated with no parent, because the PopupWindow becomes its container.
            View contentView = LayoutInflater.from(activity).inflate(R.layout.w_exit_recom, null, false);
            ((ImageView) contentView.findViewById(R.id.iv_recom_icon)).setImageBitmap(icon);
            ((ImageView) contentView.findViewById(R.id.iv_recom_image)).setImageBitmap(image);
            ((TextView) contentView.findViewById(R.id.tv_recom_title)).setText(recommd.title);
            contentView.findViewById(R.id.btn_exit_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the listener runs, so whatever the caller does
                    // next happens with the popup already closed.
                    dimiss();
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                }
            });
            contentView.findViewById(R.id.btn_exit_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dimiss();
                    if (listener != null) {
                        listener.onDownloadClick();
                    }
                }
            });
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Outside touches do not close the popup, so the two buttons are the way out.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchable(true);
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            // Any failure while building or showing is logged instead of thrown.
            AppLogger.error(e);
        }
    }

    public boolean isShow() {
        // False before the first show and after a dismissal.
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Same guard as the other popups: nothing is dismissed while the activity is going away. */
    public void dimiss() {
        try {
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    public interface PopListener {
        void onCancelClick();

        void onDownloadClick();
    }
}
