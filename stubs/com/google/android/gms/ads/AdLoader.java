// Stand-in for Google Mobile Ads (com.google.android.gms.ads): loads native ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.internal.AdDialog;

/**
 * Native ad loader: each requested ad is a UnifiedNativeAd (headline "Ad", advertiser = ad unit
 * id, call to action "Open", no icon), delivered asynchronously.
 */
public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        adLoadedListener = builder.adLoadedListener;
        adListener = builder.adListener;
    }

    /** Loads count ads; an empty ad unit id fails with code 3. */
    public void loadAds(AdRequest request, int count) {
        AdDialog.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) adListener.onAdFailedToLoad(3);
                return;
            }
            for (int i = 0; i < count; i++) {
                adLoadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Ad", adUnitId, "Open", null));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
