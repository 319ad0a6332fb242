/*
 * Abstract binding with no views of its own beyond the root. It only carries a protected
 * FilterCriteria field that subclasses may assign.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;

public abstract class SettingsBinding2 extends ViewDataBinding {

    protected FilterCriteria fitnessProfile;

    protected SettingsBinding2(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
