package com.bp.core.lwp.settings;

import android.content.Context;

import com.bp.util.PrefsHelper;

/**
 * The path of the wallpaper last applied, for the preview or the home screen.
 */
public class WallpaperSettings {
    private static WallpaperSettings instance;
    private final Context context;

    private WallpaperSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WallpaperSettings getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperSettings(context);
        }
        return instance;
    }

    private static String key(boolean preview) {
        return preview ? "lwp_preview_path" : "lwp_current_path";
    }

    public String getCurrentPath(boolean preview) {
        return PrefsHelper.getString(context, key(preview), "");
    }

    public void savePath(boolean preview, String path) {
        PrefsHelper.putString(context, key(preview), path);
    }

    /** Marks whether the applied wallpaper has been drawn by the service since it was saved. */
    public void setApplied(boolean applied) {
        PrefsHelper.putBoolean(context, "lwp_applied", applied);
    }
}
