package com.bp.util;

import android.app.Activity;
import android.content.Context;

public class ContextChecks {
    /** False for a null context or an activity that is finishing or destroyed. */
    public static boolean isActive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
