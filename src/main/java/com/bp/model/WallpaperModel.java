package com.bp.model;

import com.bp.activity.LiveWallpaperTask;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * One banner item. type: 0 wallpaper, 1 ad row, 2 recommended app. wallpaperType: 0 static, 1 live
 * scene, 2 recommended, 3 video. level: 0 free, 1 reward unlock, 2 VIP unlock. The task and the ad
 * are transient, so the list can be written with Gson.
 */
public class WallpaperModel {
    public String id;
    public String pkgName;
    public String title;
    public String guidePath;
    public String resPath;
    public String moviePath;
    public int type;
    public int wallpaperType;
    public int level;
    public boolean unLock;
    public boolean isFirstUnLock;
    public transient LiveWallpaperTask task;
    public transient UnifiedNativeAd googleAd;

    public boolean hasReady() {
        return task != null && task.state == LiveWallpaperTask.STATE_READY;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WallpaperModel && id != null && id.equals(((WallpaperModel) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
