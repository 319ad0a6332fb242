// Stand-in for the Google consent library (com.google.android.ads.consent:consent-library, not served by the registry):
// where the library should take the user to be, for testing.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
