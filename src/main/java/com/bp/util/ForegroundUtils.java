package com.bp.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started and resumed activities of the process. Background means none is started;
 * blocked means none is resumed, e.g. while another window covers the app.
 */
public class ForegroundUtils implements Application.ActivityLifecycleCallbacks {
    private static int started;
    private static int resumed;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ForegroundUtils());
    }

    public static boolean isBackground() {
        return started <= 0;
    }

    public static boolean isBlocked() {
        return resumed <= 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
