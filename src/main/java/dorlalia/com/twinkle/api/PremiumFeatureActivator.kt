/*
 * Callback for activating a premium feature. Its code is the credit cost of the feature's credit
 * action, and its response hook falls back to the interface's no-op default.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject

class PremiumFeatureActivator(val feature: FeatureActivation) : ApiCallback {
    override val code: Short
        get() = feature.creditAction.cost
    override val method: APIMethod
        get() = APIMethod.ACTIVATE_PREMIUM_FEATURE

    override fun onResponse(responseObj: JsonObject){
        super.onResponse(responseObj)
    }

    val featureName: String
        get() = feature.featureName
}
