/*
 * Holds a title and subtitle for data binding, notifying listeners after every assignment, even
 * when the value is unchanged.
 */
package dorlalia.com.twinkle.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class ObservableTextPair : BaseObservable() {
    @Bindable
    var title = ""
        set(value) {
            field = value
            notifyPropertyChanged(22)
        }

    @Bindable
    var subtitle = ""
        set(value) {
            field = value
            notifyPropertyChanged(76)
        }
}
