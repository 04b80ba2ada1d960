// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded): a rewarded full-screen ad.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.AdDialog;

/**
 * Loaded rewarded ad; show() displays it once and rewards the user.
 */
public class RewardedAd {
    private final String adUnitId;
    private boolean used;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads (async): fails with code 3 for an empty ad unit id. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdDialog.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onRewardedAdFailedToLoad(LoadAdError.noFill());
            } else {
                callback.onRewardedAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void show(Activity activity, FullScreenContentCallback callback, OnUserEarnedRewardListener rewardListener) {
        if (used || activity == null) {
            callback.onAdFailedToShowFullScreenContent(new AdError(0, used ? "Ad already shown" : "No activity"));
            return;
        }
        used = true;
        AdDialog.show(activity, adUnitId, callback::onAdDismissedFullScreenContent);
        callback.onAdShowedFullScreenContent();
        // The reward is granted as soon as the dialog opens, before it is closed; the Google
        // Mobile Ads SDK calls this only once the user has watched the ad.
        rewardListener.onUserEarnedReward(new RewardItem());
    }
}
