// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk; served, but an attribution service that reports to its servers):
// receives conversion data (the stand-in has none to give).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
