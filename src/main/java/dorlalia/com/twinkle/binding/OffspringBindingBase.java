/*
 * Holds one FilterCriteria model for subclasses. It adds no views and passes the observed field
 * count straight to ViewDataBinding.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;

public abstract class OffspringBindingBase extends ViewDataBinding {
    protected FilterCriteria model;

    protected OffspringBindingBase(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
