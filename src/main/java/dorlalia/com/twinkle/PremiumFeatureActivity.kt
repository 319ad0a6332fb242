/*
 * Runs a data-bound screen that activates one premium feature. initView builds a
 * PremiumFeatureViewModel from the FeatureActivation and JSON user data in the intent. It then
 * observes three LiveData streams from that model: errors show a dialog, loading toggles an
 * overlay, and confirmation opens TravelActivity. The Otto handlers run only between onStart and
 * onStop, while the activity is registered on the application event bus. Positive answers from
 * credit prompts and dialogs call back into the view model with true to retry.
 */
package dorlalia.com.twinkle

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import dorlalia.com.twinkle.api.FeatureActivation
import dorlalia.com.twinkle.billing.BaseActivity
import dorlalia.com.twinkle.binding.PremiumFeatureBinding
import dorlalia.com.twinkle.model.PremiumFeatureInfo
import dorlalia.com.twinkle.util.CreditInfo
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.DialogHolder
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.viewmodel.PremiumFeatureViewModel

@Suppress("UNUSED_PARAMETER")
class PremiumFeatureActivity : BaseActivity(), DialogEventListener {
    init {
        // Runs during construction, so the flag already reads true before onCreate or any other
        // lifecycle callback.
        purchaseFlag = true
    }

    /**
     * Assigned in initView from onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: PremiumFeatureBinding

    private fun showError(activity: PremiumFeatureActivity, e: VolleyError) {
        GlobalUi.showErrorDialog(e, activity.supportFragmentManager)
    }

    private fun handleLoading(activity: PremiumFeatureActivity, loading: Boolean) {
        if (loading) {
            GlobalUi.addOverlay(activity, R.layout.loading_fragment)
        } else {
            GlobalUi.removeOverlays(activity)
        }
    }

    private fun openTravelScreen(activity: PremiumFeatureActivity, k: Unit) {
        // The result comes back to onActivityResult, which does not check this request code.
        activity.startActivityForResult(Intent(activity, TravelActivity::class.java), 25)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 9 from any launched activity also closes this screen; any other code leaves
        // it open.
        if (resultCode == 9){
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide animation runs after super, so it replaces the default exit transition of the
        // finishing activity.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    @com.squareup.otto.Subscribe
    fun onInsufficientCredits(info: CreditInfo) {
        // The prompt text comes from the credit info's action, and a yes retries activation with
        // true.
        promptCreditPurchase(info.getAction().messageRes(), { answer ->
            if (answer){
                dataBinding.viewModel!!.activateSelectedFeature(true)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {

            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The user account is ensured before super restores fragments and views that may depend on
        // it.
        Global.ensureUserAccount(this)
        super.onRestoreInstanceState(savedInstanceState)
    }

    @com.squareup.otto.Subscribe
    fun onShowDialog(trigger: DialogHolder) {
        val m = supportFragmentManager
        trigger.dialog.show(m, null)
    }

    override fun onStart() {
        super.onStart()
        try {
            (applicationContext as TwinkleApplication).eventBus.register(this)
        }
        catch (e: Exception) {
            // registration errors are ignored
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            (applicationContext as TwinkleApplication).eventBus.unregister(this)
        }
        catch (e: Exception) {
            // unregistration errors are ignored
        }
    }

    private fun initView() {
        // A missing extra casts null to a non-null type and throws, so callers must always pass
        // it.
        val featureActivation = intent.getSerializableExtra("@featureact@") as FeatureActivation
        val pfInfo = PremiumFeatureInfo(featureActivation)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_premium_feature)
        dataBinding.viewModel = PremiumFeatureViewModel(application)
        dataBinding.viewModel!!.featureInfo = pfInfo
        // An absent extra parses as "{}", which gives an empty JsonObject.
        dataBinding.viewModel!!.userData = Parser().parse(StringBuilder(intent.getStringExtra("@featuredata@") ?: "{}")) as JsonObject
        dataBinding.lifecycleOwner = this
        // The view model receives this activity's lifecycle events directly, in addition to the
        // binding's lifecycleOwner.
        lifecycle.addObserver(dataBinding.viewModel!!)
        dataBinding.setActivity(this)

        actionBar?.title = getString(pfInfo.descriptionRes)
        // Each observer unwraps its value with !!, so these streams must post only non-null
        // values.
        dataBinding.viewModel!!.errors.observe(this) {e: VolleyError? -> showError(this, e!!)}
        dataBinding.viewModel!!.loadingLiveData.observe(this) {b: Boolean?-> handleLoading(this, b!!) }
        dataBinding.viewModel!!.confirmationLiveData.observe(this) {k: Unit? -> openTravelScreen(this, k!!) }
    }

    fun resetViewModel(){
        dataBinding.viewModel!!.activate()
    }

    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
        // Only request ids 28 and 50 react, and only to the positive button; other ids and buttons
        // are ignored.
        when (dlog.requestId){
            28 -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dataBinding.viewModel!!.activateMessagingActivity(true)
                }
            }
            50 -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dataBinding.viewModel!!.activateTravel(true)
                }
            }
        }
    }
}
