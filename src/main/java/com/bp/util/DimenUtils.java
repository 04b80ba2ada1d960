/*
 * Converts dp to px with the display density, taken from the global app context or from a given
 * one.
 */
package com.bp.util;

import android.content.Context;

import com.bp.common.base.app.AppContext;

public class DimenUtils {
    public static int dpToPx(float dp) {
        return dpToPx(AppContext.getContext(), dp);
    }

    /** Rounds to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result; e.g. 10 dp at density 2.625 gives 26.25
        // + 0.5 = 26.75, which becomes 26 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
