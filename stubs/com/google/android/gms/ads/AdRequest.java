// Stand-in for Google Mobile Ads (com.google.android.gms.ads): an ad request (carries nothing here).
package com.google.android.gms.ads;

/**
 * Request passed to the load calls.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
