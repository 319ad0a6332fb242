// Stand-in for the Google consent library (com.google.android.ads.consent:consent-library, not served by the registry):
// the consent form. It has no page to show: once loaded and shown, it closes with the least
// personalized choice it offers (non-personalized ads if offered, else personalized ads)
// and records it, so the caller's flow goes on. Events arrive on the main thread.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final boolean nonPersonalizedOption;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener == null ? new ConsentFormListener() {} : builder.listener;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    public void load() {
        main.post(() -> {
            loaded = true;
            listener.onConsentFormLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            main.post(() -> listener.onConsentFormError("Consent form is not ready to be displayed."));
            return;
        }
        main.post(() -> {
            listener.onConsentFormOpened();
            // Chooses without showing anything; the real form shows a web page and waits for the
            // user.
            ConsentStatus choice = nonPersonalizedOption ? ConsentStatus.NON_PERSONALIZED : ConsentStatus.PERSONALIZED;
            ConsentInformation.getInstance(context).setConsentStatus(choice);
            listener.onConsentFormClosed(choice, false);
        });
    }

    public static class Builder {
        private final Context context;
        private final URL privacyPolicyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyPolicyUrl) {
            if (privacyPolicyUrl == null) {
                throw new IllegalArgumentException("Must provide valid app privacy policy url to create a ConsentForm");
            }
            this.context = context;
            this.privacyPolicyUrl = privacyPolicyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            if (!personalizedOption && !nonPersonalizedOption) {
                throw new IllegalArgumentException("Consent form must offer at least one option");
            }
            return new ConsentForm(this);
        }
    }
}
