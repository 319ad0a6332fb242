/*
 * Abstract binding base that only holds a nullable FilterCriteria model for subclasses and passes
 * the component, root and observed-field count to ViewDataBinding.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;

public abstract class ReligiousnessBindingBase extends ViewDataBinding {

    @Nullable
    protected FilterCriteria model;

    protected ReligiousnessBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
