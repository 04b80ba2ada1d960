// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded): the reward given by a rewarded ad.
package com.google.android.gms.ads.rewarded;

/**
 * One unit of reward.
 */
public class RewardItem {
}
