/*
 * Thin wrappers around android.util.Log that write every message under the tag "bp", one method
 * per level.
 */
package com.bp.util;

import android.util.Log;

/** The app's log, under one tag. */
public class AppLogger {
    private static final String TAG = "bp";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(Throwable e) {
        // The throwable's text becomes the message, and passing the throwable again adds its stack
        // trace.
        Log.e(TAG, String.valueOf(e), e);
    }
}
