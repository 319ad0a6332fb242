// Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served by the registry): keeps the
// user's GDPR consent and logs it.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static synchronized void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
        Log.i("AppLovinSdk", "user consent: " + consent);
    }
}
