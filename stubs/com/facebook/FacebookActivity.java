// Stand-in for the Facebook SDK (com.facebook.android:facebook-core/-login; served, but a sign-in service that needs Facebook):
// the login activity: the user grants the requested permissions; it hands its intent back as the
// result (RESULT_OK). LoginManager completes the login from the activity result.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns RESULT_OK at once; the real activity shows the login dialog first.
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
