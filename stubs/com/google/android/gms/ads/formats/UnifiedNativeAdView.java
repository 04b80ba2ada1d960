// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats): the view a native ad is registered with.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of a native ad layout; clicks on the call-to-action view are recorded on the ad.
 */
public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View callToActionView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        if (callToActionView != null) {
            callToActionView.setOnClickListener(v -> ad.recordClick());
        }
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public MediaView getMediaView() {
        return mediaView;
    }
}
