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

        public abstract Drawable getDrawable();
    }

    public UnifiedNativeAd(String headline, String advertiser, String callToAction, Image icon) {
        this.headline = headline;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    /** Null when the ad has none. */
    public Image getIcon() {
        return icon;
    }
}
