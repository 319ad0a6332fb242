// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry):
// one sign-in provider linked to a user.
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
