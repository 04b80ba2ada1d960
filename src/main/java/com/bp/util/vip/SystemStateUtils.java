package com.bp.util.vip;

import com.bp.billing.purchase.BillingStatus;
import com.bp.billing.subscription.SubscriptionStatus;

public class SystemStateUtils {
    /** VIP means the lifetime purchase or the subscription is owned. */
    public static boolean isVip() {
        return BillingStatus.getInstance().isPurchased() || SubscriptionStatus.getInstance().isSubscribed();
    }
}
