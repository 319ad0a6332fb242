// Stand-in for Google Mobile Ads (play-services-ads, legacy interstitial API; not served by the registry):
// the state of one mediation adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
