// Stand-in for the Facebook SDK (com.facebook.android:facebook-core/-login; served, but a sign-in service that needs Facebook):
// routes activity results to the login callbacks registered on it.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
