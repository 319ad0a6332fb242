package dorlalia.com.twinkle

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.android.volley.VolleyError
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentStatus

import java.net.URL

import dorlalia.com.twinkle.binding.AppSettingsBinding
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.viewmodel.AppSettingsViewModel

/**
 * App settings (GlobalUi.openAppSettings): the notification and match play switches, which the view
 * model loads from /settings and saves one by one; changing the password; showing the walkthroughs
 * again; the advertising choice; logging out; and the start of closing the account.
 */
class AppSettingsActivity : FragmentActivity(), DialogEventListener {

    lateinit var dataBinding: AppSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Global.ensureUserAccount(this)

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        val viewModel = AppSettingsViewModel(application)
        dataBinding.setViewModel(viewModel)
        dataBinding.setActivity(this)
        dataBinding.setLifecycleOwner(this)
        // ON_CREATE makes the view model load the stored settings, or fetch them.
        lifecycle.addObserver(viewModel)

        viewModel.getErrors().observe(this) { error: VolleyError? ->
            error?.let { GlobalUi.showErrorDialog(it, supportFragmentManager) }
        }

        // The local "my messages on the right" setting, the email change and help have no binding.
        findViewById<Switch>(R.id.settings_me_on_right)!!.apply {
            isChecked = PrefsStore.isConvoMeOnRt
            setOnClickListener { viewModel.toggleMode() }
        }
        findViewById<View>(R.id.settings_change_email)!!.setOnClickListener { showChangeEmailDialog() }
        findViewById<View>(R.id.settings_help)!!.setOnClickListener { GlobalUi.openHelp(this) }
    }

    fun showChangeEmailDialog() {
        // The answer comes back to onDialogButtonClick under the dialog's request id 14.
        ChangeEmailDialog().showIfNotShowing(supportFragmentManager, "change email")
    }

    fun logout() {
        TwinkleApplication.instance.logAnalyticsEvent("click:logout", "App Settings Logout")
        Global.logout(supportFragmentManager)
    }

    fun showChangePasswordDialog() {
        TwinkleApplication.instance.logAnalyticsEvent("click:changepassword", "App Settings Change Password")
        // The answer comes back to onDialogButtonClick under the dialog's request id 13.
        ChangePasswordDialog().showIfNotShowing(supportFragmentManager, "change password")
    }

    fun startDeleteAccount() {
        TwinkleApplication.instance.logAnalyticsEvent("click:closeaccount", "App Settings Close Account")
        startActivity(Intent(this, CloseAccountActivity::class.java))
    }

    fun showResetWalkthroughsDialog() {
        val dialog = SimpleDialogFragment()
        dialog.message = "Show the tips and walkthroughs again?"
        dialog.positiveButtonResId = R.string.yes
        dialog.negativeButtonResId = R.string.no
        dialog.requestId = 64
        dialog.showIfNotShowing(supportFragmentManager, "reset walkthroughs")
    }

    /**
     * Forgets which walkthroughs (the showcase sequences of the other screens) were seen, so each is
     * shown again.
     */
    fun resetWalkthroughs() {
        TwinkleApplication.instance.logAnalyticsEvent("click:resetwalkthroughs", "App Settings Reset Walkthroughs")
        uk.co.deanwild.materialshowcaseview.PrefsManager.resetAll(this)
        Toast.makeText(this, "The tips will be shown again.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the consent form again, so the user can switch between personalised and non-personalised
     * ads; the form records the choice.
     */
    fun changeAdvertisingOptions() {
        TwinkleApplication.instance.logAnalyticsEvent("click:adoptions", "App Settings Change Ad Options")
        val activity = this
        lateinit var consentForm: ConsentForm
        consentForm = ConsentForm.Builder(this, URL("http://www.app-site.example/privacy_policy.html"))
            .withListener(object : ConsentFormListener() {
                override fun onConsentFormLoaded() {
                    if (!activity.isDestroyed) {
                        consentForm.show()
                    }
                }

                override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {
                    AppLovinPrivacySettings.setHasUserConsent(consentStatus == ConsentStatus.PERSONALIZED, activity)
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        TwinkleApplication.instance.logAnalyticsEvent("click:ads-disable-p13n", "ConsentForm select nonperonalized")
                        if (!activity.isDestroyed) {
                            Global.showAdPersonalizationWarning(supportFragmentManager)
                        }
                    } else {
                        TwinkleApplication.instance.logAnalyticsEvent("click:ads-enable-p13n", "ConsentForm select peronalized")
                    }
                }

                override fun onConsentFormError(reason: String?) {
                    Log.e("AppSettingsActivity", "onConsentFormError: $reason")
                }
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .build()
        consentForm.load()
    }

    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
        when (dlog.requestId) {
            // ChangePasswordDialog
            13 -> if (which == DialogInterface.BUTTON_POSITIVE) {
                val dialog = dlog.dialog ?: return
                val oldPassword = dialog.findViewById<EditText>(R.id.current_password)?.text?.toString() ?: return
                val newPassword = dialog.findViewById<EditText>(R.id.password)?.text?.toString() ?: return
                dataBinding.getViewModel()?.changePassword(oldPassword, newPassword, supportFragmentManager)
            }
            // ChangeEmailDialog
            14 -> if (which == DialogInterface.BUTTON_POSITIVE) {
                val dialog = dlog.dialog ?: return
                val newEmail = dialog.findViewById<EditText>(R.id.email)?.text?.toString()?.trim() ?: return
                val password = dialog.findViewById<EditText>(R.id.current_password)?.text?.toString() ?: return
                dataBinding.getViewModel()?.changeEmail(newEmail, password, supportFragmentManager)
            }
            64 -> if (which == DialogInterface.BUTTON_POSITIVE) {
                resetWalkthroughs()
            }
        }
    }
}

/**
 * Asks for the new email address and the current password, which signs the user in again when the
 * change needs a recent sign-in.
 */
class ChangeEmailDialog : SimpleDialogFragment() {
    init {
        requestId = 14
        setTitleResId(R.string.settings_change_email)
        setPositiveButtonResId(R.string.submit_now)
        setNegativeButtonResId(android.R.string.cancel)
        cancelableOnTouchOutside = false
    }

    override fun createCustomView(): View? = requireActivity().layoutInflater.inflate(R.layout.change_email_dialog, null)
}
