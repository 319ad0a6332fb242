// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics; served, but an analytics
// service that can't report from here): events and the user id go to android.util.Log, after the
// event-name rules Analytics applies (names breaking them are dropped with an error, as there).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final int MAX_EVENT_NAME_LENGTH = 40;
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || name.isEmpty() || name.length() > MAX_EVENT_NAME_LENGTH
                || !name.matches("[A-Za-z][A-Za-z0-9_]*")
                || name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_")) {
            Log.e(TAG, "Invalid event name. Event will not be logged: " + name);
            return;
        }
        // Parameters go unchecked here; Analytics limits their count and their name and value
        // lengths.
        Log.i(TAG, "event " + name + " " + (params == null ? "{}" : params.toString()));
    }

    public void setUserId(String id) {
        Log.i(TAG, "user id: " + id);
    }
}
