/*
 * Declares an abstract binding with no bound view fields; it holds a FilterCriteria in a protected
 * field for a concrete subclass to set and use.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;

public abstract class ProfileStatusBinding extends ViewDataBinding {

    protected FilterCriteria matchProfile;

    protected ProfileStatusBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
