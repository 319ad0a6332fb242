/*
 * Declares the base binding for a gender help screen. It exposes the help text view that a
 * subclass passes in and keeps the view model. Subclasses set the view model through setViewModel,
 * and callers read it back through getViewModel.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.viewmodel.GenderHelpViewModel;

public abstract class GenderHelpBinding extends ViewDataBinding {

    public final TextView helpText;

    protected GenderHelpViewModel viewModel;

    protected GenderHelpBinding(Object bindingComponent, View root, int localFieldCount, TextView helpText) {
        super(bindingComponent, root, localFieldCount);
        this.helpText = helpText;
    }

    public abstract void setViewModel(GenderHelpViewModel viewModel);

    public GenderHelpViewModel getViewModel() {
        return viewModel;
    }

}
