// Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API; not served by the registry):
// connection events.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
