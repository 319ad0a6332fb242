/*
 * Bridges ApiCallback2 to a Volley RequestFuture. Success completes the future with the JSON and
 * errors fail it, so APIClient.submitInvites can block on future.get.
 */
package dorlalia.com.twinkle.api

import com.android.volley.VolleyError
import com.android.volley.toolbox.RequestFuture
import com.beust.klaxon.JsonObject

internal class InvitesFutureListener(private val future: RequestFuture<JsonObject>) : ApiCallback2<JsonObject> {
    override fun onSuccess(response: JsonObject) {
        future.onResponse(response)
    }

    override fun onError(error: VolleyError) {
        future.onErrorResponse(error)
    }
}
