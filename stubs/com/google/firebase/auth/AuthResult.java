// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry):
// the outcome of a sign-in: the signed-in user.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
