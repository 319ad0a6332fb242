/*
 * Shows a one-button message saying the profile is empty. However the dialog is dismissed, it
 * opens the user's own profile with the refresh extra and FLAG_ACTIVITY_CLEAR_TOP. It then
 * finishes the current activity unless that activity is MyProfileActivity itself. Any exception
 * during this is caught and dropped.
 */
package dorlalia.com.twinkle.widget

import android.content.DialogInterface
import android.content.Intent
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.MyProfileActivity
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.util.SimpleDialogFragment

class ReloadDialog : SimpleDialogFragment() {
    init {
        positiveButtonResId = android.R.string.ok
        messageResId = R.string.profile_is_empty_redirect_to_my
        requestId = 41
    }

    override fun onDismiss(dialog: DialogInterface) {
        val intent = GlobalUi.myProfileIntent(activity!!)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("@refresh@", true)
        try {
            startActivity(intent)
            if (  activity!!.javaClass != MyProfileActivity::class.java) {
                activity!!.finish()
            }
        } catch (ignore: Exception) {
        }
    }
}
