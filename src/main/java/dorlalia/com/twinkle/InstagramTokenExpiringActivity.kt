/*
 * Shows a screen about an expiring Instagram token, where the user either refreshes it in a dialog
 * or skips ahead; both ways open match play and finish, with RESULT_OK or RESULT_CANCELED.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.LayoutFragment
import dorlalia.com.twinkle.util.SimpleDialogFragment

class InstagramTokenExpiringActivity : FragmentActivity(), DialogEventListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ig_token_expiration)

        // Logged only on first creation, so recreating the activity after a configuration change
        // does not log it again.
        if (savedInstanceState == null) {
            (applicationContext as TwinkleApplication).logAnalyticsEvent("show-igtoken-expiring",  "")
        }
    }

    /**
     * Left empty so Back does nothing; the user must pick one of the two buttons.
     */
    override fun onBackPressed() {

    }

    /**
     * Sets up the web view of whichever dialog starts, regardless of its request id; the callback
     * stores the result on the saved profile, if any, and clears the application's dialogShowing
     * flag.
     */
    override fun onDialogStart(dlog: SimpleDialogFragment) {
        GlobalUi.setupInstagramWebView(dlog, false) { result ->
            val currentProfile = TwinkleDataStore.loadUserProfile()
            if (currentProfile != null) {
                currentProfile.instagramAccount = result

                try {
                    currentProfile.save()
                } catch (ex: Exception) {
                }
            }

            (applicationContext as TwinkleApplication).dialogShowing = false

            setResult(Activity.RESULT_OK)

            GlobalUi.openMatchPlay(this)

            finish()
        }
    }

    fun refreshToken(view: View) {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:igtoken-expiring-refresh",  "")

        val instagramLoginFragment = LayoutFragment.newInstance(R.layout.dialog_connect_ig).apply {
            requestId = 52
            setNeutralButtonResId(android.R.string.cancel)
            cancelableOnTouchOutside = false
        }

        instagramLoginFragment.show(supportFragmentManager, "refresh instagram token")
    }

    fun exitWithoutRefresh(view: View) {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:igtoken-expiring-ignore",  "")

        setResult(Activity.RESULT_CANCELED)

        GlobalUi.openMatchPlay(this)

        finish()
    }
}
