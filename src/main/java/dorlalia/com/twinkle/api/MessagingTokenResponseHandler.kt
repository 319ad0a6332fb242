/*
 * On success, clears the pending token that APIClient.sendMessagingToken stored, saves the country
 * code that was sent, and passes Unit to the optional handler. Errors are only recorded to
 * Crashlytics, and only when they are ServerErrors. The handler is never told about a failure.
 */
package dorlalia.com.twinkle.api

import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dorlalia.com.twinkle.PrefsStore

internal class MessagingTokenResponseHandler(private val isoCC: String, private val handler: ApiCallback2<Unit>?) : ApiCallback2<JsonObject> {

    override fun onSuccess(response: JsonObject) {
        // we clear this when we've received a success response
        PrefsStore.clearMessageToken()

        PrefsStore.setIsoCountryCode(isoCC)

        handler?.onSuccess(Unit)
    }

    override fun onError(error: VolleyError) {
        if ( error is ServerError ) {
            FirebaseCrashlytics.getInstance().recordException(error)
        }
    }
}
