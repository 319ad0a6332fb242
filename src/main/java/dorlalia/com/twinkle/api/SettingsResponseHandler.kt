/*
 * Parses the settings reply into NotificationSettings for APIClient.getSettings.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.model.NotificationSettings

class SettingsResponseHandler(handler: ApiCallback2<NotificationSettings>) : DelegatingResponseHandler<NotificationSettings>(handler) {
    override fun parseResponse(obj: JsonObject): NotificationSettings {
        return NotificationSettings(obj)
    }
}
