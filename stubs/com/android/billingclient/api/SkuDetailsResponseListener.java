// Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API; not served by the registry):
// the outcome of a product query.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
