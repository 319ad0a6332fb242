// Stand-in for the Google consent library (com.google.android.ads.consent:consent-library, not served by the registry):
// the user's choice for ad personalization.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
