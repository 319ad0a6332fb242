package dorlalia.com.twinkle.viewmodel

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.android.volley.VolleyError

import dorlalia.com.twinkle.TwinkleDataStore
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.model.EnumUtils
import dorlalia.com.twinkle.model.PhotoVerification

/**
 * The verification photo of PhotoVerificationActivity: sends it to /myprofile/photos/verify and
 * holds the verification state, which the stored profile also keeps (the "verifyphoto" push
 * updates it there).
 */
class PhotoVerificationViewModel(app: Application, verification: PhotoVerification) : AndroidViewModel(app),
    ErrorSource, LifecycleObserver {

    private val errorData = MutableLiveData<VolleyError>()
    /**
     * True only between ON_CREATE and ON_DESTROY. Replies outside that window are dropped.
     */
    private var active = false

    val verificationLiveData = MutableLiveData<PhotoVerification>().apply { value = verification }

    /** True while the verification photo is being sent. */
    val addPhotoLiveData = MutableLiveData<Boolean>().apply { value = false }

    override fun getErrors() = errorData

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        active = true
    }

    /**
     * The stored profile may have changed while the screen was away (a review finished), so its state
     * replaces the one the screen had.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // With no stored profile or no stored state, the screen keeps the state it had.
        val stored = TwinkleDataStore.loadUserProfile()?.photoVerification ?: return
        // Only a different state is set, so observers aren't told again about an equal one.
        if (stored != verificationLiveData.value) {
            verificationLiveData.value = stored
        }
    }

    /** Replies arriving after this are dropped. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        active = false
    }

    fun submitVerificationPhoto(uri: Uri, exifOrientation: Int) {
        addPhotoLiveData.postValue(true)
        APIClient.verifyPhotos(uri, exifOrientation, object : ApiCallback2<ApiResult> {
            override fun onSuccess(response: ApiResult) {
                // A dropped reply leaves the busy state as it was.
                if (!active) return
                // A sent photo waits for review unless the reply says otherwise.
                val verification = try {
                    // A value that parseEnum rejects with IllegalArgumentException ends as
                    // PendingReview, and so does a null result.
                    EnumUtils.parseEnum(PhotoVerification::class.java, response.response.string("verified_photo"))
                } catch (e: IllegalArgumentException) {
                    null
                } ?: PhotoVerification.PendingReview

                // The state is stored before it is shown, so onStart on a later visit reads the
                // new state. Without a stored profile, only the screen gets it.
                TwinkleDataStore.loadUserProfile()?.let { profile ->
                    profile.photoVerification = verification
                    profile.save()
                }
                // Busy ends first, so the state shown last is the new verification state.
                addPhotoLiveData.postValue(false)
                verificationLiveData.postValue(verification)
            }

            override fun onError(error: VolleyError) {
                if (!active) return
                // The busy state is cleared before the error is posted, so the screen is not left
                // waiting.
                addPhotoLiveData.postValue(false)
                errorData.postValue(error)
            }
        })
    }
}
