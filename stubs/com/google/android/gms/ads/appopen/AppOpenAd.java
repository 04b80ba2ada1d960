// Stand-in for Google Mobile Ads (com.google.android.gms.ads.appopen): an app-open full-screen ad.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.internal.AdDialog;

/**
 * Loaded app-open ad; show() displays it once.
 */
public class AppOpenAd {
    private final String adUnitId;
    private boolean used;

    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError error) {
        }
    }

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads (async): fails with code 3 for an empty ad unit id. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        AdDialog.post(() -> {
            // Only an empty ad unit id fails, with no-fill code 3; any other loads at once with no
            // request sent, unlike the real SDK.
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAppOpenAdFailedToLoad(LoadAdError.noFill());
            } else {
                callback.onAppOpenAdLoaded(new AppOpenAd(adUnitId));
            }
        });
    }

    public void show(Activity activity, FullScreenContentCallback callback) {
        if (used || activity == null) {
            callback.onAdFailedToShowFullScreenContent(new AdError(0, used ? "Ad already shown" : "No activity"));
            return;
        }
        used = true;
        AdDialog.show(activity, adUnitId, callback::onAdDismissedFullScreenContent);
        callback.onAdShowedFullScreenContent();
    }
}
