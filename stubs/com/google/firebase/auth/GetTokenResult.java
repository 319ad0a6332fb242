// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry):
// an ID token; the stand-in's tokens read "uid:<uid>:<email>" (the stand-in backend parses them).
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
