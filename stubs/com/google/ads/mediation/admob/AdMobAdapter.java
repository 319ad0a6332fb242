// Stand-in for the AdMob mediation adapter (play-services-ads, not served by the registry): the key
// its network extras (e.g. "npa") are filed under in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
