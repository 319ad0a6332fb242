/*
 * Builds a ProfileAdjunct from the social account the session signed in with. Google data comes
 * from a silent sign-in, and Facebook data comes from a Graph "me" request. Both paths block the
 * calling thread while they wait, and both fall back to an empty ProfileAdjunct when no data
 * arrives.
 */
package dorlalia.com.twinkle.util

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.TimeUnit
import dorlalia.com.twinkle.AuthSource
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.getSignInOptions
import dorlalia.com.twinkle.model.ProfileAdjunct

/**
 * Profile adjunct store.
 * Retrieve profile data from social media.
 */
object ProfileAdjunctStore {
    /**
     * Load Google adjunct from the silently signed-in account.
     *
     */
    private fun loadGoogleAdjunct(): ProfileAdjunct {
        val gClient = GoogleSignIn.getClient(TwinkleApplication.instance, getSignInOptions())
        return try {
            // Waits at most 10 seconds, and a timeout or a failed sign-in throws into the catch
            // below.
            val account = Tasks.await(gClient.silentSignIn(), 10L, TimeUnit.SECONDS)
            ProfileAdjunct(account)
        } catch (ce: Exception) {
            ProfileAdjunct()
        }
    }

    /**
     * Load facebook adjunct. Uses Graph Request.
     *
     * @return
     */
    private fun loadFacebookAdjunct(accessToken: AccessToken): ProfileAdjunct {
        val request = GraphRequest.newMeRequest(accessToken, null)

        val parameters = Bundle()
        // Only these fields are requested, so the JSON handed to ProfileAdjunct holds only them.
        parameters.putString("fields", "birthday,gender,first_name,last_name,education,work")
        request.parameters = parameters

        val response = request.executeAndWait()
        // A response without JSON is logged to Crashlytics when it carries an error, and it yields
        // an empty adjunct either way.
        if (response.jsonObject == null) {
            val error = response.error
            if (error != null) {
                FirebaseCrashlytics.getInstance().log("Facebook me error: $error")
                FirebaseCrashlytics.getInstance().recordException(error.exception)
            }
            return ProfileAdjunct()
        }
        val json = response.jsonObject
        return ProfileAdjunct(json)
    }

    /**
     * Any auth source other than Google or Facebook throws IllegalStateException.
     */
    fun getProfileAdjunct(): ProfileAdjunct {
        when {
            SessionManager.authSource == AuthSource.Google -> {
                return loadGoogleAdjunct()
            }
            SessionManager.authSource == AuthSource.Facebook -> {
                val accessToken = AccessToken.getCurrentAccessToken()
                return loadFacebookAdjunct(accessToken)
            }
            else -> {
                throw IllegalStateException("bad authSource")
            }
        }
    }
}
