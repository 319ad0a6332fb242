/*
 * Handles the server's answer to the submit made in saveProfile, usually after the activity has
 * finished. Success applies the server's editability flags, saves the profile and updates the
 * stored intent.
 */
package dorlalia.com.twinkle

import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.KlaxonServerError
import dorlalia.com.twinkle.model.UserProfile

class SaveProfileCallback(val profile: UserProfile) : ApiCallback2<ApiResult> {
    override fun onSuccess(response: ApiResult) {
        // A flag missing from the response keeps the profile's current value.
        val dobEditable = response.response.boolean("dob_editable")
        if (dobEditable != null)
            profile.birthdateIsEditable = dobEditable
        val nameEditable = response.response.boolean("name_editable")
        if (nameEditable != null)
            profile.nameIsEditable = nameEditable
        profile.save()
        User.settings?.updateIntent(profile.intent.jsonStr)
    }

    /**
     * For missing_name or invalid_bio, a dialog appears when a FragmentActivity is in front; any
     * other front activity gets nothing, and with none the error falls through to the toast.
     */
    override fun onError(error: VolleyError) {
        if (error is ServerError)
            FirebaseCrashlytics.getInstance().recordException(error)
        if (error is KlaxonServerError && error.code in listOf("missing_name", "invalid_bio")) {
            val activity = TwinkleApplication.instance.foregroundActivity
            if (activity != null) {
                if (activity is FragmentActivity)
                    GlobalUi.showErrorDialog(error, activity.supportFragmentManager)
                return
            }
        }
        makeToast(
            TwinkleApplication.instance,
            R.string.error_saving_profile,
            Toast.LENGTH_LONG
        ).show()
    }
}
