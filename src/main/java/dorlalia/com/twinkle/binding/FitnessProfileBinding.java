/*
 * Abstract base binding that only holds a FilterCriteria in fitnessProfile for subclasses to bind,
 * and passes the observable field count on to ViewDataBinding.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;

public abstract class FitnessProfileBinding extends ViewDataBinding {
    protected FilterCriteria fitnessProfile;

    protected FitnessProfileBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
