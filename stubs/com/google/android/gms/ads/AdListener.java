// Stand-in for Google Mobile Ads (play-services-ads, legacy interstitial API; not served by the registry):
// ad events; the stand-in only ever reports a failed load (no fill).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
