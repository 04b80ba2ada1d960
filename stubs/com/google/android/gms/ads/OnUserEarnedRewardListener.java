// Stand-in for Google Mobile Ads (com.google.android.gms.ads): reward callback of a rewarded ad.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Called once a rewarded ad has been shown.
 */
public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
