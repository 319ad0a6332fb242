// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk; served, but an attribution service that reports to its servers):
// the answer to an invite-link request.
package com.appsflyer;

public class CreateOneLinkHttpTask {
    public interface ResponseListener {
        void onResponse(String oneLinkUrl);

        void onResponseError(String error);
    }

    private CreateOneLinkHttpTask() {
    }
}
