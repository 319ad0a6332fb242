/*
 * Abstract binding for a premium-feature screen. It exposes the action button, the status and cost
 * texts and a guideline, and declares the activity and view model setters that
 * PremiumFeatureBindingImpl implements.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.PremiumFeatureActivity;
import dorlalia.com.twinkle.viewmodel.PremiumFeatureViewModel;

public abstract class PremiumFeatureBinding extends ViewDataBinding {

    public final MaterialButton actionButton;
    public final TextView statusText;
    public final TextView costText;
    /**
     * Exposed for layout use only; no binding here sets anything on it.
     */
    public final Guideline guideline;

    protected PremiumFeatureActivity activity;
    protected PremiumFeatureViewModel viewModel;

    protected PremiumFeatureBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton actionButton
        , TextView statusText
        , TextView costText
        , Guideline guideline
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.costText = costText;
        this.guideline = guideline;
    }

    public abstract void setActivity(PremiumFeatureActivity activity);

    public abstract void setViewModel(PremiumFeatureViewModel viewModel);

    /**
     * Returns the view model field, which stays null until a subclass's setViewModel stores one.
     */
    public PremiumFeatureViewModel getViewModel() {
        return viewModel;
    }
}
