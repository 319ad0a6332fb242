/*
 * Builds a PhotoMedia from the upload reply, paired with the current session's registration ID.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.model.PhotoMedia

internal class PhotoMediaResponseHandler(handler: ApiCallback2<PhotoMedia>) : DelegatingResponseHandler<PhotoMedia>(handler) {
    override fun parseResponse(obj: JsonObject): PhotoMedia {
        return PhotoMedia(SessionManager.getRegistrationId(), obj)
    }
}
