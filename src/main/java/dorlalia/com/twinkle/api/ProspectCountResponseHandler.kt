/*
 * Stamps the fetch time, as epoch milliseconds under ":#prospects" in default shared preferences,
 * then saves the returned count on the session profile. The stamp is written even when count is
 * missing or no profile is loaded. Errors change nothing.
 */
package dorlalia.com.twinkle.api

import android.preference.PreferenceManager
import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.TwinkleApplication

internal class ProspectCountResponseHandler : ApiCallback2<JsonObject> {
    override fun onSuccess(response: JsonObject) {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance);
        val editor = sharedPrefs.edit()
        editor.putLong(":#prospects", System.currentTimeMillis())
        editor.apply()

        response.int("count")?.also { prospects ->
            SessionManager.getProfile()?.also { profile ->
                profile.saveProspects(prospects.toInt())
            }
        }
    }

    override fun onError(error: VolleyError) {
        // noop
    }
}
