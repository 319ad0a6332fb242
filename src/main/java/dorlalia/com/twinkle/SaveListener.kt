/*
 * Handles the server reply to a profile submit. An error removes the saving overlay and shows an
 * error dialog, and a success stores the profile locally.
 */
package dorlalia.com.twinkle

import android.database.sqlite.SQLiteException
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.model.UserProfile

class SaveListener(private val profile : UserProfile, val activity : AddProfileDetailsActivity) : ApiCallback2<ApiResult> {
    override fun onError(error: VolleyError) {
        GlobalUi.removeOverlays(activity)
        GlobalUi.showErrorDialog(error, activity.supportFragmentManager)
    }

    override fun onSuccess(t: ApiResult) {
        try {
            // A SQLite failure is only recorded to Crashlytics, so the local copy can lag behind
            // the server without any error being shown.
            profile.save()
        }
        catch (e: SQLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
