// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry):
// Google credentials, from the ID token of the stand-in Google sign-in ("google:<id>:<email>").
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        if (idToken == null && accessToken == null) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        return AuthCredential.federated(PROVIDER_ID, "google", idToken);
    }
}
