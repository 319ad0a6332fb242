/*
 * Loads the user's profile from the local store, or from the server if none is stored, and lets
 * the screen change the profile's intent or sexuality. Each change stores a pending lambda, sets
 * loading to true and sends a single-field update with this view model as the callback. On success
 * the lambda is applied to the local profile and bound views are notified; on error the failure
 * goes to the error LiveData. Data-binding listeners are kept by a delegate observable that is
 * registered in init.
 */
package dorlalia.com.twinkle.viewmodel

import android.app.Application
import androidx.databinding.Observable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.TwinkleDataStore
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.model.Intent
import dorlalia.com.twinkle.model.MatchFilter
import dorlalia.com.twinkle.model.Sexuality
import dorlalia.com.twinkle.model.UserProfile

class GenderHelpViewModel(app: Application) : AndroidViewModel(app), ErrorSource, ApiCallback2<ApiResult>, BindableViewModel {
    private val observable: BaseNotifiableObservable = BaseNotifiableObservable()
    private val error: MutableLiveData<VolleyError> = MutableLiveData()
    private val loading: MutableLiveData<Boolean> = MutableLiveData()

    private var profile: UserProfile? = null

    /**
     * Loading starts as false so views show no progress before any request is made.
     */
    init {
        loading.setValue(false)
        registerObservable(this)
    }

    // Applied to the local profile once the server accepts the update
    private var pendingAction: (() -> Unit)? = null

    private fun setProfile(profile: UserProfile) {
        this.profile = profile
        notifyPropertyChanged(111)
    }

    /**
     * Runs when an observing lifecycle reaches ON_CREATE. A stored profile is used without a
     * network call.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun loadProfile() {
        val loadedProfile = TwinkleDataStore.loadUserProfile()
        if (loadedProfile == null) {
            APIClient.getMyProfile(object : ApiCallback2<UserProfile> {
                override fun onSuccess(response: UserProfile) {
                    // A failure to cache the fetched profile is ignored, so the profile is still
                    // shown.
                    try {
                        response.save()
                    } catch (ignored: Exception) {
                        // do nothing
                    }

                    setProfile(response)
                }

                override fun onError(error: VolleyError) {
                    getErrors().postValue(error)
                }
            })
        } else {
            setProfile(loadedProfile)
        }
    }

    fun changeIntent(to: Intent) {
        // Only the most recent pending lambda is kept, so if two updates overlap, only the later
        // change is applied on success.
        pendingAction = {
            profile!!.intent = to
        }

        (getApplication<Application>() as TwinkleApplication).logAnalyticsEvent("submit:" + "genderhelp-change-intent", "")
        loading.postValue(true)

        APIClient.updateProfileField(MatchFilter.Intent.jsonName, to.toString(), this)
    }

    fun changeSexuality(to: Sexuality) {
        pendingAction = {
            profile!!.sexuality = to
        }
        (getApplication<Application>() as TwinkleApplication).logAnalyticsEvent("submit:" + "genderhelp-change-sexuality", "")
        loading.postValue(true)

        APIClient.updateProfileField(MatchFilter.Sexuality.jsonName, to.toString(), this)
    }

    /**
     * Returns false while no profile is loaded, because the null-safe call compares null with
     * Friends.
     */
    fun isFriends(): Boolean {
        return profile?.intent == Intent.Friends
    }

    override fun getErrors(): MutableLiveData<VolleyError> {
        return error
    }


    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    fun getProfile(): UserProfile? {
        return profile
    }

    /**
     * The local profile changes only after the server accepts the update; bound views then re-read
     * it.
     */
    override fun onSuccess(response: ApiResult) {
        loading.postValue(false)
        pendingAction?.invoke()

        notifyPropertyChanged(111)
    }

    /**
     * The pending change is not applied, so the local profile keeps its previous value.
     */
    override fun onError(error: VolleyError) {
        loading.postValue(false)
        getErrors().postValue(error)
    }

    /**
     * Binding listeners are forwarded to the shared observable, which also delivers
     * notifyPropertyChanged calls.
     */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        observable.addOnPropertyChangedCallback(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        observable.removeOnPropertyChangedCallback(callback)
    }

    fun notifyPropertyChanged(propertyId: Int) {
        observable.notifyPropertyChanged(propertyId)
    }

    fun registerObservable(notifiableObservable: BindableViewModel) {
        observable.registerObservable(notifiableObservable)
    }
}
