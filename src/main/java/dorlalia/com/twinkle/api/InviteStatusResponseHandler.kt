/*
 * Parses the invites endpoint reply into an InviteStatus for APIClient.getInviteStatus.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.model.InviteStatus

internal class InviteStatusResponseHandler(handler: ApiCallback2<InviteStatus>) : DelegatingResponseHandler<InviteStatus>(handler) {
    override fun parseResponse(obj: JsonObject): InviteStatus {
        return InviteStatus(obj)
    }
}
