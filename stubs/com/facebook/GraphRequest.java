// Stand-in for the Facebook SDK (com.facebook.android:facebook-core/-login; served, but a sign-in service that needs Facebook):
// Graph "me" requests, answered from the profile behind the access token: "id" always, the other
// requested fields as far as the token's permissions reach (email: "email", birthday:
// "user_birthday", gender: "user_gender", names: "public_profile").
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public GraphResponse executeAndWait() {
        GraphResponse response = answer();
        if (callback != null) {
            callback.onCompleted(response.getJSONObject(), response);
        }
        return response;
    }

    /** Answers on the main thread. */
    public void executeAsync() {
        // The answer is made on the calling thread and only the callback goes to the main thread,
        // where the SDK runs the request in the background.
        GraphResponse response = answer();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response.getJSONObject(), response));
        }
    }

    /**
     * Builds the answer at once from the token's profile, where the SDK sends an HTTP request to
     * the Graph API; fields that permits does not name are left out.
     */
    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError(104, "An access token is required to request this resource."));
        }
        if (accessToken.isExpired()) {
            return new GraphResponse(null, new FacebookRequestError(190, "Error validating access token: Session has expired"));
        }
        JSONObject profile = accessToken.profile;
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            me.put("id", profile.getString("id"));
            for (String field : fields.split(",")) {
                field = field.trim();
                if (profile.has(field) && permits(field)) {
                    me.put(field, profile.get(field));
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(1, e.getMessage()));
        }
        return new GraphResponse(me, null);
    }

    private boolean permits(String field) {
        switch (field) {
            case "email":
                return accessToken.getPermissions().contains("email");
            case "birthday":
                return accessToken.getPermissions().contains("user_birthday");
            case "gender":
                return accessToken.getPermissions().contains("user_gender");
            case "name":
            case "first_name":
            case "last_name":
                return accessToken.getPermissions().contains("public_profile");
            default:
                return false;
        }
    }
}
