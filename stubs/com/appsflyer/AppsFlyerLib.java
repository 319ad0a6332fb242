// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk; served, but an attribution service that reports to its servers):
// calls and events go to android.util.Log; no conversion data is ever reported.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private boolean debugLog;
    private String devKey;
    private String appInviteOneLink;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        log("init (conversion listener " + (listener == null ? "none" : "set") + ")");
        return this;
    }

    public synchronized void setAppInviteOneLink(String oneLinkId) {
        appInviteOneLink = oneLinkId;
        log("app invite OneLink: " + oneLinkId);
    }

    public void start(Context context) {
        if (devKey == null) {
            Log.e(TAG, "start: init was not called with a dev key");
            return;
        }
        // Only logs here; the real start reports the app launch to AppsFlyer's servers.
        log("start");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + (eventValues == null ? "" : " " + eventValues));
    }

    /** The OneLink id invite links are made under (read by share.LinkGenerator). */
    public synchronized String getAppInviteOneLink() {
        return appInviteOneLink;
    }

    private void log(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }
}
