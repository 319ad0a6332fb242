// Stand-in for Google Sign-In (play-services-auth; served, but a sign-in service that needs Play services):
// the account picker "chooses" the stand-in Google account (set by setStandInAccountForTest). The
// sign-in intent carries that account; the picker activity (internal.SignInHubActivity) hands the
// intent back as its result, and getSignedInAccountFromIntent reads it. No account in the result
// data (a cancelled picker) fails with status 12501 (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final int SIGN_IN_CANCELLED = 12501;

    /** id, email, given name, family name of the account the stand-in picker chooses */
    private static String[] standIn = {"104857600000000000001", "google.user@example.com", "Gail", "Googler"};
    /** the identity of the last sign-in, until signOut / revokeAccess */
    private static String[] lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext(), options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = GoogleSignInAccount.fromIntent(data);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign-in cancelled")));
        }
        synchronized (GoogleSignIn.class) {
            // Held in memory only and lost with the process; the real library keeps the last
            // account across restarts.
            lastSignedIn = GoogleSignInAccount.identityFromIntent(data);
        }
        return Tasks.forResult(account);
    }

    /** The Google account the stand-in picker signs in with (empty names give a nameless account). */
    public static synchronized void setStandInAccountForTest(String id, String email, String givenName, String familyName) {
        standIn = new String[] {id, email, givenName, familyName};
    }

    static synchronized void putStandInAccount(Intent intent, GoogleSignInOptions options) {
        GoogleSignInAccount.putInto(intent, standIn, options);
    }

    /** The last signed-in account, under the given options, or null. */
    static synchronized GoogleSignInAccount lastSignedIn(GoogleSignInOptions options) {
        return lastSignedIn == null ? null
                : GoogleSignInAccount.signIn(lastSignedIn, options.requestEmail, options.serverClientId);
    }

    static synchronized void signOut() {
        lastSignedIn = null;
    }
}
