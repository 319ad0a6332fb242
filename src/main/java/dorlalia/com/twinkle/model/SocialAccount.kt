/*
 * Holds the handle, access token and service of a linked social account, read from and written to
 * JSON under the keys handle, token and service.
 */
package dorlalia.com.twinkle.model

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.toArrayMap

data class SocialAccount(val handle: String?, val accessToken: String, val service: SocialService) {

    constructor(service: SocialService, json: JsonObject) : this(
            json.string("handle"),
            json.string("token")!!,
            service
    )

    /**
     * service must be present and match an enum constant name exactly, or valueOf throws; token is
     * likewise required by the two-argument constructor.
     */
    constructor(json: JsonObject) : this(
            SocialService.valueOf(json.string("service")!!),
            json
    )

    fun toJson(): JsonObject = JsonObject(
            toArrayMap(
                    "handle" to this.handle,
                    "token" to this.accessToken,
                    "service" to this.service.name
            )
    )
}
