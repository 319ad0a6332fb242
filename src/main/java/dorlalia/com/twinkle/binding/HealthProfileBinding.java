/*
 * Abstract binding base with no view fields; it carries only a FilterCriteria variable that
 * subclasses read and set.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;

public abstract class HealthProfileBinding extends ViewDataBinding {
    protected FilterCriteria healthProfile;

    protected HealthProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
