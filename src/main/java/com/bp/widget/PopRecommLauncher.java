/*
 * Shows a full-screen popup, faded in and out with the popalphaanim style, that offers a cancel
 * choice and a go-to-launcher choice. Each button dismisses the window and then reports its choice
 * to a LauncherRecommPopListener set through setListener: cancel reports onDismiss and go reports
 * onGoLauncher. No PopupWindow dismiss listener is attached, so other ways of closing the window
 * report nothing.
 */
package com.bp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bp.util.AppLogger;

import live.wallpaper.water.glow.koi.fish.R;

public class PopRecommLauncher {
    private View contentView;
    private PopupWindow popupWindow;
    private Context context;

    /**
     * Nothing is dismissed while the host activity is finishing or destroyed; any exception is
     * printed and swallowed.
     */
    public void dimiss() {
        try {
            if (context != null && context instanceof Activity && (((Activity) context).isFinishing() ||
                    ((Activity) context).isDestroyed())) {
            } else if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PopRecommLauncher(Context context) {
        this.context = context;
        initPopupWindow();
    }

    public void initPopupWindow() {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.w_pop_launcher_recom, null, false);
            // This onDismiss is the interface callback, not a PopupWindow listener, and it fires
            // only for this button.
            contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dimiss();
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
            contentView.findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called after dimiss() even when dimiss() left the window
                    // alone because the activity was finishing.
                    dimiss();
                    if (listener != null) {
                        listener.onGoLauncher();
                    }
                }
            });

            // Any Exception or Error during setup is printed and swallowed below, leaving
            // popupWindow null; showPopWindow then returns without showing.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.popalphaanim);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until setListener is called; both buttons read it at tap time.
     */
    private LauncherRecommPopListener listener;

    public void setListener(LauncherRecommPopListener listener) {
        this.listener = listener;
    }

    public void showPopWindow(View parentView, String packageName) {
        try {
            AppLogger.debug("show loading pop start");
            // A null context, parentView, packageName or popupWindow makes the call return without
            // showing. Unlike PopLauncher, this method does not check the activity state before
            // showing.
            if (context == null || parentView == null || packageName == null || popupWindow == null) {
                AppLogger.debug("show loading pop check params context=" + context + "| parentview=" + parentView + "| packageName=" + packageName);
                return;
            }
            // Calls made while the window is already showing are ignored.
            if (popupWindow != null && popupWindow.isShowing()) {
                AppLogger.debug("show loading pop is showing");
                return;
            }
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            AppLogger.info("show loading pop end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface LauncherRecommPopListener {
        void onDismiss();

        void onGoLauncher();
    }

}
