// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry):
// error type the project checks for.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String message) {
        super(errorCode, message);
    }
}
