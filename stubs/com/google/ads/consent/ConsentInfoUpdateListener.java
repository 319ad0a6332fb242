// Stand-in for the Google consent library (com.google.android.ads.consent:consent-library, not served by the registry):
// the outcome of a consent-info update.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
