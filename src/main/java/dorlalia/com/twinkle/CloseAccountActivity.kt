package dorlalia.com.twinkle

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.android.volley.VolleyError

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.binding.NoteEditBinding
import dorlalia.com.twinkle.model.CloseAccountInfo
import dorlalia.com.twinkle.model.FeedbackState
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.viewmodel.AppSettingsViewModel

/**
 * Closing the account (AppSettingsActivity.startDeleteAccount): shows the /account/close status (when
 * the account may be closed, whether a request was sent), takes the user's feedback and sends the
 * close. The settings view model handles the CLOSE_ACCOUNT reply: it wipes the local data and signs
 * the user out, which ends at the sign-in screen.
 */
class CloseAccountActivity : FragmentActivity(), DialogEventListener, ApiCallback2<CloseAccountInfo> {

    lateinit var dataBinding: NoteEditBinding
    private lateinit var viewModel: AppSettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Global.ensureUserAccount(this)

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_close_account)
        dataBinding.setModel(FeedbackState())
        dataBinding.setLifecycleOwner(this)

        // Not a lifecycle observer here: only its reply handler and its errors are used.
        viewModel = AppSettingsViewModel(application)
        viewModel.getErrors().observe(this) { error: VolleyError? ->
            error?.let { onError(it) }
        }

        GlobalUi.addOverlay(this, R.layout.view_loading)
        APIClient.getAccountCloseStatus(this)
    }

    override fun onSuccess(response: CloseAccountInfo) {
        if (isDestroyed) return
        GlobalUi.removeOverlays(this)
        dataBinding.setSecondaryModel(response)
    }

    override fun onError(error: VolleyError) {
        if (isDestroyed) return
        GlobalUi.removeOverlays(this)
        GlobalUi.showErrorDialog(error, supportFragmentManager)
    }

    fun closeAccount(@Suppress("UNUSED_PARAMETER") view: View) {
        val dialog = SimpleDialogFragment()
        dialog.titleResId = R.string.msg_support_infer_close_title
        dialog.positiveButtonResId = R.string.msg_cont_closing_account
        dialog.negativeButtonResId = android.R.string.cancel
        dialog.requestId = 63
        dialog.showIfNotShowing(supportFragmentManager, "confirm close account")
    }

    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
        if (dlog.requestId == 63 && which == DialogInterface.BUTTON_POSITIVE) {
            TwinkleApplication.instance.logAnalyticsEvent("submit:closeaccount", "Close Account Submit")
            val feedback = dataBinding.getModel() ?: FeedbackState()
            feedback.message = dataBinding.editText.text.toString()
            GlobalUi.addOverlay(this, R.layout.view_loading)
            APIClient.closeAccount(feedback, viewModel)
        }
    }
}
