// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk; served, but an attribution service that reports to its servers):
// makes the invite-link generator.
package com.appsflyer.share;

import android.content.Context;

public class ShareInviteHelper {
    private ShareInviteHelper() {
    }

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator();
    }
}
