// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk; served, but an attribution service that reports to its servers):
// builds the invite OneLink (app invite OneLink id, referrer id, name and image) locally and hands
// it to the listener on the main thread; without a OneLink id it reports an error.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;

public class LinkGenerator {
    private String referrerCustomerId;
    private String referrerName;
    private String referrerImageUrl;

    LinkGenerator() {
    }

    public LinkGenerator setReferrerCustomerId(String referrerCustomerId) {
        this.referrerCustomerId = referrerCustomerId;
        return this;
    }

    public LinkGenerator setReferrerName(String referrerName) {
        this.referrerName = referrerName;
        return this;
    }

    public LinkGenerator setReferrerImageURL(String referrerImageUrl) {
        this.referrerImageUrl = referrerImageUrl;
        return this;
    }

    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        String oneLinkId = AppsFlyerLib.getInstance().getAppInviteOneLink();
        Handler main = new Handler(Looper.getMainLooper());
        if (oneLinkId == null) {
            main.post(() -> listener.onResponseError("app invite OneLink id not set"));
            return;
        }
        Uri.Builder link = new Uri.Builder().scheme("https").authority("app.onelink.me").appendPath(oneLinkId)
                .appendQueryParameter("pid", "af_app_invites");
        if (referrerCustomerId != null) {
            link.appendQueryParameter("af_referrer_customer_id", referrerCustomerId);
        }
        if (referrerName != null) {
            link.appendQueryParameter("af_referrer_name", referrerName);
        }
        if (referrerImageUrl != null) {
            link.appendQueryParameter("af_referrer_image_url", referrerImageUrl);
        }
        String url = link.build().toString();
        Log.i("AppsFlyer", "invite link " + url);
        main.post(() -> listener.onResponse(url));
    }
}
