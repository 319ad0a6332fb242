/*
 * Builds a Match from the JSON returned for a single connection by APIClient.getConnection.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.model.Match

internal class ConnectionResponseHandler(handler: ApiCallback2<Match>) : DelegatingResponseHandler<Match>(handler) {
    override fun parseResponse(obj: JsonObject): Match {
        return Match(obj)
    }
}
