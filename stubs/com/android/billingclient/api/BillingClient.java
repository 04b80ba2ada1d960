// Stand-in for Google Play Billing (com.android.billingclient.api): no payments, only SKUs granted by tests are owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Billing without a store: a purchase is answered unpaid unless the SKU was granted by a test.
 */
public class BillingClient {
    public static final int OK = 0;
    /** The purchase was not paid (like USER_CANCELED). */
    public static final int ITEM_NOT_PAID = 1;

    private static final Set<String> OWNED = Collections.synchronizedSet(new HashSet<>());

    public static boolean isOwned(String sku) {
        return OWNED.contains(sku);
    }

    /** Tests only: marks sku as owned. */
    public static void grantForTest(String sku) {
        OWNED.add(sku);
    }

    /** Tests only: takes a granted sku back. */
    public static void revokeForTest(String sku) {
        OWNED.remove(sku);
    }

    /** Answers listener on the main thread: OK for an owned SKU, ITEM_NOT_PAID otherwise. */
    public void launchBillingFlow(Activity activity, String sku, PurchasesUpdatedListener listener) {
        int code = isOwned(sku) ? OK : ITEM_NOT_PAID;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(code));
    }
}
