// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a full-screen ad shown once per load.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.AdDialog;

/**
 * InterstitialAd built with a Context: loads (async), then show() shows it once.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener = new AdListener() { };
    private boolean loaded;

    public InterstitialAd(Context context) {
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

    public boolean isLoaded() {
        return loaded;
    }

    /** A dialog over an Activity context; otherwise opened then (posted) closed. */
    public void show() {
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
