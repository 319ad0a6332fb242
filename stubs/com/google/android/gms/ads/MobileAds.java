// Stand-in for Google Mobile Ads (play-services-ads, legacy interstitial API; not served by the registry):
// initialization completes at once, with the SDK's own entry as the only adapter.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus sdk = new AdapterStatus() {
            @Override
            public String getDescription() {
                return "stand-in: no ads are served";
            }

            @Override
            public int getLatency() {
                return 0;
            }
        };
        InitializationStatus status = () -> Collections.singletonMap(MobileAds.class.getName(), sdk);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
        }
    }
}
