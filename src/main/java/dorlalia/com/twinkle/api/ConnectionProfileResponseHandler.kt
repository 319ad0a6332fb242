/*
 * Parses a profile fetched in the connection context, which is displayContext 2 in
 * APIClient.getProfile, into a ConnectionProfile.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.model.ConnectionProfile
import dorlalia.com.twinkle.model.Profile

class ConnectionProfileResponseHandler(handler: ApiCallback2<Profile>) : DelegatingResponseHandler<Profile>(handler) {
    override fun parseResponse(obj: JsonObject): Profile {
        return ConnectionProfile(obj)
    }
}
