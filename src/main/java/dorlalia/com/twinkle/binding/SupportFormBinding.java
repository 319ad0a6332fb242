/*
 * Abstract base for a support form binding. It exposes the category label and spinner, the details
 * input and the footer text, and holds the SupportViewModel that subclasses bind through
 * setViewModel. getViewModel returns that field as last set, or null if it was never set.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.viewmodel.SupportViewModel;

public abstract class SupportFormBinding extends ViewDataBinding {
    public final TextView categoryLabel;
    public final Spinner categorySpinner;
    public final EditText detailsInput;
    public final TextView footerText;
    protected SupportViewModel viewModel;

    protected SupportFormBinding(Object bindingComponent, View root, int localFieldCount, TextView categoryLabel, Spinner categorySpinner, EditText detailsInput, TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.categoryLabel = categoryLabel;
        this.categorySpinner = categorySpinner;
        this.detailsInput = detailsInput;
        this.footerText = footerText;
    }
    public abstract void setViewModel(SupportViewModel viewModel);

    public SupportViewModel getViewModel() {
        return viewModel;
    }
}
