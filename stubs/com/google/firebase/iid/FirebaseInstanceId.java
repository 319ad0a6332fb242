// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid; served, but a push service
// that can't register from here): one instance token for the life of the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = "standin-" + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
