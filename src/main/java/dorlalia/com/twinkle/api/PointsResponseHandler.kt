/*
 * Copies points into the session profile's bonusCredits and shouts into its prospects. Each field
 * is applied only when it is present and a profile is loaded. Errors are ignored.
 */
package dorlalia.com.twinkle.api

import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.SessionManager

class PointsResponseHandler: ApiCallback2<JsonObject> {
    override fun onSuccess(response: JsonObject) {
        response.int("points")?.also { points ->
            SessionManager.getProfile()?.also { profile ->
                profile.bonusCredits = points.toInt()
            }
        }

        response.int("shouts")?.also { shouts ->
            SessionManager.getProfile()?.also { profile ->
                profile.prospects = shouts.toInt()
            }
        }
    }

    override fun onError(error: VolleyError) {
        // noop
    }

}
