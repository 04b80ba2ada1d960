package com.bp.coc.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bp.common.base.app.AppContext;

import java.lang.ref.WeakReference;

/**
 * Receives the engine's callbacks and passes them to the screen as the "load_sence" broadcast.
 */
public class NativeCallbackCenter {
    private static WeakReference<Activity> listener = new WeakReference<>(null);

    public static void setListener(Activity activity) {
        listener = new WeakReference<>(activity);
    }

    public static void release(Activity activity) {
        if (listener.get() == activity) {
            listener = new WeakReference<>(null);
        }
    }

    /** The engine finished replacing its scene with the one at path: code 101. */
    public static void onSceneReplaced(String path) {
        Context context = listener.get() != null ? listener.get() : AppContext.getContext();
        Intent intent = new Intent("load_sence").setPackage(context.getPackageName());
        intent.putExtra("code", 101);
        intent.putExtra("data", path);
        context.sendBroadcast(intent);
    }
}
