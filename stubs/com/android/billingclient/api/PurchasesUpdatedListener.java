// Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API; not served by the registry):
// the outcome of a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
