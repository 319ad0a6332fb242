/*
 * Turns JSON replies into typed results for conversations, connection lists and prospect lists,
 * and announces finished API calls with an app-wide broadcast. The response handlers call the
 * public parse methods from their parseResponse. The two list parse methods only forward to
 * private builders. Fields are read by key, with no shared state. A missing required key throws
 * instead of giving a partial object.
 */
package dorlalia.com.twinkle.api

import android.content.Intent
import android.util.Log
import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.model.LimitNotice
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.Message
import dorlalia.com.twinkle.model.ProfileRecord
import dorlalia.com.twinkle.model.Prospect

object APIClient2 {

    /**
     * No-op callback for requests whose result is not needed; it ignores both success and error.
     */
    val emptyListener: ApiCallback2<JsonObject> = object : ApiCallback2<JsonObject> {
        override fun onSuccess(response: JsonObject) {}

        override fun onError(error: VolleyError) {}
    }

    fun parseConversation(obj: JsonObject): ConversationResponse {

        val data = obj.array<JsonObject>("messages") ?: emptyList<JsonObject>()
        // conn_id is required: if it is missing, this throws before any message is built.
        val connectionId = obj.string("conn_id")!!

        ;

        val messages = data.map { Message(connectionId, it) }

        val iter = messages.iterator()

        // A message is marked read when its direction differs from the one before it; the first
        // message keeps its parsed state. For directions in, in, out, in, indices 2 and 3 are
        // marked read.
        for ((idx, item) in iter.withIndex()) {
            if (idx > 0) {
                if (messages[idx-1].direction!= item.direction) {
                    item.read = true
                }
            }
        }
        val prof = ProfileRecord(obj)


        return ConversationResponse(messages, prof)

    }

    private fun buildConnectionList(obj: JsonObject): ConnectionListResponse {
        val connections = obj.array<JsonObject>("connections") ?: emptyList<JsonObject>()


        val matches = connections.map { Match(it) }
        val since = obj.long("since")
        val offset = obj.int("offset")
        // total is required, but since and offset may be null.
        val totalCount = obj.int("total")!!

        return ConnectionListResponse(matches, since, offset, totalCount )
    }

    private fun buildProspectList(obj: JsonObject): ProspectListResponse {
        val prospects = obj.array<JsonObject>("prospects") ?: emptyList<JsonObject>()

        val shts = prospects.map { Prospect(it) }
        // A missing total is logged, and the non-null assertion below still throws.
        if (!obj.containsKey("total")) {
            Log.e("APIClient", "missing total field prospect list")
        }
        val since = obj.long("since")
        val offset = obj.int("offset")
        val totalCount = obj.int("total")!!

        return ProspectListResponse(shts, since = since, offset = offset, totalCount = totalCount).apply {
            // When a status object is present, it becomes the response's limit notice.
            obj.obj("status")?.also {
                infoMessage = LimitNotice(it)
            }
        }
    }


    fun broadcastSuccess(method: APIMethod, profileId: String? = null) {

            val intent = Intent(Global.apiReqDoneAction)
            intent.putExtra("@success@", true)
            intent.putExtra("@apimeth@", method.name)

            // The profile id is attached only for UPDATE_USER_PROFILE; other methods broadcast
            // without it.
            if (null != profileId) {

                when (method) {
                    APIMethod.UPDATE_USER_PROFILE -> intent.putExtra("@profid@", profileId)
                    else -> {}
                }
            }

            TwinkleApplication.instance.sendBroadcast(intent)

    }

    fun parseConnectionList(obj: JsonObject): ConnectionListResponse {

        return buildConnectionList(obj)

    }

    fun parseProspectList(obj: JsonObject): ProspectListResponse {

        return buildProspectList(obj)

    }
}
