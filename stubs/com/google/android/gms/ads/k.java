// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd): a full-screen ad shown once per load.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.AdDialog;

/**
 * InterstitialAd built with a Context: loads (async), then l() shows it once.
 */
public class k {
    private final Context context;
    private String adUnitId;
    private AdListener adListener = new AdListener() { };
    private boolean loaded;

    public k(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdDialog.post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(3);
            }
        });
    }

    /** isLoaded. */
    public boolean d() {
        return loaded;
    }

    /** show: a dialog over an Activity context; otherwise opened then (posted) closed. */
    public void l() {
        if (!loaded) {
            return;
        }
        loaded = false;
        adListener.onAdOpened();
        if (context instanceof Activity) {
            AdDialog.show((Activity) context, adUnitId, adListener::onAdClosed);
        } else {
            AdDialog.post(adListener::onAdClosed);
        }
    }
}
