// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * AdSize: width and height in dp.
 */
public final class e_2 {
    public final int width;
    public final int height;

    private e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner of widthDp: 50dp high. */
    public static e_2 a(Context context, int widthDp) {
        return new e_2(widthDp, 50);
    }
}
