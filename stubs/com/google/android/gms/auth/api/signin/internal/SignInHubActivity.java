// Stand-in for Google Sign-In (play-services-auth; served, but a sign-in service that needs Play services):
// the account picker: it picks the account its intent carries and returns that intent as its
// result (RESULT_OK).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once; Play services shows an account picker first.
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
