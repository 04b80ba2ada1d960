package com.bp.billing.purchase;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;
import java.util.List;

/**
 * The lifetime VIP purchase, as the billing client reports it.
 */
public class BillingStatus {
    public static final String SKU_VIP = "vip_lifetime";
    private static final BillingStatus INSTANCE = new BillingStatus();

    public interface PurchaseCallback {
        void onResult(boolean paid);
    }

    public static BillingStatus getInstance() {
        return INSTANCE;
    }

    public boolean isPurchased() {
        return BillingClient.isOwned(SKU_VIP);
    }

    /** The apps the emoji share row offers when they are installed. */
    public List<String> getSharePackages() {
        return Arrays.asList("com.facebook.katana", "com.whatsapp");
    }

    public void purchase(Activity activity, PurchaseCallback callback) {
        new BillingClient().launchBillingFlow(activity, SKU_VIP,
                responseCode -> callback.onResult(responseCode == BillingClient.OK));
    }
}
