package com.bp.billing.subscription;

import com.android.billingclient.api.BillingClient;

/** The monthly VIP subscription, as the billing client reports it. */
public class SubscriptionStatus {
    public static final String SKU_MONTH = "vip_month";
    private static final SubscriptionStatus INSTANCE = new SubscriptionStatus();

    public static SubscriptionStatus getInstance() {
        return INSTANCE;
    }

    public boolean isSubscribed() {
        return BillingClient.isOwned(SKU_MONTH);
    }
}
