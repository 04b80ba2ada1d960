// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats): a native ad's texts and icon.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Native ad assets.
 */
public class UnifiedNativeAd {
    private final String headline;
    private final String advertiser;
    private final String callToAction;
    private final Image icon;

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract static class Image {

        /** getDrawable. */
        public abstract Drawable a();
    }

    public UnifiedNativeAd(String headline, String advertiser, String callToAction, Image icon) {
        this.headline = headline;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    /** getAdvertiser. */
    public String c() {
        return advertiser;
    }

    /** getCallToAction. */
    public String d() {
        return callToAction;
    }

    /** getHeadline. */
    public String e() {
        return headline;
    }

    /** getIcon (null when the ad has none). */
    public Image f() {
        return icon;
    }
}
