/*
 * Loads a full-screen app open ad and shows it when the app comes to the foreground. The
 * constructor registers the instance for activity callbacks, which track the latest started or
 * resumed activity, and for process lifecycle events, whose ON_START calls showAdIfAvailable. That
 * method checks a static suppression counter, VIP state, whether an ad is already showing, whether
 * a loaded ad is under four hours old and whether the current activity is allowed. It then either
 * shows the ad or starts a new load. Dismissing the ad or failing to show it drops the ad and
 * starts the next load.
 */
package com.bp.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bp.BpApplication;
import com.bp.util.Analytics;
import com.bp.util.vip.SystemStateUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import live.wallpaper.water.glow.koi.fish.R;

public class AdAppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by all instances and stays empty if the constructor returns early.
     */
    private static String adUnitId = "";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    /**
     * Static, so the showing state is shared by all instances.
     */
    private static boolean isShowingAd = false;
    private BpApplication application;
    /**
     * Epoch milliseconds of the last successful load. Stays 0 until one succeeds.
     */
    private long loadTime = 0L;
    /**
     * Each show attempt while this is positive is skipped and decrements it. For example, a value
     * of 2 skips the next two foreground starts, and the third proceeds.
     */
    public static int noDisplayCount = 0;



    /** Constructor. */
    public AdAppOpenManager(BpApplication myApplication) {

        String id = myApplication.getString(R.string.app_open_ad_id);
        // On this early return nothing is registered, so no lifecycle event or activity callback
        // reaches this instance.
        if (TextUtils.isEmpty(id) || SystemStateUtils.isVip()) {
            return;
        }

        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // The ad unit id comes from NativeAdSlot, built from the string resource.
        adUnitId = NativeAdSlot.resolveAdUnitId(id, 5);
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Whether the current activity may show an ad.
     */
    private boolean canShowOnActivity(){
        // With no tracked activity, showing is allowed.
        if(currentActivity != null){
            String className = currentActivity.getLocalClassName();

            // A substring match on the local class name, so any activity whose name contains one
            // of these strings is excluded.
            if(className.contains("HomeActivity")
                    || className.contains("AllAppsActivity")
                    || className.contains("ActSplashActivity")) {

                return false;
            }
        }

        return true;
    }


    /** Request an ad. */
    public void loadAd() {
        // Do not load an ad if an unused one is still available.
        if (isAdAvailable()) {
            return;
        }

        // A new callback is built for each load. On success it stores the ad and its load time; on
        // failure it only logs, so the next try comes from a later showAdIfAvailable call.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
                        // Called when an app open ad has loaded.
                        AdAppOpenManager.this.appOpenAd = appOpenAd;
                        AdAppOpenManager.this.loadTime = (new Date()).getTime();
                        Log.d("AdAppOpenManager", "onAppOpenAdLoaded");
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        Log.d("AdAppOpenManager", "onAppOpenAdFailedToLoad : " + loadAdError.toString());
                    }
                };
        AdRequest request = createAdRequest();
        // The load uses the application as its context.
        AppOpenAd.load(application, adUnitId, request, 1,loadCallback);

    }

    /** Check if ad was loaded less than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // For example, an ad loaded 3h59m ago gives 14,340,000 ms, which is below 4 × 3,600,000 =
        // 14,400,000, so the check holds.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // Ads older than four hours count as unavailable, which makes loadAd fetch a replacement.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }


    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {

        // Suppressed attempts return before loadAd, so no new load starts from them.
        if(noDisplayCount > 0){
            Log.d("AdAppOpenManager", "Can not show ad : noDisplayCount = " + noDisplayCount);
            noDisplayCount --;
            return;
        }


        // VIP users get neither a show nor a load.
        if (SystemStateUtils.isVip()) {
            Log.d("AdAppOpenManager", "Can not show ad : user is VIP");
            return;
        }

        // If the app open ad is already showing, do not show the ad again.
        if (!isShowingAd && isAdAvailable() && canShowOnActivity()) {
            Log.d("AdAppOpenManager", "Will show ad.");
            Analytics.logEvent("AdShow", "app_open", "", 0L);
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The failed ad is dropped so that a fresh one is loaded.
                            AdAppOpenManager.this.appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AdAppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            // The ad is shown over whichever activity was most recently started or resumed.
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d("AdAppOpenManager", "Can not show ad : isShowingAd = " + isShowingAd
                    + ", isAdAvailable = " + isAdAvailable()
                    + ", isActivityCanShow = " + canShowOnActivity());
            // A blocked attempt still starts a load. loadAd returns at once if a fresh ad is
            // already held.
            loadAd();
        }
    }

    /**
     * Runs on the process-wide ON_START event, so it fires when the app as a whole enters the
     * foreground, not on each activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AdAppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Updated on both start and resume so it tracks the foreground activity.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared when any activity is destroyed, until the next start or resume sets it again.
        currentActivity = null;
    }
}
