/*
 * Shows short toasts for plain messages and long ones for errors, always through the global app
 * context, so no activity is needed.
 */
package com.bp.util;

import android.widget.Toast;

import com.bp.common.base.app.AppContext;

public class ToastUtils {
    public static void show(int resId) {
        show(AppContext.getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showError(int resId) {
        // The resource id goes straight to makeText, which resolves the text itself.
        Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
