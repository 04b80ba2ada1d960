package com.bp.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bp.BpApplication;
import com.bp.service.LiveWallpaperService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    /** The local folder that a downloaded resource unpacks into, named by its url. */
    public static String getLocalPath(String url) {
        return BpApplication.dataDir + File.separator + "wallpapers" + File.separator
                + Integer.toHexString(url.hashCode());
    }

    /** The place the live-wallpaper service reads: a scene for type 1, a video for type 3. */
    public static String getPathForType(Context context, int wallpaperType) {
        return new File(context.getFilesDir(), wallpaperType == 3 ? "live/video" : "live/scene").getPath()
                + File.separator;
    }

    public static boolean isFileExists(Context context, String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Copies the ready folder src to dest, then opens the system live-wallpaper picker for this
     * app's service with request 10.
     */
    public static void copyToLocal(Activity activity, String src, String dest) {
        try {
            File target = new File(dest);
            deleteAll(target);
            target.mkdirs();
            File[] files = new File(src).listFiles();
            for (File file : files == null ? new File[0] : files) {
                Files.copy(file.toPath(), new File(target, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            AppLogger.error(e);
            return;
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, LiveWallpaperService.class));
        activity.startActivityForResult(intent, 10);
    }

    public static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
