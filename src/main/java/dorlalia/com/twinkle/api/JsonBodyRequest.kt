/*
 * Sends a Klaxon JSON value as a UTF-8 request body with an application/json content type.
 */
package dorlalia.com.twinkle.api

import android.util.Log
import com.beust.klaxon.JsonBase
import com.beust.klaxon.JsonObject
import java.io.UnsupportedEncodingException

class JsonBodyRequest : JsonRequest {
    private val requestBody:JsonBase

    constructor(method: Int, url: String, requestBody: JsonBase, listener: ApiCallback2<JsonObject>) : super(method, url, listener) {
        this.requestBody = requestBody;
        contentType="application/json";
    }

    /**
     * Serializes requestBody anew on each call and encodes the text as UTF-8; null comes back only
     * if the caught exception is thrown.
     */
    override fun getBody(): ByteArray? {
        try {
            return requestBody.toJsonString().toByteArray(Charsets.UTF_8)

        } catch (ex: UnsupportedEncodingException) {
            Log.e("API Client", "Unsupported Encoding")
        }
        return null
    }
}
