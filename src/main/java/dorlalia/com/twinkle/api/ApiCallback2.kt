package dorlalia.com.twinkle.api

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Receives an API call's parsed result or its error. Requests hand it to Volley as their error
 * listener.
 */
interface ApiCallback2<T> : Response.ErrorListener {
    fun onSuccess(response: T)

    fun onError(error: VolleyError)

    /**
     * Volley errors reach onError through this, so implementations only override onError.
     */
    override fun onErrorResponse(error: VolleyError) {
        onError(error)
    }
}
