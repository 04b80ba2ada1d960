package com.bp.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdLoader {
    /** Starts loading an interstitial; the listener hears when it loads, opens and closes. */
    public static InterstitialAd load(Context context, String adUnitId, AdListener listener) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(listener);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }
}
