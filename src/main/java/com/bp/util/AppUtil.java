package com.bp.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.bp.common.base.app.AppContext;
import com.bp.model.WallpaperModel;
import com.bp.util.vip.SystemStateUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class AppUtil {
    public static boolean isIntervalPassed(long lastTime, long interval) {
        // Gives true once interval ms have passed since lastTime; e.g. lastTime 1000, interval 500
        // and now 1500 gives 500 >= 500, so true, and a lastTime of 0 counts as long passed.
        return System.currentTimeMillis() - lastTime >= interval;
    }

    public static void saveFile(String text, String path) {
        try {
            File file = new File(path);
            // Missing folders are created first so the write can succeed; Files.write replaces any
            // existing content, and errors are only logged.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AppLogger.error(e);
        }
    }

    /** Returns null when the file cannot be read. */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 0 shows the apply button, 1 the reward unlock and 2 the VIP unlock. VIP users and unlocked
     * items always get 0.
     */
    public static int getViewLevel(WallpaperModel wallpaper) {
        if (SystemStateUtils.isVip() || wallpaper.unLock) {
            return 0;
        }
        // Otherwise the model's own level decides; e.g. a locked level-2 item shows the VIP
        // unlock.
        return wallpaper.level;
    }

    public static void openAppDetail(Context context, String pkgName, String campaign) {
        // Always goes to the store page, even when the app is installed; openPackage launches an
        // installed app instead.
        goToGooglePlay(context, pkgName, campaign);
    }

    /** Starts the app when it is installed, else opens its store page. */
    public static void openPackage(Context context, String pkgName, String campaign) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            // NEW_TASK lets the activity start from a non-activity context.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            goToGooglePlay(context, pkgName, campaign);
        }
    }

    public static void openMarket(Context context, String pkgName) {
        openStore(context, "details?id=" + pkgName);
    }

    public static void goToGooglePlay(Context context, String pkgName, String campaign) {
        // The referrer is encoded as one query value, so its inner '&' and '=' do not split the
        // store URL.
        openStore(context, "details?id=" + pkgName + "&referrer=" + getReferrer(context, campaign));
    }

    /** The store app, else the store's web page. */
    private static void openStore(Context context, String query) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/" + query)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The install referrer naming this app and the campaign, URL-encoded. */
    public static String getReferrer(Context context, String campaign) {
        try {
            // For campaign "exit" the raw value is utm_source=<package>&utm_campaign=exit before
            // encoding; the catch covers the UnsupportedEncodingException that this overload
            // declares.
            return URLEncoder.encode("utm_source=" + context.getPackageName() + "&utm_campaign=" + campaign, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidIndex(int index, List<?> list) {
        // Gives false for a null list or an index out of range; e.g. index 3 on a list of size 3
        // is invalid.
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean isAppInstalled(String pkgName) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public static Drawable getAppIcon(String pkgName) {
        try {
            return AppContext.getContext().getPackageManager().getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(String pkgName) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the package name itself, so callers still get a label to show.
            return pkgName;
        }
    }
}
