// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry):
// base of the auth errors, carrying Firebase's error code.
package com.google.firebase.auth;

/**
 * Unchecked here; Firebase's extends the checked FirebaseException.
 */
public class FirebaseAuthException extends RuntimeException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
