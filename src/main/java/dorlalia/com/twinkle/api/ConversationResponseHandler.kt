/*
 * Turns the JSON callback into a conversation callback; the parsing itself is done by
 * APIClient2.parseConversation.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject

internal class ConversationResponseHandler(rh: ApiCallback2<ConversationResponse>) : DelegatingResponseHandler<ConversationResponse>(rh) {
    override fun parseResponse(obj: JsonObject): ConversationResponse {
        return APIClient2.parseConversation(obj)
    }
}
