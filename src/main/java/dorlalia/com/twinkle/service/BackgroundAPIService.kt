/*
 * Runs server calls off the main thread as an IntentService. Callers build an intent with
 * newIntent, which stores an APIMethod name; onHandleIntent parses that name and sends the intent
 * to a purchase, invite, feature-activation or location handler. Failed purchase and invite calls
 * go through scheduleRetry, which raises a tries counter on the same intent and sends it back to
 * this service through an AlarmManager alarm. Purchase outcomes are reported through
 * BillingManager, feature-activation errors appear as a tagged notification, and location requests
 * are handed to LocationUpdateCallback.
 */
package dorlalia.com.twinkle.service

import android.app.AlarmManager
import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dorlalia.com.twinkle.ColumbiaActivity
import dorlalia.com.twinkle.CreditsActivity
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.LocationManager2
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.FeatureActivation
import dorlalia.com.twinkle.api.KlaxonServerError
import dorlalia.com.twinkle.api.PremiumFeatureActivator
import dorlalia.com.twinkle.billing.BillingManager
import dorlalia.com.twinkle.isEmulator
import dorlalia.com.twinkle.makeTintedToast
import dorlalia.com.twinkle.util.buildNotification

//Service for executing API calls in the background
class BackgroundAPIService (private val serviceTag: String = "BackgroundAPIService") : IntentService
    (serviceTag) {

    companion object IntentFactory {
        /**
         * Gives each retry PendingIntent its own request code, so a new alarm does not replace a
         * pending one whose intent compares equal.
         */
        private var requestCounter = 0

        /**
         * The name stored here is read back with APIMethod.valueOf in onHandleIntent and
         * scheduleRetry, so it must match an enum constant exactly.
         */
        fun newIntent(ctx: Context, method: APIMethod) : Intent {
            val intent = Intent(ctx, BackgroundAPIService::class.java)
            intent.putExtra("@apimeth@", method.name)
            return intent
        }
    }

    init {
        //Have undelivered Intents redelivered if this process is killed
        setIntentRedelivery(true)
    }

    override fun onHandleIntent(intent: Intent?) {
        // Intents arrive one at a time on the IntentService worker thread. A missing intent or
        // extra yields null, while valueOf throws if the extra names no APIMethod constant.
        val apiMethod = intent?.getStringExtra("@apimeth@")?.let{APIMethod.valueOf(it)}
        when (apiMethod) {
            null -> {
                val ex = Exception("BackgroundAPIService: got null intent")
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
            APIMethod.PURCHASE_CREDITS -> {
                handlePurchase(intent!!)
            }
            APIMethod.RECORD_INVITES -> {
                handleRecordInvites(intent!!)
            }
            APIMethod.ACTIVATE_PREMIUM_FEATURE -> {
                handleFeatureActivation(intent!!)
            }
            APIMethod.UPDATE_LOCATION -> {
                requestLocation(intent!!)
            }
            else -> {
                // Reached for any APIMethod constant other than the four handled above.
                Log.e(BackgroundServiceIdentifier.getIdentifier(), "Unexpected API method")
                val ex = Exception("BackgroundAPIService: intent has no API method")
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    private fun scheduleRetry(intent: Intent) {
        val alarmMan = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The count is 0 when the extra is absent, so the first failure gives retries = 1.
        val retries = intent.getIntExtra("tries", 0) + 1
        val strAct = intent.getStringExtra("@apimeth@")
        val action = strAct?.let { APIMethod.valueOf(it) }
        val msg = "${BackgroundServiceIdentifier.getIdentifier()} " +
                "retryIntent: API method=$action tries=$retries"


        FirebaseCrashlytics.getInstance().log(msg)

        // After nine rescheduled attempts, the tenth failure is only logged and nothing more is
        // scheduled.
        if (retries >= 10) {
            return
        }

        intent.putExtra("tries", retries)
        // Marks the intent as a retry, and handlePurchase passes this flag on to consumePurchase.
        intent.putExtra("@topup@", true)

        val pendingIntent = PendingIntent.getService(this, requestCounter++, intent, 0)
        val delay: Int

        // Retries 1 to 5 wait 10 s and retries 6 to 9 wait 20 s, so the nine retries add up to 50
        // + 80 = 130 s of delay.
        if (retries in 1..5) {
            delay = 10 * 1000
        } else {
            delay = 20 * 1000
        }
        // ELAPSED_REALTIME counts time since boot, including sleep, but does not wake the device,
        // so a retry that falls due during sleep fires at the next wake.
        alarmMan.set(AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + delay, pendingIntent)
    }

    private fun handleRecordInvites(intent: Intent) {

        val contentList = arrayOf<String>()

        val result = APIClient.submitInvites(contentList)
        if (!result) {
            Log.e(BackgroundServiceIdentifier.getIdentifier(), "server failed save invites")
            FirebaseCrashlytics.getInstance().log("BackgroundAPIService: RECORD_INVITES failed")
            scheduleRetry(intent)
        }
    }

    private fun reportPurchaseResult(success: Boolean) {
        BillingManager.broadcastPurchaseResult(success)
    }

    private fun showToast(text: String) {
        makeTintedToast(TwinkleApplication.instance, text, Toast.LENGTH_LONG).show()
    }

    private fun handlePurchase(intent: Intent) {
        // All four purchase extras must be present; a missing one throws here before any server
        // call is made.
        val sku = intent.getStringExtra("@sku@")!!
        val token = intent.getStringExtra("@iaptok@")!!
        val signature = intent.getStringExtra("@iapsig@")!!
        val purchaseMap = intent.getStringExtra("@iapjson@")!!

        val purchaseIdx = Global.creditPackageIndex(sku)
        // -1 means Global has no credit package index for this SKU. The purchase is then reported
        // as failed without contacting the server.
        if (purchaseIdx == -1) {
            reportPurchaseResult(false)
            return
        }

        val result = APIClient.verifyPurchase(token, purchaseIdx, purchaseMap, signature)
        if (result) {
            Log.i(BackgroundServiceIdentifier.getIdentifier(), "server confirmed purchase")

            if (isEmulator()) {
                //On an emulator, report success without consuming the purchase
                reportPurchaseResult(true)
                return
            }

            // On a device, success is not reported here; the verified purchase is handed to
            // BillingManager.consumePurchase together with the retry flag.
            BillingManager.consumePurchase(token, purchaseIdx, intent.getBooleanExtra("@topup@",
                false))
        } else {
            Log.e(BackgroundServiceIdentifier.getIdentifier(), "server failed purchase")
            FirebaseCrashlytics.getInstance().log("BackgroundAPIService: PURCHASE_CREDITS failed")
            // A retry is scheduled and failure is reported at once, so a purchase reported as
            // failed may still be verified later by the retried intent.
            scheduleRetry(intent)
            val text = this.getString(R.string.purchase_api_difficulty)
            // Toasts need a Looper thread and this code runs on the service worker thread, so the
            // toast is posted to the main looper.
            Handler(Looper.getMainLooper()).post {showToast(text)}
            reportPurchaseResult(false)
        }
    }

    private fun requestLocation(intent: Intent) {
        val locationUpdateCallback = LocationUpdateCallback()
        LocationManager2.requestCurrentLocation(TwinkleApplication.instance,
            locationUpdateCallback)
    }

    private fun handleFeatureActivation(intent: Intent) {
        // A missing extra ends the call with no API request and no notification.
        val activation =
            intent.getSerializableExtra("@featureact@") as FeatureActivation?

        if (activation == null) {
            return
        }

        val activator = PremiumFeatureActivator(activation)
        // The tag keeps error notifications for the two features apart. Any other feature returns
        // before the API call.
        val notificationTag = when (activator.feature) {
            FeatureActivation.Travel -> "travel_expiring"
            FeatureActivation.ProfileActivity -> "msgact_expiring"
            else -> return
        }
        APIClient.purchaseFeature (
            activator,
            object : ApiCallback2<ApiResult> {
                override fun onError(error: VolleyError) {
                    // Holds the string resource ids for title and message. A KlaxonServerError
                    // whose code is not_enough_credits swaps in a different pair.
                    var titleIds = Pair(2131886734, 2131886733)

                    if (error is KlaxonServerError) {
                        val se = error as KlaxonServerError
                        if (se.code == "not_enough_credits") {
                            titleIds = Pair(2131886671,
                                2131886735)
                        }
                    }

                    val title = getString(titleIds.first)
                    val msg = getString(titleIds.second)

                    val creditsIntent =
                        Intent(this@BackgroundAPIService, CreditsActivity::class.java)
                    val notifIntent =
                        Intent(this@BackgroundAPIService, ColumbiaActivity::class.java)
                    notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_TASK_ON_HOME)
                    // Tapping opens ColumbiaActivity with a CreditsActivity intent in its
                    // @destination extra.
                    notifIntent.putParcelableArrayListExtra("@destination",
                        arrayListOf(creditsIntent))
                    notifIntent.data = Uri.parse("twinkle:acctinfo:travelexpsoon")
                    // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent with request
                    // code 1005, so the newest extras are the ones used.
                    val pi = PendingIntent.getActivity(this@BackgroundAPIService,
                        1005, notifIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT)

                    val notification = this@BackgroundAPIService.buildNotification(title, msg,
                        onTap = pi)
                    // The tag and id 5 together identify this notification, which onSuccess
                    // cancels when a later activation of the same feature succeeds.
                    NotificationManagerCompat.from(this@BackgroundAPIService)
                        .notify(notificationTag, 5, notification)
                }

                override fun onSuccess(result: ApiResult) {
                    NotificationManagerCompat.from(this@BackgroundAPIService).cancel(notificationTag,
                        5)
                }

            }
        )
    }
}
