// Stand-in for Google Mobile Ads (play-services-ads, legacy interstitial API; not served by the registry):
// told when initialization is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
