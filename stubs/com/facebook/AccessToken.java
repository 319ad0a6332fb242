// Stand-in for the Facebook SDK (com.facebook.android:facebook-core/-login; served, but a sign-in service that needs Facebook):
// the access token of a stand-in login. Its string ("facebook:<user id>:<email>") is what the
// stand-in Firebase Auth reads from a Facebook credential; the Graph stand-in answers from the
// profile it carries, within its permissions.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
    private static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;
    private static AccessToken current;

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }

    private final String token;
    private final Set<String> permissions;
    private final Date expires;
    /** the Facebook profile behind the token (id, email, name, first_name, ...) */
    final JSONObject profile;

    private AccessToken(JSONObject profile, Collection<String> permissions) {
        this.profile = profile;
        this.permissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
        this.token = "facebook:" + profile.optString("id") + ":" + profile.optString("email");
        this.expires = new Date(System.currentTimeMillis() + LIFETIME_MILLIS);
    }

    /** Issues the token of a login of the stand-in (used by LoginManager). */
    public static AccessToken issueForStandInLogin(JSONObject profile, Collection<String> grantedPermissions) {
        return new AccessToken(profile, grantedPermissions);
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public static synchronized boolean isCurrentAccessTokenActive() {
        return current != null && !current.isExpired();
    }

    /** Issues a fresh token for the current one; fails when there is none. */
    public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        AccessToken refreshed;
        synchronized (AccessToken.class) {
            if (current == null) {
                refreshed = null;
            } else {
                // The token is renewed locally, keeping its profile and permissions and setting
                // expiry 60 days from now; the real SDK asks Facebook's servers for it.
                refreshed = new AccessToken(current.profile, current.permissions);
                current = refreshed;
            }
        }
        if (callback == null) {
            return;
        }
        if (refreshed == null) {
            main.post(() -> callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh")));
        } else {
            main.post(() -> callback.OnTokenRefreshed(refreshed));
        }
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    boolean isExpired() {
        return new Date().after(expires);
    }

    @Override
    public String toString() {
        return "{AccessToken token:ACCESS_TOKEN_REMOVED permissions:" + permissions + "}";
    }
}
