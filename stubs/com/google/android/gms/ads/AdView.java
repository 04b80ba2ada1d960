// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a banner view showing an "Ad" label.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.internal.AdDialog;

/**
 * Banner: loadAd shows an "Ad" label of the ad size and reports onAdLoaded (async).
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdDialog.post(() -> {
            // An empty ad unit id gives no-fill code 3 here; the Google Mobile Ads AdView throws
            // IllegalStateException if the unit id or size is unset.
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) adListener.onAdFailedToLoad(3);
                return;
            }
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setTextColor(0xFFFFFFFF);
            label.setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            int height = adSize == null ? LayoutParams.WRAP_CONTENT : (int) (adSize.height * density);
            removeAllViews();
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
