/*
 * Turns a prospect list reply into a ProspectListResponse and records when a fresh fetch happened.
 */
package dorlalia.com.twinkle.api

import android.preference.PreferenceManager
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.TwinkleApplication

class ProspectListResponseParser(rh: ApiCallback2<ProspectListResponse>) : DelegatingResponseHandler<ProspectListResponse>(rh) {

    override fun parseResponse(response: JsonObject): ProspectListResponse {
        val parsedResponse = APIClient2.parseProspectList(response)

        val offset = response.int("offset");
        // Reads as (offset == 0) || has since: offset 0 or a since key stores the current time
        // under :prospectFetch, while offset 20 without since stores nothing.
        if(offset != null && offset == 0 || response.containsKey("since")) {
            PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance).edit().putLong(":prospectFetch", System.currentTimeMillis()).apply()
        }
        return parsedResponse;
    }
}
