/*
 * Parses the account-close status reply into a CloseAccountInfo for the wrapped ApiCallback2
 * handler.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.model.CloseAccountInfo

class AccountCloseResponseHandler(handler: ApiCallback2<CloseAccountInfo>) : DelegatingResponseHandler<CloseAccountInfo>(handler) {
    override fun parseResponse(obj: JsonObject): CloseAccountInfo {
        return CloseAccountInfo(obj)
    }
}
