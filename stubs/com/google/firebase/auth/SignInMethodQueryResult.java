// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry):
// the sign-in methods ("password", "google.com", "facebook.com") an email has.
package com.google.firebase.auth;

import java.util.List;

public class SignInMethodQueryResult {
    private final List<String> signInMethods;

    SignInMethodQueryResult(List<String> signInMethods) {
        this.signInMethods = signInMethods;
    }

    public List<String> getSignInMethods() {
        return signInMethods;
    }
}
