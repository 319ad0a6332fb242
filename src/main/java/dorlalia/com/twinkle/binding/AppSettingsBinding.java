/*
 * Abstract data-binding holder for a settings screen. It keeps the two buttons and title view
 * passed in by a subclass constructor, and it declares setters for an activity and a view model
 * that subclasses must implement.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.AppSettingsActivity;
import dorlalia.com.twinkle.viewmodel.AppSettingsViewModel;

public abstract class AppSettingsBinding extends ViewDataBinding {

    public final MaterialButton buttonPrimary;
    public final MaterialButton buttonSecondary;
    public final TextView titleText;

    protected AppSettingsActivity activity;
    protected AppSettingsViewModel viewModel;

    /**
     * Subclasses pass views they have already located in the inflated layout. The three references
     * are final, so they stay fixed for the life of the binding.
     */
    protected AppSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 MaterialButton buttonPrimary, MaterialButton buttonSecondary, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonPrimary = buttonPrimary;
        this.buttonSecondary = buttonSecondary;
        this.titleText = titleText;
    }

    public abstract void setActivity(@Nullable AppSettingsActivity activity);

    /**
     * Returns the protected field only, so it stays null until a subclass's setViewModel stores a
     * value.
     */
    public AppSettingsViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable AppSettingsViewModel viewModel);
}
