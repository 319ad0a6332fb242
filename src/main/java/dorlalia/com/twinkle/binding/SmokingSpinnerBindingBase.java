/*
 * Abstract binding base that holds a FilterCriteria for subclasses and passes its constructor
 * arguments to ViewDataBinding; it declares no views.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;

public abstract class SmokingSpinnerBindingBase extends ViewDataBinding {

    protected FilterCriteria mHealthProfile;

    protected SmokingSpinnerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
