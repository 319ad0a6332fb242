/*
 * Parses the user's own profile, then stamps the fetch time as epoch milliseconds under
 * ":userProfFetch" in default shared preferences. A UserProfile constructor that throws exits
 * before the stamp is written.
 */
package dorlalia.com.twinkle.api

import android.preference.PreferenceManager
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.model.UserProfile

internal class UserProfileResponseHandler(handler: ApiCallback2<UserProfile>) : DelegatingResponseHandler<UserProfile>(handler) {
    override fun parseResponse(obj: JsonObject): UserProfile {
        val profile = UserProfile(obj)
        PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance).also { sharedPrefs ->
            sharedPrefs.edit().apply {
                putLong(":userProfFetch", System.currentTimeMillis());
                apply()
            }
        }
        return profile
    }
}
