/*
 * Callback contract that carries a code and an API method, with a no-op response hook by default.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject

interface ApiCallback {
    val code: Short
    val method: APIMethod

    fun onResponse(responseObj: JsonObject) {
    }
}
