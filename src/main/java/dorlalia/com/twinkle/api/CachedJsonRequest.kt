/*
 * JSON request that can add a Cache-control max-age header to the response before the superclass
 * parses it.
 */
package dorlalia.com.twinkle.api

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.beust.klaxon.JsonObject

class CachedJsonRequest(method: Int, url: String,
                        listener: ApiCallback2<JsonObject>) : JsonRequest(method, url, listener) {

    var maxAge = 0
    override fun parseNetworkResponse(response: NetworkResponse): Response<JsonObject> {

        // At zero, the default, the headers are left untouched; null headers are skipped as well.
        if (maxAge>0) {
            response.headers?.put("Cache-control", "max-age=${maxAge}")
        }
        return super.parseNetworkResponse(response)
    }
}
