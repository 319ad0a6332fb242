/*
 * Abstract base for a binding that holds one Spinner and a FilterCriteria lifestyle field.
 * Subclasses set the field and read it when binding the spinner.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;

public abstract class SpinnerBinding extends ViewDataBinding {

    public final Spinner spinner;

    protected FilterCriteria lifestyle;

    protected SpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount, Spinner spinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spinner = spinner;
    }

}
