/*
 * Builds the update popup once in the constructor and shows it later on demand. Update opens this
 * app's store listing through AppUtil.openMarket and then dismisses; the close icon only
 * dismisses. Show and dismiss both do nothing while the activity is finishing or destroyed. If
 * building fails, popupWindow stays null, so later calls to showPopWindow return early.
 */
package com.bp.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bp.util.AppLogger;
import com.bp.util.AppUtil;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * Centred popup telling that a newer version exists. Update opens this app's store page.
 */
public class PopVersionUpdate {
    /**
     * Used for inflating and for the store intent, and checked before each show and dismiss.
     */
    private final Activity activity;

    private PopupWindow popupWindow;

    public PopVersionUpdate(Activity activity) {
        this.activity = activity;
        try {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.w_pop_version_update, null, false);
            contentView.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openMarket links to the app's own package with no referrer.
                    AppUtil.openMarket(PopVersionUpdate.this.activity, PopVersionUpdate.this.activity.getPackageName());
                    dismiss();
                }
            });
            contentView.findViewById(R.id.iv_update_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Setting a background drawable together with outside touchable lets taps outside the
            // content close the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /** Shows over parent unless an argument is missing, the activity is going away, or it is up. */
    public void showPopWindow(View parent) {
        try {
            if (parent == null || popupWindow == null || popupWindow.isShowing()
                    || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    private void dismiss() {
        // Skips dismissing while the activity is going away, as ExitRecomDialog does.
        if (!activity.isFinishing() && !activity.isDestroyed() && popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
