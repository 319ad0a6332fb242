/*
 * Bridges ApiCallback2 to a Volley RequestFuture so that APIClient.verifyPurchase can block on the
 * result. Success completes the future, and errors fail it.
 */
package dorlalia.com.twinkle.api

import com.android.volley.VolleyError
import com.android.volley.toolbox.RequestFuture
import com.beust.klaxon.JsonObject

internal class PurchaseFutureListener(private val future: RequestFuture<JsonObject>) : ApiCallback2<JsonObject> {
    override fun onSuccess(response: JsonObject) {
        future.onResponse(response)
    }

    override fun onError(error: VolleyError) {
        future.onErrorResponse(error)
    }
}
