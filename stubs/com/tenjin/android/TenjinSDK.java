// Stand-in for the Tenjin SDK (com.tenjin:android-sdk, not served by the registry): connects and
// events go to android.util.Log.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private static final Map<String, TenjinSDK> INSTANCES = new HashMap<>();

    private final String apiKey;
    private String[] optInParams;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        TenjinSDK sdk = INSTANCES.get(apiKey);
        if (sdk == null) {
            sdk = new TenjinSDK(apiKey);
            INSTANCES.put(apiKey, sdk);
        }
        return sdk;
    }

    /** Only these device parameters may be sent; null sends all. */
    public void optInParams(String[] params) {
        optInParams = params;
    }

    public void connect() {
        Log.i(TAG, "connect (params: " + (optInParams == null ? "all" : Arrays.toString(optInParams)) + ")");
    }

    public void eventWithName(String name) {
        Log.i(TAG, "event " + name);
    }
}
