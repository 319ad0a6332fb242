package dorlalia.com.twinkle.viewmodel

import androidx.databinding.CallbackRegistry
import androidx.databinding.Observable

/**
 * Holds a view model's property-changed callbacks (the view models extend AndroidViewModel, so
 * they cannot extend BaseObservable) and notifies them with the registered view model as sender.
 */
class BaseNotifiableObservable {
    /**
     * Stays null until registerObservable runs, so callbacks notified before that get a null
     * sender.
     */
    private var owner: Observable? = null
    /**
     * CallbackRegistry lets a callback be added or removed while a notification is running.
     */
    private val callbacks = CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void>(
            object : CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>() {
                override fun onNotifyCallback(callback: Observable.OnPropertyChangedCallback, sender: Observable?, fieldId: Int, arg: Void?) {
                    callback.onPropertyChanged(sender, fieldId)
                }
            })

    /** The view model the callbacks are told about. */
    fun registerObservable(observable: Observable) {
        owner = observable
    }

    fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        // Adding the same callback twice registers it only once.
        callbacks.add(callback)
    }

    fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    /** Tells the callbacks that the property with this BR id changed (0: all of them). */
    fun notifyPropertyChanged(propertyId: Int) {
        callbacks.notifyCallbacks(owner, propertyId, null)
    }
}
