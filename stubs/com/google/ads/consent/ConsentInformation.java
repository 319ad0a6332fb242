// Stand-in for the Google consent library (com.google.android.ads.consent:consent-library, not served by the registry):
// the consent status, kept in the app's shared preferences (UNKNOWN until a form records a
// choice). Without a location lookup the request location counts as "in the EEA or unknown"
// unless the debug geography says it is outside the EEA. Updates answer on the main thread.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFS = "consent_library_stand_in";
    private static final String KEY_STATUS = "consent_status";
    private static DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The consent information of the app the context belongs to. */
    public static ConsentInformation getInstance(Context context) {
        // Gives a new object on each call, unlike the library's single shared instance.
        return new ConsentInformation(context);
    }

    public void setDebugGeography(DebugGeography geography) {
        synchronized (ConsentInformation.class) {
            debugGeography = geography;
        }
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString(KEY_STATUS, status.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        synchronized (ConsentInformation.class) {
            return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
        }
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (publisherIds == null || publisherIds.length == 0) {
            main.post(() -> listener.onFailedToUpdateConsentInfo("No publisher ids provided."));
            return;
        }
        // Answers from the stored status, where the library asks its server.
        ConsentStatus status = getConsentStatus();
        main.post(() -> listener.onConsentInfoUpdated(status));
    }
}
