/*
 * Parses a profile fetched in the match-play context, which is displayContext 0 in
 * APIClient.getProfile, into a MatchPlayProfile.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.model.MatchPlayProfile
import dorlalia.com.twinkle.model.Profile

class MatchPlayProfileResponseHandler(handler: ApiCallback2<Profile>) : DelegatingResponseHandler<Profile>(handler) {
    override fun parseResponse(obj: JsonObject): MatchPlayProfile {
        return MatchPlayProfile(obj)
    }
}
