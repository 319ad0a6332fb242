/*
 * Holds the details and topic of a support request for data binding. Only a category change
 * notifies bound views, through BR.category; changes to details are not announced.
 */
package dorlalia.com.twinkle.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import dorlalia.com.twinkle.BR

class SupportRequest : BaseObservable() {

    var details: String = ""
    @get:Bindable
    var category: SupportCategory? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.category)
        }
}
