/*
 * Wraps the ads library's AdLoader and AdView behind small callbacks, after a VIP check that stops
 * any request. load() asks the slot's ad unit for slot.count native ads and passes on each loaded
 * ad and each failure code. loadBanner() puts a new AdView into the container and maps its load,
 * click and failure events onto BannerAdListener.
 */
package com.bp.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bp.util.vip.SystemStateUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native and banner ads. VIP users get none: native loads fail with ERROR_VIP and the
 * banner is not loaded.
 */
public class NativeAdLoader {
    /**
     * Passed to onAdFailed in place of a library error code when the user is VIP.
     */
    public static final int ERROR_VIP = -1;

    public interface NativeAdCallback {
        void onAdFailed(int reason);

        void onAdLoaded(UnifiedNativeAd ad);
    }

    public interface BannerAdListener {
        void onBannerLoaded();

        void onBannerClicked();

        void onBannerFailed();
    }

    public static void load(Context context, NativeAdSlot slot, NativeAdCallback callback) {
        if (SystemStateUtils.isVip()) {
            // VIP callers still hear a failure, so they can stop waiting for an ad.
            callback.onAdFailed(ERROR_VIP);
            return;
        }
        // When slot.count is above 1, onAdLoaded may be called once for each ad.
        new AdLoader.Builder(context, slot.adUnitId)
                .forUnifiedNativeAd(callback::onAdLoaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        callback.onAdFailed(errorCode);
                    }
                })
                .build()
                .loadAds(new AdRequest.Builder().build(), slot.count);
    }

    public static void loadBanner(Activity activity, AdSize size, String adUnitId, ViewGroup container, BannerAdListener listener) {
        if (SystemStateUtils.isVip()) {
            // Returns without calling the listener, so a VIP banner caller hears nothing at all.
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onBannerLoaded();
            }

            @Override
            public void onAdClicked() {
                listener.onBannerClicked();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onBannerFailed();
            }
        });
        // Clears any earlier banner so the container holds only the new one.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
