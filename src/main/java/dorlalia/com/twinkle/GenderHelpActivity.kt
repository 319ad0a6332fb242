/*
 * Runs a help screen whose layout is data-bound to a GenderHelpViewModel, which also observes the
 * activity lifecycle. The view model's error and loading LiveData drive error dialogs and a
 * full-screen overlay. The intent and sexuality handlers open list dialogs whose choices return
 * through onDialogButtonClick and go to the view model. The gender handler starts SupportActivity
 * for a result, and onActivityResult shows a confirmation afterwards. onCreate must run first,
 * since the handlers dereference the bound view model with !!.
 */
package dorlalia.com.twinkle

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import dorlalia.com.twinkle.binding.GenderHelpBinding
import dorlalia.com.twinkle.model.Intent
import dorlalia.com.twinkle.model.Sexuality
import dorlalia.com.twinkle.model.SupportCategory
import dorlalia.com.twinkle.model.SupportRequest
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.viewmodel.GenderHelpViewModel
import org.parceler.Parcels

class GenderHelpActivity : FragmentActivity(), DialogEventListener {

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dataBinding: GenderHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataBinding = DataBindingUtil
                .setContentView(this, R.layout.activity_gender_help)
        val viewModel = GenderHelpViewModel(application)
        dataBinding.viewModel = viewModel

        // The lifecycle owner lets the binding observe LiveData, and addObserver passes lifecycle
        // events to the view model.
        dataBinding.setLifecycleOwner(this)
        lifecycle.addObserver(dataBinding.viewModel!!)

        viewModel.errors.observe(this, { error -> GlobalUi.showErrorDialog(error, supportFragmentManager) })
        // A true value adds the overlay and false removes every overlay on this activity, so
        // repeated false values are harmless.
        viewModel.getLoading().observe(this, { loading ->
            if(loading) {
                GlobalUi.addOverlay(this, 2131558671)
            }
            else {
                GlobalUi.removeOverlays(this)
            }
        })
    }

    fun changeIntent(v: View) {
        (getApplicationContext() as TwinkleApplication).logAnalyticsEvent("click:genderhelp-change-intent", "")
        val confirmDialog = SimpleDialogFragment()
        confirmDialog.setTitleResId(R.string.change_intent_text)
        // The requestId is how onDialogButtonClick tells this list apart from the sexuality list,
        // whose id is 56.
        confirmDialog.requestId = 57
        confirmDialog.setNegativeButtonResId(android.R.string.cancel)
        // The first Intent value is dropped. For values A, B and C the list shows B and C, so
        // picking position 0 selects B.
        confirmDialog.items = Intent.values().drop(1).map { it.localize(resources) }.toTypedArray()
        confirmDialog.show(supportFragmentManager, "choose intent")
    }

    fun correctGender(v: View) {
        (getApplicationContext() as TwinkleApplication).logAnalyticsEvent("click:genderhelp-change-gender", "")
        // The prefilled SupportRequest is wrapped with Parceler under the key "request". Request
        // code 26 must match the check in onActivityResult.
        val supportRequestIntent = android.content.Intent(this, SupportActivity::class.java)
        val request = SupportRequest()
        request.category = SupportCategory.ManagingMyProfile
        request.details = getString(R.string.correct_gender_request)
        supportRequestIntent.putExtra("request", Parcels.wrap(request))
        startActivityForResult(supportRequestIntent, 26)
    }

    fun correctSexuality(v: View) {
        (getApplicationContext() as TwinkleApplication).logAnalyticsEvent("click:genderhelp-change-sexuality", "")
        val confirmDialog = SimpleDialogFragment()
        confirmDialog.setTitleResId(R.string.change_sexuality_text)
        confirmDialog.requestId = 56
        confirmDialog.setNegativeButtonResId(android.R.string.cancel)
        // The full Sexuality list is shown, so list positions map directly to enum indices.
        confirmDialog.items = Sexuality.values().map { it.localize(resources) }.toTypedArray()
        confirmDialog.show(supportFragmentManager, "choose sexuality")
    }

    override fun onDialogButtonClick(dialog: SimpleDialogFragment, which: Int) {
        // Only non-negative which values, meaning list positions, change anything. Negative values
        // and unknown request ids are ignored.
        when(dialog.requestId) {
            // the intent list leaves out the first value, so the index is shifted by one
            57 -> if(which >= 0) {
                dataBinding.viewModel!!.changeIntent(Intent.values()[which + 1])
            }
            56 -> if(which >= 0) {
                dataBinding.viewModel!!.changeSexuality(Sexuality.values()[which])
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed support request shows nothing. Only an OK result for code 26 shows
        // the confirmation.
        if (requestCode == 26 &&
                resultCode == android.app.Activity.RESULT_OK) {
            val dialog = SimpleDialogFragment()
            dialog.setPositiveButtonResId(android.R.string.ok)
            dialog.message = "After we process your request, we will send you an email. Please check the app " +
                    "then."
            dialog.show(supportFragmentManager, "change gender confirmation")
        }
    }
}
