// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded): rewarded ad load result.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/**
 * Load result of RewardedAd.load.
 */
public abstract class RewardedAdLoadCallback {

    public void onRewardedAdLoaded(RewardedAd rewardedAd) {
    }

    public void onRewardedAdFailedToLoad(LoadAdError error) {
    }
}
