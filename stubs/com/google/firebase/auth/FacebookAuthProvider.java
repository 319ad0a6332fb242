// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry):
// Facebook credentials, from the access token of the stand-in Facebook login ("facebook:<id>:<email>").
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return AuthCredential.federated(PROVIDER_ID, "facebook", accessToken);
    }
}
