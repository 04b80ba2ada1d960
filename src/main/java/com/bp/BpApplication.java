package com.bp;

import android.app.Activity;
import android.app.Application;

import com.bp.ads.AdAppOpenManager;
import com.bp.common.base.app.AppContext;
import com.bp.util.ForegroundUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class BpApplication extends Application {
    private static BpApplication instance;
    private static Activity hostActivity;
    private static FirebaseRemoteConfig remoteConfig;
    /** The app's private files folder; wallpapers are kept below it. */
    public static String dataDir;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        dataDir = getFilesDir().getPath();
        ForegroundUtils.register(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The defaults match the main screen's own field values.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("isShowSetting", true);
        defaults.put("showLuckyboxNativeAds", true);
        remoteConfig.setDefaultsAsync(defaults);
        new AdAppOpenManager(this);
    }

    public static BpApplication getInstance() {
        return instance;
    }

    /** The activity that hosts this app's screens when it runs inside another, else null. */
    public static Activity getHostActivity() {
        return hostActivity;
    }

    public static void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }
}
