// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry):
// a credential for one provider: an email and password, or the identity a Google ID token or a
// Facebook access token from the stand-in sign-in libraries names.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    /** password credentials */
    final String email;
    final String password;
    /** federated credentials: the provider's user id, or null when the token could not be read */
    final String providerUid;

    AuthCredential(String provider, String email, String password, String providerUid) {
        this.provider = provider;
        this.email = email;
        this.password = password;
        this.providerUid = providerUid;
    }

    /**
     * Reads a stand-in token "<prefix>:<provider user id>:<email>" (as the stand-in GoogleSignIn and
     * Facebook LoginManager issue them); anything else gives a credential that fails to sign in.
     */
    static AuthCredential federated(String provider, String prefix, String token) {
        if (token != null) {
            String[] parts = token.split(":", 3);
            if (parts.length == 3 && parts[0].equals(prefix) && !parts[1].isEmpty()) {
                return new AuthCredential(provider, parts[2], null, parts[1]);
            }
        }
        return new AuthCredential(provider, null, null, null);
    }
}
