/*
 * Abstract binding for a credits or premium screen. It exposes balance and price text, a divider,
 * and two nested StatsBindingBase sections for upgrading and restoring. It keeps the credits
 * activity, account status, a view model and two PremiumFeatureInfo values as variables that
 * concrete subclasses receive through abstract setters. Only getViewModel is implemented here, and
 * it returns the stored model unchanged.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.AccountStatus;
import dorlalia.com.twinkle.CreditsActivity;
import dorlalia.com.twinkle.model.PremiumFeatureInfo;
import dorlalia.com.twinkle.viewmodel.PremiumViewModel;

public abstract class PremiumCreditsBinding extends ViewDataBinding {

    // views
    public final TextView balanceLabel;
    public final TextView balanceText;
    public final View divider;
    public final TextView priceText;
    /**
     * Nested bindings for included sections, so their own views are reached through these objects.
     */
    public final StatsBindingBase upgradeSection;
    public final StatsBindingBase restoreSection;

    // variables
    protected CreditsActivity mCreditsActivity;
    /**
     * setSubscription and setSubscriptionState each target one of these two same-typed fields.
     */
    protected PremiumFeatureInfo mSubscriptionProfile;
    protected AccountStatus mAccountStatus;
    protected PremiumViewModel mViewModel;
    protected PremiumFeatureInfo mSubscriptionState;

    protected PremiumCreditsBinding(Object __bindingComponent, View __root, int __localFieldCount
                                    , TextView balanceLabel, TextView balanceText, View divider, StatsBindingBase upgradeSection, TextView priceText, StatsBindingBase restoreSection) {
        super(__bindingComponent, __root, __localFieldCount);
        this.balanceLabel = balanceLabel;
        this.balanceText = balanceText;
        this.divider = divider;
        this.upgradeSection = upgradeSection;
        this.priceText = priceText;
        this.restoreSection = restoreSection;
    }

    public abstract void setCreditsActivity(CreditsActivity creditsActivity);

    /**
     * Returns null until a subclass's setViewModel stores a model.
     */
    public PremiumViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setSubscription(PremiumFeatureInfo subscription);
    public abstract void setAccountStatus(AccountStatus accountStatus);
    public abstract void setViewModel(PremiumViewModel viewModel);
    public abstract void setSubscriptionState(PremiumFeatureInfo subscriptionState);
}
