/*
 * Bindable feedback message and type. Only assigning feedbackType notifies observers, so changing
 * message alone sends no update.
 */
package dorlalia.com.twinkle.model

import androidx.databinding.BaseObservable

class FeedbackState : BaseObservable() {
    var message: String = ""
    var feedbackType: FeedbackType? = null
        set(value) {
            field = value
            notifyPropertyChanged(110)
        }

}
