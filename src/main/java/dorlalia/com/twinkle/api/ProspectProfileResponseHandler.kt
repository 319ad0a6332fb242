/*
 * Parses a profile fetched in the prospect context, which is displayContext 1 in
 * APIClient.getProfile, into a ProspectProfile.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.ProspectProfile

class ProspectProfileResponseHandler(handler: ApiCallback2<Profile>) : DelegatingResponseHandler<Profile>(handler) {
    override fun parseResponse(obj: JsonObject): ProspectProfile {
        return ProspectProfile(obj)
    }
}
