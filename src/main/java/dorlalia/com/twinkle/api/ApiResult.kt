/*
 * Wraps a raw reply with its API method. At construction it maps the exception field to a
 * SubmitError, which is null when there is none.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.model.EnumUtils

class ApiResult(private val obj: JsonObject,
                val method: APIMethod,
                private val extra: String? = null) {

    val error: SubmitError? = EnumUtils.parseEnum(SubmitError::class.java, obj.string("exception"))

    val response: JsonObject
        get() = obj
}
