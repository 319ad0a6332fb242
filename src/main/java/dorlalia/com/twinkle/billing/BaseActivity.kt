/*
 * Runs in-app credit purchases for every activity that extends the base class. A prompt dialog
 * loads the credit packs and launches the billing flow. Results come back through the
 * purchases-updated callback and are handed to a service, and a one-shot receiver waits for that
 * service's completion broadcast. `finishPurchase` then invokes the callback stored by
 * `promptCreditPurchase` once, clears the billing suppression and logs success events. A
 * process-wide set of order ids keeps a repeated update for the same order from being handed to
 * the service twice.
 */
package dorlalia.com.twinkle.billing

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.ArraySet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tenjin.android.TenjinSDK
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import dorlalia.com.twinkle.Config
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.isEmulator
import dorlalia.com.twinkle.makeToast
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.widget.CreditPackAdapter

/**
 * The activity is its own billing state and purchase listener, so the client built in onCreate
 * reports setup, disconnects and purchase results straight back to these overrides.
 */
abstract class BaseActivity : FragmentActivity(), BillingClientStateListener, PurchasesUpdatedListener {
    // Use the Builder method to create a billing client in this case with immediate activity context
    private lateinit var billingClient: BillingClient
    /**
     * Callback for the prompt in progress; finishPurchase calls it at most once and then clears
     * it, and a new prompt overwrites it.
     */
    private var pendingCallback: ((Boolean) -> Unit)? = null
    /**
     * Completion receiver that is registered while a purchase is being handed to the service; it
     * is null otherwise, so onDestroy knows whether to unregister it.
     */
    private var purchaseReceiver: BroadcastReceiver? = null
    /**
     * Subclasses set this flag; its value is passed unchanged into the purchase intent.
     */
    protected var purchaseFlag = false

    /**
     * Returns true only for OK. Unavailable billing and already-owned items show a dialog (skipped
     * once the activity is destroyed), user cancel is silent, and any other code toasts
     * genericMessage; each non-OK code returns false.
     */
    private fun checkBillingResponse(responseCode: Int, genericMessage: Int): Boolean {
        when (responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                val dialog = SimpleDialogFragment()
                dialog.messageResId = R.string.message_purchases_not_supported
                dialog.positiveButtonResId = android.R.string.ok
                if (!isDestroyed) {
                    dialog.show(supportFragmentManager, "GlobalUI billing error")
                }
                return false
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                val dialog = SimpleDialogFragment()
                dialog.messageResId = R.string.message_purchase_already_owned
                dialog.positiveButtonResId = android.R.string.ok
                if (!isDestroyed) {
                    dialog.show(supportFragmentManager, "GlobalUI billing error")
                }
                return false
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> return false
            BillingClient.BillingResponseCode.OK -> return true
            else -> {
                makeToast(this, genericMessage, 0).show()
                return false
            }
        }
    }

    /**
     * Retries the connection after 3000 ms on the Timer's background thread, unless the activity
     * is finishing by then.
     */
    override fun onBillingServiceDisconnected() = Timer().schedule(object : TimerTask() {
        override fun run() {
            if (!isFinishing) {
                billingClient.startConnection(this@BaseActivity)
            }
        }
    }, 3000)

    override fun onBillingSetupFinished(billingResult: BillingResult) {
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A failed or cancelled flow ends the pending request with false; when the code is OK,
        // finishPurchase is left to the completion receiver.
        if (!checkBillingResponse(billingResult.responseCode, R.string.message_purchase_failed)) {
            finishPurchase(false)
            return
        }
        if (purchases != null) {
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val orderId = purchase.orderId
                    // Skipping known order ids means a repeated update for the same order starts
                    // the service only once per process.
                    if (!isOrderProcessed(orderId)) {
                        recordCompletedPurchase(purchase)
                    }
                }
            }
        }
        // Pending purchases are not recorded; the user is only told that payment is still pending.
        if (purchases?.any { it.purchaseState == Purchase.PurchaseState.PENDING } == true) {
            val dialog = SimpleDialogFragment()
            dialog.titleResId = R.string.pending_payment_short
            dialog.messageResId = R.string.pending_payment_explanation
            dialog.positiveButtonResId = android.R.string.ok
            dialog.show(supportFragmentManager, "purchase pending payment")
        }
    }

    private fun recordCompletedPurchase(purchase: Purchase) {
        FirebaseCrashlytics.getInstance().log("BSA recordCompletedPurchase")
        // Marked before the service starts, so a second update arriving meanwhile is already
        // filtered out.
        markOrderProcessed(purchase.orderId)
        (applicationContext as TwinkleApplication).logAnalyticsEvent("submit:product-purchase", "Product Dialog Purchase Completed")
        val bindService = BillingManager.buildPurchaseIntent(purchase, purchaseFlag)
        // Reads the "@success@" extra (false if absent), finishes the purchase and unregisters
        // itself so it fires only once.
        purchaseReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                finishPurchase(intent.getBooleanExtra("@success@", false))
                unregisterReceiver(this)
                purchaseReceiver = null
            }
        }
        val intentFilter = IntentFilter(Global.purchaseCompleteAction)
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT)
        // Registered before startService so the completion broadcast cannot arrive before anyone
        // is listening.
        registerReceiver(purchaseReceiver, intentFilter)
        startService(bindService)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        // Setup result arrives in onBillingSetupFinished; a lost connection is retried by
        // onBillingServiceDisconnected.
        billingClient.startConnection(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        billingClient.endConnection()
        // Drops a receiver still waiting on the service, so no result is delivered to a destroyed
        // activity.
        purchaseReceiver?.let {
            unregisterReceiver(it)
            purchaseReceiver = null
        }
    }

    /**
     * Called on every ending path: cancel, failed query, failed flow, missing item and service
     * completion. Clearing the suppression lets the next prompt start.
     */
    open fun finishPurchase(success: Boolean) {
        pendingCallback?.invoke(success)
        pendingCallback = null
        BillingManager.clearSuppression()
        // Attribution events go out only on success.
        if(success) {
            TenjinSDK.getInstance(this, Global.apiKey).eventWithName("purchase-credits")
            AppsFlyerLib.getInstance().logEvent(this, "purchase-credits", null)
        }
    }

    class CreditPromptDialogFragment: SimpleDialogFragment() {
        override fun createDelegate(): DialogEventListener {
            // The cast requires the hosting activity to be a BaseActivity.
            return PurchaseDialogListener(requireActivity() as BaseActivity)
        }
        /**
         * Dialog flow: builder setup creates the adapter, start wires the header and buttons, the
         * positive button queries SKUs, the response fills the adapter, and an item click launches
         * the billing flow.
         */
        class PurchaseDialogListener(val act: BaseActivity)
                : DialogEventListener, SkuDetailsResponseListener {
            private lateinit var dialog: AlertDialog
            /**
             * Set when the SKU response arrives, so queryPurchaseSkus skips the spinner if the
             * answer has already come back.
             */
            private var responded = false
            lateinit var messageView: View
            lateinit var dialogAdapter: CreditPackAdapter
            private var progressBar: ProgressBar? = null


            private fun removeProgressHeader(dialog: AlertDialog) {
                dialog.listView.removeHeaderView(progressBar)
            }

            private fun addProgressHeader(dialog: AlertDialog) {
                // Spinner with 30dp of vertical padding that takes the message header's place
                // while packs load; added as a header that cannot be selected.
                progressBar = ProgressBar(dialog.context).apply {
                    val r = dialog.context.resources
                    val padding = GlobalUi.dpToPx(30f, r).toInt()
                    setPadding(0, padding, 0, padding)
                }
                dialog.listView.removeHeaderView(messageView)
                dialog.listView.addHeaderView(progressBar, null, false)
            }

            override fun onDialogStart(dlog: SimpleDialogFragment) {
                dialog = dlog.dialog as AlertDialog
                val listView = dialog.listView
                // The position is logged and checked against the adapter count; a click past the
                // last pack is recorded as an exception and ignored.
                listView.setOnItemClickListener { _, _, which, _ ->
                    (act.applicationContext as TwinkleApplication).apply {
                        val bundle = Bundle()
                        bundle.putInt("index", which)
                        logAnalyticsEvent("click:product-purchase", "Product Dialog Click Purchase", bundle)
                    }
                    FirebaseCrashlytics.getInstance().log("BSA.simpleDialogStarted: which=$which, count=${dialogAdapter.count}")
                    if(which >= dialogAdapter.count) {
                        FirebaseCrashlytics.getInstance().recordException(IndexOutOfBoundsException())
                        return@setOnItemClickListener
                    }
                    act.purchaseProduct(dialogAdapter, which)
                    // Dismissing here does not finish the purchase; the billing result does.
                    dialog.dismiss()
                }
                messageView = LayoutInflater.from(dialog.context)
                        .inflate(R.layout.billing_message, dialog.listView, false)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .let { it.setOnClickListener { queryPurchaseSkus(it, dialog)}}
                // With "noprompt" the message is skipped and packs load at once, as if the user
                // had pressed yes.
                if (dlog.arguments!!.getBoolean("noprompt")) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).callOnClick()
                    return
                }
                val prompt = act.getString(dlog.arguments!!.getInt("prompt"))
                // A missing profile counts as 0 credits; the count picks the plural form and is
                // also the first format argument.
                val credits = SessionManager.getProfile()?.credits ?: 0
                (messageView as TextView).text = act.resources.getQuantityString(R.plurals.credit_prompt_message,
                        credits, credits, prompt)
                dialog.listView.addHeaderView(messageView, null, false)

                // Animates the list's parent as headers swap and packs appear.
                LayoutTransition().apply {
                    enableTransitionType(LayoutTransition.CHANGING)
                    (dialog.listView.parent as ViewGroup).layoutTransition = this
                }
            }

            /**
             * Runs on both success and failure, so the spinner is always removed first; a failure
             * dismisses the dialog and ends the request with false.
             */
            override fun onSkuDetailsResponse(billingResult: BillingResult, details: List<SkuDetails>?) {
                responded = true
                removeProgressHeader(dialog)
                if (!act.checkBillingResponse(billingResult.responseCode, R.string.purchase_error_sku)) {
                    dialog.dismiss()
                    act.finishPurchase(false)
                    return
                }
                // On OK the list must be non-null; it becomes the adapter's rows.
                dialogAdapter.setSkuDetails(details!!)
            }

            fun queryPurchaseSkus(btn: View, dialog: AlertDialog) {
                (act.applicationContext as TwinkleApplication).apply {
                    logAnalyticsEvent("click:prompt-buycredits", "Credit Incentivization Prompt Click Yes")
                }
                val skuDetailsParams = SkuDetailsParams.newBuilder()
                        .setSkusList(listOf("creditpkg.sm", "creditpkg.md", "creditpkg.lg"))
                        .setType(BillingClient.SkuType.INAPP).build()
                act.billingClient.querySkuDetailsAsync(skuDetailsParams, this)
                // Both buttons collapse to zero height, which leaves the pack list as the only way
                // to go on.
                btn.layoutParams.height = 0
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).layoutParams.height = 0
                btn.parent.requestLayout()
                if (!responded) {
                    addProgressHeader(dialog)
                }
            }

            override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
                // The positive button is not handled here because onDialogStart replaces its
                // listener; cancel and earn-free both end the request with false and log different
                // events.
                when (which) {
                    DialogInterface.BUTTON_NEGATIVE -> {
                        (act.applicationContext as TwinkleApplication).logAnalyticsEvent("cancel-purchase", "Product Dialog Cancel Purchase")
                        act.finishPurchase(false)
                    }
                    DialogInterface.BUTTON_NEUTRAL -> {
                        (act.applicationContext as TwinkleApplication).logAnalyticsEvent("click:prompt-earncredits", "Credit Incentivization Prompt Click Earn Free")
                        act.finishPurchase(false)
                    }
                }
            }

            override fun onDialogBuilderSetup(builder: AlertDialog.Builder) {
                with(builder) {
                    setTitle(R.string.buycredits_dialog_title)
                    dialogAdapter = CreditPackAdapter()
                    setAdapter(dialogAdapter, null)
                }
            }

            /**
             * Cancel by back press also ends the request with false, so the caller's callback is
             * still called.
             */
            override fun onDialogCancel(dlog: SimpleDialogFragment) {
                (act.applicationContext as TwinkleApplication).logAnalyticsEvent("cancel-purchase", "Product Dialog Cancel Purchase")
                act.finishPurchase(false)
            }
        }
    }

    fun promptCreditPurchase(prompt: Int, callback: (purchased: Boolean) -> Unit, noPrompt: Boolean = false) {
        "BSA.promptCreditPurchase: prompt=${getString(prompt)}".apply {
            FirebaseCrashlytics.getInstance().log(this)
        }
        // Only logged; the prompt still goes ahead.
        if (!(applicationContext as TwinkleApplication).hasForegroundActivity) {
            Log.e("BSA", "promptCreditPurchase called while app not active")
        }
        // While a flow is running a second prompt is refused; its callback is not stored and so is
        // never called.
        if(BillingManager.isSuppressed) {
            SimpleDialogFragment().apply {
                messageResId = R.string.message_purchase_already_in_progress
                positiveButtonResId = android.R.string.ok
            }.show(supportFragmentManager, "billing in progress")
            (applicationContext as TwinkleApplication).logAnalyticsEvent("credit-purch-inprogress", "Credit Purchase In Progress")
            return
        }
        (applicationContext as TwinkleApplication).logAnalyticsEvent("prompt-buycredits", "Credit Incentivization Prompt")
        pendingCallback = callback
        // On an emulator a fake purchase is recorded instead of launching the billing flow
        if(isEmulator()) {
            // The random order id gives each fake purchase a new id.
            val nextInt = Random().nextInt()
            val source = "{\"productId\":\"creditpkg.sm\",\"orderId\":\"fakeorderid-$nextInt\",  \"packageName\":\"dorlalia.com.twinkle.two\"}"
            recordCompletedPurchase(Purchase(source, "fake-signature"))
            return
        }
        CreditPromptDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean("noprompt", noPrompt)
                putInt("prompt", prompt)
            }
            // The neutral earn-credits button appears only when surveys are on and the prompt is
            // shown.
            positiveButtonResId = R.string.buycredits_yes
            negativeButtonResId = android.R.string.cancel
            if(Config.isShowSurveys && !noPrompt) {
                neutralButtonResId = R.string.gimmecredits_yes
            }
            // Touching outside cannot dismiss the dialog, so the request only ends through a
            // button, back press or purchase.
            cancelableOnTouchOutside = false
        }.show(supportFragmentManager, "credit incentivization")
    }

    fun purchaseProduct(adapter: CreditPackAdapter, which: Int) {
        // A missing item ends the request with false and launches nothing.
        val skuDetails = adapter.getItem(which) ?: return finishPurchase(false)
        // Suppression lasts until finishPurchase clears it; the launch requires a signed-in user,
        // and the reversed uid is sent as the account id.
        BillingManager.suppress()
        val billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(FirebaseAuth.getInstance().currentUser!!.uid.reversed()).build()
        billingClient.launchBillingFlow(this, billingFlowParams)
    }

    companion object Defaults {
        /**
         * Shared by all activities for the life of the process; adding a duplicate id changes
         * nothing.
         */
        private val processedOrderIds: MutableSet<String>

        init {
            // ArraySet is used from API 23, where it exists, and HashSet below.
            processedOrderIds = if(Build.VERSION.SDK_INT >= 23) ArraySet<String>() else HashSet<String>()
        }
        fun isOrderProcessed(orderID: String) = processedOrderIds.contains(orderID)
        fun markOrderProcessed(orderID: String) {
            processedOrderIds.add(orderID)
        }
    }
}
