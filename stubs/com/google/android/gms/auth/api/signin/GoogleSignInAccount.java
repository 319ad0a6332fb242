// Stand-in for Google Sign-In (play-services-auth; served, but a sign-in service that needs Play services):
// a signed-in Google account. Its ID token ("google:<id>:<email>") is what the stand-in Firebase
// Auth reads from a Google credential.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInAccount {
    static final String EXTRA_ID = "googleSignInAccount.id";
    static final String EXTRA_EMAIL = "googleSignInAccount.email";
    static final String EXTRA_GIVEN_NAME = "googleSignInAccount.givenName";
    static final String EXTRA_FAMILY_NAME = "googleSignInAccount.familyName";
    static final String EXTRA_REQUEST_EMAIL = "googleSignInAccount.requestEmail";
    static final String EXTRA_SERVER_CLIENT_ID = "googleSignInAccount.serverClientId";

    private final String id;
    private final String email;
    private final String givenName;
    private final String familyName;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String givenName, String familyName, String idToken) {
        this.id = id;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.idToken = idToken;
    }

    /**
     * The account a sign-in of this Google identity gives: the email and an ID token only when the
     * options ask for them.
     */
    static GoogleSignInAccount signIn(String[] identity, boolean requestEmail, String serverClientId) {
        String id = identity[0];
        String email = identity[1];
        // This ID token is plain text, not the signed token Google issues.
        return new GoogleSignInAccount(id, requestEmail ? email : null, identity[2], identity[3],
                serverClientId == null ? null : "google:" + id + ":" + email);
    }

    /** The identity (id, email, given name, family name) a sign-in intent or its result carries. */
    static String[] identityFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return null;
        }
        return new String[] {data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_GIVEN_NAME), data.getStringExtra(EXTRA_FAMILY_NAME)};
    }

    static GoogleSignInAccount fromIntent(Intent data) {
        String[] identity = identityFromIntent(data);
        if (identity == null) {
            return null;
        }
        return signIn(identity, data.getBooleanExtra(EXTRA_REQUEST_EMAIL, false),
                data.getStringExtra(EXTRA_SERVER_CLIENT_ID));
    }

    static void putInto(Intent intent, String[] identity, GoogleSignInOptions options) {
        intent.putExtra(EXTRA_ID, identity[0]).putExtra(EXTRA_EMAIL, identity[1])
                .putExtra(EXTRA_GIVEN_NAME, identity[2]).putExtra(EXTRA_FAMILY_NAME, identity[3])
                .putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail)
                .putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    /** Given and family name joined, or null when the account has neither. */
    public String getDisplayName() {
        String given = givenName == null ? "" : givenName;
        String family = familyName == null ? "" : familyName;
        String name = (given + " " + family).trim();
        return name.isEmpty() ? null : name;
    }

    public String getIdToken() {
        return idToken;
    }
}
