// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * AdSize: width and height in dp.
 */
public final class AdSize {
    public final int width;
    public final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner of widthDp: 50dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }
}
