// Stand-in for Google Mobile Ads (com.google.android.gms.ads): an ad load error.
package com.google.android.gms.ads;

/**
 * Error of an ad load (code 3: no fill, given for an empty ad unit id).
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The no-fill error of an empty ad unit id. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad unit id");
    }
}
