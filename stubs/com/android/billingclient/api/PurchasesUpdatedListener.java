// Stand-in for Google Play Billing (com.android.billingclient.api): purchase result callback.
package com.android.billingclient.api;

/**
 * Receives the response code of a billing flow (BillingClient.OK when paid).
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode);
}
