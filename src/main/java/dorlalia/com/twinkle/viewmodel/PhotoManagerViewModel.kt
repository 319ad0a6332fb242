package dorlalia.com.twinkle.viewmodel

import android.app.Application
import android.graphics.Rect
import android.net.Uri

import androidx.databinding.Observable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.android.volley.VolleyError

import java.util.concurrent.CopyOnWriteArrayList

import dorlalia.com.twinkle.BR
import dorlalia.com.twinkle.TwinkleDataStore
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.model.PhotoMedia
import dorlalia.com.twinkle.model.PhotoVerification
import dorlalia.com.twinkle.model.UserProfile

/**
 * The user's own photos for PhotoManagerActivity. They come from the stored profile, or from
 * /myprofile when none is stored; each change goes through its /myprofile/photos call (new, delete,
 * order) or /myprofile/avatar, and the changed profile is stored again when the screen pauses. Bound
 * views see the avatar (property 5) and the photo verification (property 78).
 */
class PhotoManagerViewModel(app: Application) : AndroidViewModel(app), ErrorSource, BindableViewModel {

    /**
     * A copy-on-write list lets a callback remove itself while it is being notified without
     * breaking the loop.
     */
    private val propertyCallbacks = CopyOnWriteArrayList<Observable.OnPropertyChangedCallback>()
    private val errorData = MutableLiveData<VolleyError>()

    private var profile: UserProfile? = null
    /** The order the server holds, put back when a new order is refused. */
    private var serverOrder: List<PhotoMedia> = emptyList()
    /**
     * True while photos differ from the stored profile. It is cleared by the save in onPause or by
     * a freshly shown profile.
     */
    private var unsaved = false
    private var destroyed = false
    /**
     * Counts calls in flight. Busy turns false only when the count is back to 0.
     */
    private var pendingCalls = 0

    /** The photos in profile order. The photo grid shows, and reorders by dragging, this very list. */
    val photos: MutableList<PhotoMedia> = ArrayList()

    /** Posted when [photos] changed other than by a drag in the grid. */
    val photosLiveData = MutableLiveData<List<PhotoMedia>>()

    /** True while a call is in flight. */
    val busyLiveData = MutableLiveData<Boolean>().apply { value = false }

    override fun getErrors() = errorData

    fun getAvatar(): PhotoMedia? = profile?.avatar

    fun getPhotoVerification(): PhotoVerification? = profile?.photoVerification

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The view model outlives a recreated activity, so a second ON_CREATE keeps the photos
        // already shown, including any unsaved order.
        if (profile != null) {
            return
        }
        val stored = TwinkleDataStore.loadUserProfile()
        if (stored != null) {
            showProfile(stored, stored._getPhotos())
        } else {
            loadProfile()
        }
    }

    /** Stores the changed photos and avatar, so the other screens show them. */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        val current = profile
        if (!unsaved || current == null) {
            return
        }
        // Stores a copy, so later drags in the grid don't change the saved profile's list.
        current.photos = ArrayList(photos)
        current.save()
        unsaved = false
    }

    /** Replies arriving after this are dropped. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyed = true
    }

    fun addPhoto(uri: Uri, exifOrientation: Int) {
        startCall()
        APIClient.addPhoto(uri, exifOrientation, false, object : ApiCallback2<PhotoMedia> {
            override fun onSuccess(response: PhotoMedia) {
                endCall()
                // endCall runs before the destroyed check, so a dropped reply still leaves the
                // count.
                if (destroyed) return
                photos.add(response)
                photosChanged()
            }

            override fun onError(error: VolleyError) = fail(error)
        })
    }

    fun deletePhoto(photo: PhotoMedia) {
        // A photo without an ID is unknown to the server, so nothing is sent for it.
        val id = photo.ID ?: return
        startCall()
        APIClient.deletePhotos(listOf(id), object : ApiCallback2<ApiResult> {
            override fun onSuccess(response: ApiResult) {
                endCall()
                if (destroyed) return
                // Removes by ID, so every entry with that ID goes, whichever instance the list
                // holds.
                photos.removeAll { it.ID == id }
                photosChanged()
                // The server cuts a new avatar when the photo it came from is deleted (or when that
                // photo isn't known here).
                val avatarSource = profile?.avatarFromId
                if (avatarSource == null || avatarSource == id) {
                    loadProfile()
                }
            }

            override fun onError(error: VolleyError) = fail(error)
        })
    }

    /** Sends the order the grid has left [photos] in; a refused order is put back. */
    fun savePhotoOrder() {
        // The lists are compared element by element, so an unchanged order sends nothing.
        if (photos == serverOrder) {
            return
        }
        // This snapshot is the order the server accepts. Drags made while the call is in flight
        // don't change what becomes serverOrder.
        val sent = ArrayList(photos)
        startCall()
        // Photos without an ID are left out of the order sent.
        APIClient.reorderPhotos(sent.mapNotNull { it.ID }, object : ApiCallback2<ApiResult> {
            override fun onSuccess(response: ApiResult) {
                endCall()
                if (destroyed) return
                serverOrder = sent
                // Photos are renumbered only once the server has taken the order, so
                // indexInProfile follows the accepted order.
                numberPhotos()
                unsaved = true
            }

            override fun onError(error: VolleyError) {
                endCall()
                if (destroyed) return
                // The grid goes back to the last accepted order. That is not a drag, so
                // photosLiveData is posted.
                photos.clear()
                photos.addAll(serverOrder)
                photosLiveData.postValue(photos)
                errorData.postValue(error)
            }
        })
    }

    /** Makes the avatar the square [crop] of [photo], in the photo's pixels. */
    fun setAvatar(photo: PhotoMedia, crop: Rect) {
        // A photo without an ID can't become the avatar, so nothing is sent for it.
        val id = photo.ID ?: return
        startCall()
        APIClient.setAvatar(id, crop.left, crop.top, crop.width(), crop.height(), object : ApiCallback2<ApiResult> {
            override fun onSuccess(response: ApiResult) {
                endCall()
                if (destroyed) return
                // The profile carries the new avatar and where it was cut from.
                loadProfile()
            }

            override fun onError(error: VolleyError) = fail(error)
        })
    }

    private fun loadProfile() {
        startCall()
        APIClient.getMyProfile(object : ApiCallback2<UserProfile> {
            override fun onSuccess(response: UserProfile) {
                endCall()
                if (destroyed) return
                // A failed save is swallowed, so the photos still show.
                try {
                    response.save()
                } catch (ignored: Exception) {
                    // shown anyway; the next load fetches it again
                }
                showProfile(response, response.photos)
            }

            override fun onError(error: VolleyError) = fail(error)
        })
    }

    private fun showProfile(newProfile: UserProfile, profilePhotos: List<PhotoMedia>) {
        profile = newProfile
        photos.clear()
        // sortedBy is stable, so photos with equal indexInProfile keep their order from the
        // profile.
        photos.addAll(profilePhotos.sortedBy { it.indexInProfile })
        // A copy, so drags that change photos leave this fallback order as it was.
        serverOrder = ArrayList(photos)
        unsaved = false
        photosLiveData.postValue(photos)
        // BR._all is 0: every bound property, the avatar and the verification included, is read
        // again.
        notifyPropertyChanged(BR._all)
    }

    private fun photosChanged() {
        numberPhotos()
        // After an add or delete the server holds this list, so it becomes the order a refused
        // reorder falls back to.
        serverOrder = ArrayList(photos)
        unsaved = true
        photosLiveData.postValue(photos)
    }

    /**
     * Numbers the photos by list position. After deleting the second of three, the other two get 0
     * and 1. profileID is set only once a profile is known.
     */
    private fun numberPhotos() {
        val profileId = profile?.ID
        photos.forEachIndexed { index, photo ->
            photo.indexInProfile = index
            if (profileId != null) {
                photo.profileID = profileId
            }
        }
    }

    private fun startCall() {
        // postValue works from any thread. Posts made before the main thread runs merge into the
        // last one, so a quick start and end may deliver only false.
        pendingCalls++
        busyLiveData.postValue(true)
    }

    private fun endCall() {
        // The guard keeps the count from going below 0 if a call ends twice.
        if (pendingCalls > 0) pendingCalls--
        if (pendingCalls == 0) {
            busyLiveData.postValue(false)
        }
    }

    private fun fail(error: VolleyError) {
        endCall()
        // The count always drops, but the error is shown only while the screen exists.
        if (!destroyed) {
            errorData.postValue(error)
        }
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyCallbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyCallbacks.remove(callback)
    }

    /** 0 tells the bound views that every property may have changed. */
    private fun notifyPropertyChanged(propertyId: Int) {
        propertyCallbacks.forEach { it.onPropertyChanged(this, propertyId) }
    }
}
