// Stand-in for Google Mobile Ads (com.google.android.gms.ads): shared full-screen ad dialog and main-thread posting.
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What the stand-in ads show: a full-screen dialog with the ad unit id and a Close button.
 */
public final class AdDialog {

    /** Shows the dialog on activity; onClosed runs when it is dismissed (Close or back). */
    public static void show(Activity activity, String adUnitId, Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Views take the dialog's dark theme (light text), not the activity's.
        Context context = dialog.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView ad = new TextView(context);
        ad.setText("Ad\n" + adUnitId);
        TextView close = new TextView(context);
        close.setText("Close");
        close.setPadding(0, 48, 0, 0);
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(ad);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }

    /** Runs action later on the main thread (ad loads complete asynchronously). */
    public static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
