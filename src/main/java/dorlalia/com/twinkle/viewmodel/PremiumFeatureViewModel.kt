/*
 * Drives activation of one premium feature chosen by featureInfo, which is lateinit and must be
 * set before any activation or text method runs. activateSelectedFeature routes the feature to a
 * per-feature method, and both of those funnel into activateFeature. activateFeature hands the
 * current expiry from userData to FeatureActivator together with a callback that toggles
 * loadingLiveData, reports errors and replaces userData. featureExpires mirrors that expiry in
 * epoch seconds, and the status and text getters compare it with System.currentTimeMillis() /
 * 1000; it starts at 0 and is only ever posted a non-null value.
 */
package dorlalia.com.twinkle.viewmodel

import android.app.Application
import android.content.Context
import android.text.SpannableString

import androidx.databinding.Observable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject

import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.FeatureActivation
import dorlalia.com.twinkle.model.PremiumFeatureInfo
import dorlalia.com.twinkle.util.FeatureActivator

class PremiumFeatureViewModel(app: Application) : AndroidViewModel(app), ErrorSource, BindableViewModel {
    private val propertyObservable = BaseNotifiableObservable()
    private val errorLiveData: MutableLiveData<VolleyError> = MutableLiveData<VolleyError>()

    /**
     * Assigning this posts a fresh featureExpires, read from the top-level "expires" field of the
     * new object, or 0 when the object is null or lacks that field.
     */
    var userData: JsonObject? = null
        set(data) {
            field = data
            updateExpires()
        }

    lateinit var featureInfo: PremiumFeatureInfo
    /**
     * Starts at 0, so the !! reads below hold before any data arrives; 0 counts as expired against
     * any current time.
     */
    val featureExpires: MutableLiveData<Long> = MutableLiveData<Long>().apply {
        setValue(0L)
    }

    /**
     * Posted instead of activating when travel is not active, for an observer to handle.
     */
    val confirmationLiveData: MutableLiveData<Unit> = MutableLiveData<Unit>()
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        setValue(false)
    }

    fun activate() {
        activateSelectedFeature(false)
    }

    private fun activateFeature(
        skipConfirmation: Boolean,
        trackAction: String,
        trackLabel: String,
        featureActivation: FeatureActivation,
        userDataKey: String,
        dialogID: Int,
        onSuccess: ((ApiResult) -> Unit)? = null
    ) {
        // The current expiry comes from the feature's own sub-object of userData under
        // userDataKey, falling back to 0 when userData, that sub-object or its "expires" is
        // missing; the first lambda posts loading true, and each callback path posts it back to
        // false.
        FeatureActivator(featureActivation).activate(
            skipConfirmation, trackAction, trackLabel, (userData?.let { it.obj(userDataKey) })?.let { it.long("expires") }
                ?: 0L, dialogID,
            { loadingLiveData.postValue(true) },
            object : ApiCallback2<ApiResult> {
                override fun onError(error: VolleyError) {
                    loadingLiveData.postValue(false)
                    getErrors().postValue(error)
                }

                // Runs the caller's extra step first, while userData and featureExpires still hold
                // their pre-activation values. It then swaps in the response and, when that
                // carries a top-level expires, copies it into the feature's sub-object so
                // activateFeature reads the new expiry next time.
                override fun onSuccess(response: ApiResult) {
                    loadingLiveData.postValue(false)
                    onSuccess?.invoke(response)
                    userData = response.response
                    updateExpires()

                    val expires = response.response.long("expires")
                    if (expires != null) {
                        userData?.let { balance ->
                            balance.obj(userDataKey)?.put("expires", expires)
                        }
                        updateExpires()
                    }
                }
            }
        )
    }

    /**
     * postValue applies on the main thread later, so featureExpires.value read right after this
     * call may still hold the old value.
     */
    private fun updateExpires() {
        featureExpires.postValue(userData?.let { it.long("expires") } ?: 0L)
    }

    /**
     * Only ProfileActivity and Travel are handled; any other feature does nothing.
     */
    fun activateSelectedFeature(skipConfirmation: Boolean) {
        when (featureInfo.feature) {
            FeatureActivation.ProfileActivity -> {
                activateMessagingActivity(skipConfirmation)
            }
            FeatureActivation.Travel -> {
                activateTravel(skipConfirmation)
            }
            else -> {
            }
        }
    }

    /**
     * Uses dialog id 28 and tracking "profact". After a successful activation that returns an
     * expiry, it clears the request queue's whole cache if the pass had already expired beforehand
     * (e.g. featureExpires 0), so later requests are not answered from cached responses.
     */
    fun activateMessagingActivity(skipConfirmation: Boolean) {
        activateFeature(skipConfirmation, "profact", "Profile Activity", featureInfo.feature,
            featureInfo.feature.key, 28, { response ->
                val expires: Long? = response.response.long("expires")
                if (expires != null) {
                    // featureExpires still holds the value from before this activation
                    if (featureExpires.value!! < System.currentTimeMillis() / 1000) TwinkleApplication.instance.requestQueue.cache.clear()
                }
            }
        )
    }

    /**
     * Only reaches activateFeature when the pass is still active, meaning its expiry is strictly
     * after now. At or before now, e.g. the initial 0, it posts confirmationLiveData and returns
     * without consulting skipConfirmation.
     */
    fun activateTravel(skipConfirmation: Boolean) {
        // an inactive travel pass is confirmed by the observer first
        if (featureExpires.value!! <= System.currentTimeMillis() / 1000) {
            confirmationLiveData.postValue(Unit)
            return
        }
        activateFeature(skipConfirmation, "travel", "Travel", featureInfo.feature, featureInfo.feature.key, 50)
    }

    /**
     * Only Travel can report the expired message; any other feature gets the active status
     * resource even when featureExpires is in the past.
     */
    fun getFeatureStatusRes(): Int = if (featureInfo.feature == FeatureActivation.Travel && featureExpires.value!! < System.currentTimeMillis() / 1000) {
        R.string.msg_travel_expired
    } else {
        R.string.msg_premium_status_active
    }

    /**
     * Remaining time is expiry minus now in seconds, e.g. an expiry 1000 seconds after now passes
     * 1000 to formatDuration; an expiry equal to now counts as active with 0 remaining.
     */
    fun getStatusText(ctx: Context): String = if (featureExpires.value!! < System.currentTimeMillis() / 1000) {
        ctx.getString(R.string.feature_inactive)
    } else {
        ctx.getString(R.string.feature_active, ctx.getString(R.string.pass_expires,
            GlobalUi.formatDuration(featureExpires.value!! - System.currentTimeMillis() / 1000, ctx.resources)))
    }

    /**
     * The cost string gets creditAction.cost formatted in, and "*" is handed to
     * imagePlaceholderSpan along with the small coin drawable.
     */
    fun getCostText(ctx: Context): SpannableString {
        val creditAction = featureInfo.feature.creditAction
        return GlobalUi.imagePlaceholderSpan(ctx.resources.getString(R.string.feature_cost, creditAction.cost), R.drawable.ic_twinkle_coin_small_vec, ctx, "*")
    }

    /**
     * Registers this view model with propertyObservable, which also holds the property-changed
     * callbacks added below.
     */
    init {
        addObservable(this)
    }

    fun addObservable(notifiableObservable: BindableViewModel) = propertyObservable.registerObservable(notifiableObservable)

    override fun getErrors() = errorLiveData
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) = propertyObservable.addOnPropertyChangedCallback(callback)
    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) = propertyObservable.removeOnPropertyChangedCallback(callback)
}
