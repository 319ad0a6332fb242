/*
 * Turns a raw JSON callback into a typed one. Errors pass straight through. Successes are
 * converted by the subclass's parseResponse before they are forwarded, so a parse that throws
 * never reaches the wrapped handler.
 */
package dorlalia.com.twinkle.api

import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject

abstract class DelegatingResponseHandler<Model>(respHandler: ApiCallback2<Model>) : ApiCallback2<JsonObject> {

    private val handler = respHandler

    override fun onError(error: VolleyError) {
        handler.onError(error)
    }

    override fun onSuccess(response: JsonObject) {
        handler.onSuccess(parseResponse(response))
    }

    abstract fun parseResponse(obj: JsonObject): Model

}
