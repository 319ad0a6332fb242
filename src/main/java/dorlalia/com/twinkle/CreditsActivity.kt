package dorlalia.com.twinkle

import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject

import dorlalia.com.twinkle.api.FeatureActivation
import dorlalia.com.twinkle.billing.BaseActivity
import dorlalia.com.twinkle.binding.PremiumCreditsBinding
import dorlalia.com.twinkle.model.PremiumFeatureInfo
import dorlalia.com.twinkle.viewmodel.PremiumViewModel

/**
 * Credits (GlobalUi.openCredits, the expiring-feature notifications): the balance, the two premium
 * features with their expiry from /usecredits, each opening its PremiumFeatureActivity, and the credit
 * purchase through the billing prompt of [BaseActivity].
 */
class CreditsActivity : BaseActivity() {

    lateinit var dataBinding: PremiumCreditsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Global.ensureUserAccount(this)

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_credits)
        val viewModel = PremiumViewModel(application)
        dataBinding.setViewModel(viewModel)
        dataBinding.setCreditsActivity(this)
        dataBinding.setSubscription(PremiumFeatureInfo(FeatureActivation.ProfileActivity))
        dataBinding.setSubscriptionState(PremiumFeatureInfo(FeatureActivation.Travel))
        dataBinding.setLifecycleOwner(this)
        // ON_START refreshes the expiries from /usecredits.
        lifecycle.addObserver(viewModel)

        viewModel.getErrors().observe(this) { error: VolleyError? ->
            error?.let { GlobalUi.showErrorDialog(it, supportFragmentManager) }
        }

        dataBinding.restoreSection.root.setOnClickListener { openFeature(FeatureActivation.ProfileActivity) }
        dataBinding.upgradeSection.root.setOnClickListener { openFeature(FeatureActivation.Travel) }
    }

    override fun onResume() {
        super.onResume()
        // The travel section is only offered to active accounts.
        dataBinding.setAccountStatus(SessionManager.getProfile()?.status)
    }

    fun purchaseCredits() {
        TwinkleApplication.instance.logAnalyticsEvent("click:credits-purchase", "Credits Click Purchase")
        // Straight to the packs: this screen already shows the balance the prompt message would give.
        promptCreditPurchase(R.string.buycredits_dialog_title, { purchased ->
            if (purchased) {
                dataBinding.getViewModel()?.refreshPremiumStatus()
            }
        }, true)
    }

    private fun openFeature(feature: FeatureActivation) {
        // PremiumFeatureActivity reads the feature's expiry at the top level of its data and under
        // the feature's key, as the /usecredits reply holds it.
        val data = JsonObject(LinkedHashMap<String, Any?>(dataBinding.getViewModel()?.userData ?: emptyMap<String, Any?>()))
        data.obj(feature.key)?.long("expires")?.let { data["expires"] = it }
        val intent = Intent(this, PremiumFeatureActivity::class.java)
        intent.putExtra("@featureact@", feature)
        intent.putExtra("@featuredata@", data.toJsonString())
        startActivity(intent)
    }
}
