/*
 * Shows a full-width popup at the bottom of the screen that invites the user to set the app as
 * wallpaper, with a close button and a settings button. A PopListener set through setPopListener
 * is told just before the window is shown and when the settings button is pressed. Because the
 * listener is attached to the PopupWindow itself, it is also told about every dismissal of the
 * window.
 */
package com.bp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bp.util.AppLogger;

import live.wallpaper.water.glow.koi.fish.R;

public class PopLauncher {
    private View contentView;
    private PopupWindow popupWindow;
    private Context context;

    /**
     * Shared by both buttons; nothing is dismissed while the host activity is finishing or
     * destroyed, and any exception is printed and swallowed.
     */
    public void dismiss() {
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

    public PopLauncher(Context context) {
        this.context = context;
        initPopupWindow();
    }

    public void initPopupWindow() {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.pop_launcher_wallpaper, null, false);
            TextView setWallpaper = contentView.findViewById(R.id.set_wallpaper_tv);
            // Fills the placeholder in dialog_home_wallpaper_set with the app_name string from the
            // cocos2dx library resources.
            setWallpaper.setText(String.format(context.getString(R.string.dialog_home_wallpaper_set), context.getString
                    (org.cocos2dx.lib.R.string
                    .app_name)));
            ImageView iv_close = contentView.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            contentView.findViewById(R.id.button_settting_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() runs before onSetClick, so, unless the activity is finishing, the
                    // window's dismiss listener also reports onPopDismiss for this tap.
                    dismiss();
                    if (mPopListener != null) {
                        mPopListener.onSetClick();
                    }
                }
            });
            // Full width but only as tall as its content; showPopWindow places it at the bottom.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // Tied to the window, so onPopDismiss fires for both buttons and for any other
            // dismissal.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mPopListener != null) {
                        mPopListener.onPopDismiss();
                    }
                }
            });
            popupWindow.setAnimationStyle(R.style.popanim);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until setPopListener is called; every callback site checks it at call time, so a
     * listener set after construction still takes effect.
     */
    private PopListener mPopListener;

    public void setPopListener(PopListener listener) {
        mPopListener = listener;
    }

    public void showPopWindow(View parentView) {
        try {
            AppLogger.info("show loading pop start");
            if (context == null || parentView == null) {
                AppLogger.debug("show loading pop check params context=" + context + "| parentview=" + parentView);
                return;
            }
            // Refuses to show on a finishing or destroyed activity, the same condition dismiss()
            // checks.
            if (context != null && context instanceof Activity && (((Activity) context).isFinishing() ||
                    ((Activity) context).isDestroyed())) {
                return;
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                AppLogger.debug("show loading pop is showing");
                return;
            }
            // onPopShow is reported just before the window is placed on screen.
            if (mPopListener != null) {
                mPopListener.onPopShow();
            }
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            AppLogger.info("show loading pop end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PopListener {
        void onSetClick();

        void onPopShow();

        void onPopDismiss();
    }

}
