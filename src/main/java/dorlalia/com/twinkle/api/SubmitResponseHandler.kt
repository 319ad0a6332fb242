/*
 * Turns a submit reply into an ApiResult. It broadcasts success for the method and profile id
 * first, on every reply that reaches onSuccess, whatever the exception field holds.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject

internal class SubmitResponseHandler(private val method: APIMethod,
                                     private val profileId: String?,
                                     rh: ApiCallback2<ApiResult>)
    : DelegatingResponseHandler<ApiResult>(rh) {
    override fun parseResponse(obj: JsonObject): ApiResult {
        APIClient2.broadcastSuccess(method, profileId)

        return ApiResult(obj, method, profileId)
    }
}
