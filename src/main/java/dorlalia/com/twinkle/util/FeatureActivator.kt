/*
 * Drives the purchase of a premium feature, starting by logging the click. It then checks the
 * user's credits for the feature's credit action, and with too few credits it posts a CreditInfo
 * event instead of buying. With enough credits and no confirmation, it posts a yes/no dialog on
 * the event bus, worded differently when expirySeconds shows the feature is still active. With
 * confirmation, it runs onAPICall and sends the purchase through APIClient, which reports to
 * responseHandler. The given requestId is copied onto either dialog.
 */
package dorlalia.com.twinkle.util

import java.util.concurrent.TimeUnit
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.FeatureActivation
import dorlalia.com.twinkle.api.PremiumFeatureActivator

class FeatureActivator(private val feature: FeatureActivation) {

  fun activate(confirmed: Boolean, trackAction: String, trackLabel: String, expirySeconds: Long?,
               requestId: Int,
               onAPICall: () -> Unit,
               responseHandler: ApiCallback2<ApiResult>) {
    val app: TwinkleApplication = TwinkleApplication.instance
    app.logAnalyticsEvent("click:purchase:$trackAction", "Purchase $trackLabel Click")
    if (SessionManager.getProfile() == null)
      com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("CreditsActivity: activateFeature: User.account = null")
    if (SessionManager.getProfile()!!.hasCreditsForAction(feature.creditAction)) {
      // expirySeconds is an epoch time in seconds, so it is scaled to milliseconds before it is
      // compared with the clock. A null or past expiry falls through to the plain confirmation.
      if (!confirmed && expirySeconds != null && (expirySeconds*1000) > System.currentTimeMillis()) {
        // feature is still active: ask for confirmation, showing the days left
        val daysLeft = Math.round((expirySeconds - System.currentTimeMillis() / 1000).toFloat() / TimeUnit.DAYS.toSeconds(1))
        val dialog = SimpleDialogFragment()
        val quantityString = app.resources.getQuantityString(R.plurals.days, daysLeft, daysLeft)
        dialog.message = app.resources.getString(R.string.premium_exists, quantityString)
        dialog.positiveButtonResId = R.string.yes
        dialog.negativeButtonResId = R.string.no
        dialog.requestId = requestId
        app.eventBus.post(DialogHolder(dialog))
      } else if (!confirmed) {
        val dialog = SimpleDialogFragment()
        dialog.message = app.resources.getString(R.string.single_promotion_message, feature.creditAction.cost)
        dialog.positiveButtonResId = R.string.yes
        dialog.negativeButtonResId = R.string.no
        dialog.requestId = requestId
        app.eventBus.post(DialogHolder(dialog))
      } else {
        onAPICall.invoke()
        app.logAnalyticsEvent("purchase:$trackAction", "Purchase $trackLabel")
        val f = PremiumFeatureActivator(feature)
        APIClient.purchaseFeature(f, responseHandler)
      }
    } else
      app.eventBus.post(CreditInfo(feature.creditAction))
  }
}
