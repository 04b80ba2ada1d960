// Stand-in for Google Mobile Ads (com.google.android.gms.ads): full-screen ad show/dismiss callbacks.
package com.google.android.gms.ads;

/**
 * Events of a shown app-open or rewarded ad.
 */
public abstract class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
