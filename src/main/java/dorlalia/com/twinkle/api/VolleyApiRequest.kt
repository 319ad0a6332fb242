/*
 * Base Volley request that hands parsed results to an ApiCallback2 listener and lets subclasses
 * set the body content type and form params.
 */
package dorlalia.com.twinkle.api

import com.android.volley.Request

abstract class VolleyApiRequest<T> : Request<T> {
    private val responseListener: ApiCallback2<T>

    var formParams: Map<String,String>? = null
    var contentType: String? = null
    protected var cacheHit: Boolean = false

    constructor(method: Int, url: String, listener: ApiCallback2<T>) : super(method, url, listener) {
        responseListener = listener;
    }

    override fun addMarker(marker: String) {
        super.addMarker(marker)
        // Once Volley records a cache-hit marker, the flag stays true for this request.
        if ("cache-hit" == marker) {
            cacheHit = true
        }
    }

    override fun deliverResponse(response: T) {
        responseListener.onSuccess(response)
    }

    override fun getBodyContentType(): String {
        // Falls back to Volley's default type when no content type was set.
        return contentType ?: super.getBodyContentType();
    }

    /**
     * The formParams map is returned as the form params.
     */
    public override fun getParams(): Map<String, String>? {
        return formParams;
    }
}
