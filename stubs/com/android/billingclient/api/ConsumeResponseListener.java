// Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API; not served by the registry):
// the outcome of a consume.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
