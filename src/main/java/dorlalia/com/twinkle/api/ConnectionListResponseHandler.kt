/*
 * Parses connection lists and records in default shared preferences when a first-page or
 * incremental fetch happened.
 */
package dorlalia.com.twinkle.api

import android.preference.PreferenceManager
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.TwinkleApplication

internal class ConnectionListResponseHandler(rh: ApiCallback2<ConnectionListResponse>) : DelegatingResponseHandler<ConnectionListResponse>(rh) {
    override fun parseResponse(obj: JsonObject): ConnectionListResponse {
        val resp = APIClient2.parseConnectionList(obj)
        // The timestamp is saved when offset is 0 or since is present. A missing offset does not
        // equal 0, so a reply with neither leaves the timestamp unchanged.
        if (0 == obj.int("offset") || obj.containsKey("since")) {
            val pref = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance)
            pref.edit().putLong(":connFetch", System.currentTimeMillis()).apply()
        }
        return resp
    }
}
