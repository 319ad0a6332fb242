/*
 * Runs Google Play Billing work outside the purchase screen: it consumes a purchase token, replays
 * unacknowledged purchases to the background API service, and announces outcomes. consumePurchase
 * opens a fresh BillingClient, and once connected its ConsumeCallback calls consumeAsync. Both
 * onConsumeResponse and a failed setup end in broadcastPurchaseResult, which broadcasts the
 * purchase-complete action, may show a toast, and extends the ad-impression exemption by tier.
 * activeClient is the shared state that permits one consume at a time, and onConsumeResponse
 * resets it to null.
 */
package dorlalia.com.twinkle.billing

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.PrefsStore
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.isEmulator
import dorlalia.com.twinkle.makeToast
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.service.BackgroundAPIService

object BillingManager : PurchasesUpdatedListener, ConsumeResponseListener {
    /**
     * While this is non-null, consumePurchase refuses to start another consume.
     */
    private var activeClient: BillingClient? = null
    /**
     * Readable by anyone but written only here. suppress sets it, and every
     * broadcastPurchaseResult clears it.
     */
    var isSuppressed: Boolean = false
        private set
    private var showErrorToast = false
    /**
     * Holds the tier from the latest consumePurchase. It stays -1 until then, which maps to zero
     * extra days.
     */
    private var creditTier = -1

    private fun showPurchaseToast() {
        val context = TwinkleApplication.instance
        makeToast(context, R.string.desc_credits_added, Toast.LENGTH_LONG).show()
    }

    /**
     * Clients from buildBillingClient send purchase updates here rather than to
     * onPurchasesUpdated.
     */
    private fun ignorePurchaseUpdate(billingResult: BillingResult, purchases: List<Purchase>?) {}

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {}

    /**
     * The client passed to consumeAsync calls back here. After broadcasting, it closes and forgets
     * that client so the next consumePurchase can run.
     */
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            broadcastPurchaseResult(true)
        } else {
            FirebaseCrashlytics.getInstance().log("BillingManager: consumePurchase failed")
            broadcastPurchaseResult(false)
        }

        activeClient?.endConnection()
        activeClient = null
    }

    @Synchronized
    fun consumePurchase(purchaseToken: String, tier: Int, toast: Boolean) {
        if (activeClient != null) {
            Log.e("Billing Manager", "consume: consume action in progress")
            return
        }

        creditTier = tier
        showErrorToast = toast
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        val billingClient = buildBillingClient()
        billingClient.startConnection(ConsumeCallback(billingClient, consumeParams))
        activeClient = billingClient
    }

    fun clearSuppression() {
        isSuppressed = false
    }

    fun buildPurchaseIntent(purchase: Purchase, isTopup: Boolean): Intent {
        val context = TwinkleApplication.instance
        val intent = Intent(context, BackgroundAPIService::class.java)
        intent.putExtra("@apimeth@", APIMethod.PURCHASE_CREDITS.name)
        intent.putExtra("@topup@", isTopup)
        intent.putExtra("@iapsig@", purchase.signature)
        intent.putExtra("@iapoid@", purchase.purchaseToken)
        intent.putExtra("@iaptok@", purchase.purchaseToken)
        intent.putExtra("@sku@", purchase.sku)
        intent.putExtra("@iapjson@", purchase.originalJson)
        return intent
    }

    fun broadcastPurchaseResult(success: Boolean) {
        // On an emulator the toast is forced on whatever the caller passed, and the flag stays
        // true for later results.
        if (isEmulator()) {
            showErrorToast = true
        }

        val intent = Intent()
                .setAction(Global.purchaseCompleteAction)
                .addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra("@success@", success)
        clearSuppression()
        TwinkleApplication.instance.sendBroadcast(intent)
        if (showErrorToast && success) {
            // The toast is posted to the main looper because this can run on a billing callback
            // thread, and a Toast needs a thread with a Looper.
            Handler(Looper.getMainLooper()).post { showPurchaseToast() }
        }

        if (success) {
            // Maps tier to days: 1 gives 2, 2 gives 10, 3 gives 18, and anything else gives 0. For
            // example, tier 2 adds 10·24·60·60·1000 = 864,000,000 ms to the exemption.
            val days = if (creditTier == 1) {
                2
            } else if (creditTier == 2) {
                10
            } else if (creditTier == 3) {
                18
            } else {
                0
            }
            val offset = days.toLong() * 24 * 60 * 60 * 1000

            val preferences = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance)
            val editor = preferences.edit()
            // The purchase time is recorded on every success, even when the tier adds no days.
            editor.putLong(":credPurch", System.currentTimeMillis())
            editor.apply()

            PrefsStore.extendAdImpressionExemption(offset)
        }
    }

    fun suppress() {
        isSuppressed = true
    }

    /**
     * Each call builds a new client, which SyncCallback closes itself after its scan. No field
     * tracks it.
     */
    fun synchronizePurchases() {
        val billingClient = buildBillingClient()
        billingClient.startConnection(SyncCallback(billingClient))
    }

    private fun buildBillingClient(): BillingClient {
        return BillingClient.newBuilder(TwinkleApplication.instance)
                .enablePendingPurchases()
                .setListener { billingResult, purchases -> ignorePurchaseUpdate(billingResult, purchases) }
                .build()
    }

    /**
     * On an OK setup it passes BillingManager itself as the consume listener. On any other code it
     * reports failure and closes its client.
     */
    class ConsumeCallback (private val client: BillingClient,
        private val params: ConsumeParams
    ) : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                client.consumeAsync(params, BillingManager)
            } else {
                Log.w("Billing Manager", "consumeAsync not OK")
                broadcastPurchaseResult(false)
                client.endConnection()
            }
        }

        override fun onBillingServiceDisconnected() {
            client.endConnection()
        }
    }

    class SyncCallback(private val client: BillingClient) : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // A null list is skipped. Each purchased but unacknowledged item is sent to
            // BackgroundAPIService as a top-up intent.
            val purchases = client.queryPurchases(BillingClient.SkuType.INAPP).purchasesList
            if (purchases != null) {
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                            !purchase.isAcknowledged) {
                        Log.i("Billing Manager", "synchronizePurchase: found unacknowledged purchase: $purchase")
                        val intent = buildPurchaseIntent(purchase, true)
                        val context = TwinkleApplication.instance
                        context.startService(intent)
                    }
                }
            }

            client.endConnection()
        }

        override fun onBillingServiceDisconnected() {
            // nop
        }
    }
}
