package com.bp.common.base.app;

import android.content.Context;
import android.content.res.Resources;

/**
 * The application context, set once by BpApplication, for code that has no context of its own.
 */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }
}
