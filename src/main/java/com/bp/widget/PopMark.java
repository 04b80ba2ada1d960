/*
 * Shows a full-screen rating prompt whose five stars light up one after another, then sends the
 * user to the market page of a given package. initPopupWindow loads five separate copies of one
 * star animation and chains them: when star N's animation ends, the face advances to N+1 stars,
 * and star N+1 turns yellow and starts its own animation, until the end of star five stops the
 * chain. showPopWindow stores the package name, resets the face and stars, and starts star one;
 * the submit button then opens the market for that stored name. A MarkPopListener set through
 * setListener hears about showing and about every dismissal.
 */
package com.bp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bp.listener.MarkPopListener;
import com.bp.util.AppUtil;
import com.bp.util.Analytics;
import com.bp.util.AppLogger;

import live.wallpaper.water.glow.koi.fish.R;

public class PopMark {
    private Context context;

    private View contentView;

    private PopupWindow popupWindow;

    private ImageView iv_close;

    private ImageView iv_face;

    /**
     * One instance per star, because an Animation holds a single listener through
     * setAnimationListener, and each star's end must trigger a different next step.
     */
    private Animation starAnim1;
    private Animation starAnim2;
    private Animation starAnim3;
    private Animation starAnim4;
    private Animation starAnim5;

    private ImageView iv_star1;
    private ImageView iv_star2;
    private ImageView iv_star3;
    private ImageView iv_star4;
    private ImageView iv_star5;
    private LinearLayout llStar;

    /**
     * Receives onPopShow after the window is shown and onPopDismiss from the window's dismiss
     * listener; it may be null.
     */
    private MarkPopListener listener;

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

    public PopMark(Context context) {
        this.context = context;
        initPopupWindow();
    }

    private TextView btnSubmit;

    public void initPopupWindow() {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.w_pop_mark, null, false);
            iv_face = contentView.findViewById(R.id.iv_face);
            btnSubmit = contentView.findViewById(R.id.tv_submit);
            // Opens the market for the packageName stored by the last successful showPopWindow,
            // logs the click, then dismisses, which also fires onPopDismiss through the window's
            // dismiss listener unless the activity is finishing.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.openMarket(context, packageName);
                    Analytics.logEvent("LWP_MainPage", "Mark_Click", null, 0L);
                    dimiss();
                }
            });
            llStar = contentView.findViewById(R.id.ll_star);
            iv_star1 = contentView.findViewById(R.id.star1);
            iv_star2 = contentView.findViewById(R.id.star2);
            iv_star3 = contentView.findViewById(R.id.star3);
            iv_star4 = contentView.findViewById(R.id.star4);
            iv_star5 = contentView.findViewById(R.id.star5);

            // Five loads of the same resource give five independent instances, one for each link
            // of the chain.
            starAnim1 = AnimationUtils.loadAnimation(context, R.anim.star_anim);
            starAnim2 = AnimationUtils.loadAnimation(context, R.anim.star_anim);
            starAnim3 = AnimationUtils.loadAnimation(context, R.anim.star_anim);
            starAnim4 = AnimationUtils.loadAnimation(context, R.anim.star_anim);
            starAnim5 = AnimationUtils.loadAnimation(context, R.anim.star_anim);
            // First link of the chain. The trace is: star1 ends → face twostar, star2 yellow and
            // animating → star2 ends → threestar, star3 → star3 ends → fourstar, star4 → star4
            // ends → fivestar, star5.
            starAnim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_face.setImageResource(R.drawable.twostar);
                    iv_star2.setImageResource(R.drawable.star_yellow);
                    iv_star2.startAnimation(starAnim2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            starAnim2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_face.setImageResource(R.drawable.threestar);
                    iv_star3.setImageResource(R.drawable.star_yellow);
                    iv_star3.startAnimation(starAnim3);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            starAnim3.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_face.setImageResource(R.drawable.fourstar);
                    iv_star4.setImageResource(R.drawable.star_yellow);
                    iv_star4.startAnimation(starAnim4);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            starAnim4.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_face.setImageResource(R.drawable.fivestar);
                    iv_star5.setImageResource(R.drawable.star_yellow);
                    iv_star5.startAnimation(starAnim5);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Last link: the end of star five starts nothing more, so the chain stops with the
            // face on fivestar and stars two to five yellow.
            starAnim5.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            iv_close = contentView.findViewById(R.id.iv_close);
            // Closes the window directly, without the activity check, and the dismiss listener
            // still reports onPopDismiss.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT);
            // Attached to the window itself, so onPopDismiss fires for every dismissal, whichever
            // button or route caused it.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.onPopDismiss();
                    }
                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void setListener(MarkPopListener listener) {
        this.listener = listener;
    }
    /**
     * Market target for the submit button; it is null until showPopWindow succeeds with a non-null
     * pname.
     */
    private String packageName;

    /**
     * Checks run in this order: arguments, already showing, activity state. A null pname shows
     * nothing. Only when every check passes is the window shown, onPopShow called after it is up,
     * the package stored, the face and stars two to five reset, and the chain started from star one.
     */
    public void showPopWindow(View parentView, String pname) {
        try {
            AppLogger.debug("show loading pop start");
            if (context == null || parentView == null || pname == null || popupWindow == null) {
                AppLogger.debug("show loading pop check params context=" + context + "| parentview=" + parentView + "| packageName=" + pname);
                return;
            }
            // Returning while the window is showing also keeps a running star chain from being
            // restarted midway.
            if (popupWindow != null && popupWindow.isShowing()) {
                AppLogger.debug("show loading pop is showing");
                return;
            }
            if (context != null && context instanceof Activity && (((Activity) context).isFinishing() ||
                    ((Activity) context).isDestroyed())) {
                return;
            } else {
                popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                if (listener != null) {
                    listener.onPopShow();
                }
                // The package is stored only after the window is up, so a failed or rejected show
                // leaves the previous value in place.
                packageName = pname;
                iv_face.setImageResource(R.drawable.onestar);
                iv_star2.setImageResource(R.drawable.star_grey);
                iv_star3.setImageResource(R.drawable.star_grey);
                iv_star4.setImageResource(R.drawable.star_grey);
                iv_star5.setImageResource(R.drawable.star_grey);
                // The views are reset first, so every showing replays the full one-to-five
                // sequence from the grey state.
                iv_star1.startAnimation(starAnim1);
            }
            AppLogger.info("show loading pop end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
