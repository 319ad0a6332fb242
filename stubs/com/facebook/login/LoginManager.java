// Stand-in for the Facebook SDK (com.facebook.android:facebook-core/-login; served, but a sign-in service that needs Facebook):
// a login opens the stand-in login activity for result (request code 0xface); when the activity's
// result reaches the CallbackManager, RESULT_OK logs the stand-in Facebook user in (set by
// setStandInAccountForTest) with the requested permissions less the ones it declines, and any
// other result code reports a cancel, so both the success and the cancel paths run.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Logs in a fixed test profile without contacting Facebook, unlike the Facebook SDK, whose login
 * goes through Facebook's servers. An OK result grants the asked permissions plus public_profile,
 * minus those set to be declined. For example, asking {email, user_birthday} with user_birthday
 * declined grants {email, public_profile} and declines {user_birthday}. Any other result counts as
 * a cancel.
 */
public class LoginManager {
    static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    private static final LoginManager INSTANCE = new LoginManager();

    private JSONObject standInProfile;
    private Set<String> standInDeclined = Collections.emptySet();
    /** the permissions asked for by the login in progress, or null */
    private Set<String> pendingPermissions;

    private LoginManager() {
        standInProfile = profileOf("100000000000001", "facebook.user@example.com", "Fay", "Booker",
                "04/15/1990", "female");
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        if (callbackManager instanceof CallbackManagerImpl) {
            ((CallbackManagerImpl) callbackManager).unregisterCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE);
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Set<String> asked = new LinkedHashSet<>(permissions == null ? Collections.emptySet() : permissions);
        synchronized (this) {
            pendingPermissions = asked;
        }
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(asked));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    /**
     * Clears only the current access token, whereas the Facebook SDK's logOut also clears the
     * current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        Set<String> asked;
        JSONObject profile;
        Set<String> declinedByUser;
        synchronized (this) {
            asked = pendingPermissions;
            pendingPermissions = null;
            profile = standInProfile;
            declinedByUser = standInDeclined;
        }
        if (asked == null) {
            if (callback != null) {
                callback.onError(new FacebookException("No login in progress"));
            }
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        Set<String> granted = new LinkedHashSet<>(asked);
        granted.add("public_profile");
        granted.removeAll(declinedByUser);
        Set<String> declined = new LinkedHashSet<>(asked);
        declined.retainAll(declinedByUser);
        AccessToken token = AccessToken.issueForStandInLogin(profile, granted);
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token, granted, declined));
        }
        return true;
    }

    /**
     * The Facebook user the stand-in logs in (birthday as MM/DD/YYYY); declinedPermissions are
     * refused at every login.
     */
    public static void setStandInAccountForTest(String id, String email, String firstName, String lastName,
                                                String birthday, String gender, String... declinedPermissions) {
        JSONObject profile = profileOf(id, email, firstName, lastName, birthday, gender);
        synchronized (INSTANCE) {
            INSTANCE.standInProfile = profile;
            INSTANCE.standInDeclined = new LinkedHashSet<>(Arrays.asList(declinedPermissions));
        }
    }

    private static JSONObject profileOf(String id, String email, String firstName, String lastName,
                                        String birthday, String gender) {
        JSONObject profile = new JSONObject();
        try {
            profile.put("id", id);
            profile.put("email", email);
            profile.put("first_name", firstName);
            profile.put("last_name", lastName);
            profile.put("name", (firstName + " " + lastName).trim());
            profile.put("birthday", birthday);
            profile.put("gender", gender);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return profile;
    }
}
