// Stand-in for Google Mobile Ads (com.google.android.gms.ads): ad event callbacks.
package com.google.android.gms.ads;

/**
 * Events of banner, interstitial and native ads; override the ones needed.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
