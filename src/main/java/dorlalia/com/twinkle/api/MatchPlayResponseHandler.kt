/*
 * Parses the match-play state reply into a MatchPlayModel for APIClient.getMatchPlay.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.model.MatchPlayModel

class MatchPlayResponseHandler(handler: ApiCallback2<MatchPlayModel>) : DelegatingResponseHandler<MatchPlayModel>(handler) {
    override fun parseResponse(obj: JsonObject): MatchPlayModel {
        return MatchPlayModel(obj)
    }
}
