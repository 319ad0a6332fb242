/*
 * Loads credit usage whenever a lifecycle it observes starts, and turns the response into two
 * expiry streams: one for the profile-activity pass and one for travel. APIClient.getCreditUsage
 * gets this object as its callback. onSuccess stores the raw JsonObject in userData and posts each
 * feature's expires, while onError forwards the VolleyError to the error LiveData.
 */
package dorlalia.com.twinkle.viewmodel

import android.app.Application

import androidx.databinding.Observable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject

import dorlalia.com.twinkle.Account
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.FeatureActivation

class PremiumViewModel(app: Application) : AndroidViewModel(app), ErrorSource, ApiCallback2<JsonObject>,
    BindableViewModel {
    /**
     * Read fresh from SessionManager on every access; the !! throws if no profile is loaded.
     */
    val account: Account
        get() = SessionManager.getProfile()!!
    private val propertyObservable = BaseNotifiableObservable()
    private val errorLiveData = MutableLiveData<VolleyError>()
    override fun getErrors() = errorLiveData

    override fun onError(error: VolleyError) = getErrors().postValue(error)

    /**
     * Both start at 0 and are only posted non-null values, so observers never see null.
     */
    val passExpiresLiveData = MutableLiveData<Long>().also { it.setValue(0L) }
    val travelExpiresLiveData = MutableLiveData<Long>().also { it.setValue(0L) }

    init {
        addObservable(this)
    }

    /**
     * Runs only when this object is registered as an observer of a Lifecycle, each time that
     * lifecycle reaches ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun refreshPremiumStatus() {
        APIClient.getCreditUsage(this)
    }

    var userData: JsonObject? = null
        private set

    /**
     * A missing feature object or missing expires yields 0 for that stream, e.g. a response with
     * only the travel object posts 0 for the pass and the real travel expiry.
     */
    override fun onSuccess(obj: JsonObject) {
        userData = obj
        passExpiresLiveData.postValue(userData?.let { data ->
            data.obj(FeatureActivation.ProfileActivity.key)?.long("expires") ?: 0L
        } ?: 0L)

        travelExpiresLiveData.postValue(userData?.let { data ->
            data.obj(FeatureActivation.Travel.key)?.long("expires") ?: 0L
        } ?: 0L)
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback)
        = propertyObservable.addOnPropertyChangedCallback(callback)

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback)
        = propertyObservable.removeOnPropertyChangedCallback(callback)

    fun addObservable(notifiableObservable: BindableViewModel)
        = propertyObservable.registerObservable(notifiableObservable)
}
