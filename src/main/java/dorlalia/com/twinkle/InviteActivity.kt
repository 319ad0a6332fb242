/*
 * Shows the user's invite status and shares an invite link. onCreate requests the status from the
 * API, and onSuccess binds it to the layout. generateInviteLink builds an AppsFlyer link for the
 * signed-in user, and once the link arrives, shareInviteLink opens the system share chooser with
 * it. A failed link generation is logged to Logcat and Crashlytics and shown as an error dialog.
 */
package dorlalia.com.twinkle

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.android.volley.VolleyError
import com.appsflyer.CreateOneLinkHttpTask
import com.appsflyer.share.ShareInviteHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.binding.InviteBinding
import dorlalia.com.twinkle.model.InviteStatus
import dorlalia.com.twinkle.util.SimpleDialogFragment

class InviteActivity : FragmentActivity(), ApiCallback2<InviteStatus> {
    lateinit var dataBinding: InviteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView(this, R.layout.activity_invite) as InviteBinding
        this.dataBinding = binding
        this.dataBinding.setActivity(this)

        // The status request is made on every creation, including recreations; onSuccess and
        // onError receive its answer.
        APIClient.getInviteStatus(this)
    }

    override fun onSuccess(response: InviteStatus) {
        dataBinding.setStatus(response)
    }

    override fun onError(error: VolleyError) {
        GlobalUi.showErrorDialog(error, supportFragmentManager)
    }

    fun generateInviteLink() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext as TwinkleApplication)
        // The display name comes from the "name" preference and is null when unset;
        // sendInviteIntent then uses a fallback string.
        val senderDisplayName = prefs.getString("name", null)
        val currentUser = FirebaseAuth.getInstance().currentUser
        // Without a signed-in Firebase user nothing is generated and no message is shown.
        if (currentUser == null) return

        var generator = ShareInviteHelper.generateInviteUrl(this)
        generator.setReferrerCustomerId(currentUser.uid)
        val media = SessionManager.getCurrentPhoto()
        // The current photo may be absent, in which case a null image URL is set.
        generator.setReferrerImageURL(media?.uri)
        generator.setReferrerName(senderDisplayName)
        generator.generateLink(this, object: CreateOneLinkHttpTask.ResponseListener {
            override fun onResponse(linkText: String) {
                shareInviteLink(this@InviteActivity, senderDisplayName, linkText)
            }

            override fun onResponseError(error: String?) {
                Log.e("InviteActivity", "LinkGenerator error: $error")
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log("LinkGenerator error: $error")
                crashlytics.recordException(Throwable("LinkGenerator"))
                SimpleDialogFragment()
                        .apply {
                            setMessageResId(R.string.error_social_network_share)
                        }
                        .show(supportFragmentManager, "share error")
            }
        })
    }

    companion object {
        @JvmStatic fun shareInviteLink(activity: InviteActivity, senderDisplayName: String?, linkText: String) {
            sendInviteIntent(activity, senderDisplayName, linkText)
        }

        private fun sendInviteIntent(activity: InviteActivity, senderDisplayName: String?, linkText: String){
            val share = Intent(Intent.ACTION_SEND)
            share.setType("text/plain")
            val shareMessage = activity.getString(R.string.invite_share_message)
            // The message and the link are joined by a blank line, e.g. "Join me" and a link give
            // "Join me", two newlines, then the link.
            val pattern = "%s\n\n%s"
            share.putExtra(Intent.EXTRA_TEXT, String.format(pattern, shareMessage, linkText))
            val senderName = senderDisplayName ?: activity.getString(R.string.invite_unknown_name)
            val shareSubject = activity.getString(R.string.invite_share_subject, senderName)
            share.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
            share.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.invite_share_title))

            (activity.applicationContext as TwinkleApplication).logAnalyticsEvent("click:native-share-app",  "")

            // A null chooser title leaves the chooser with its default title; the analytics event
            // above is logged before the chooser opens, so it counts choosers shown, not shares
            // completed.
            activity.startActivity(Intent.createChooser(share, null))
        }
    }
}
