/*
 * Drives a credits and premium screen from a PremiumViewModel, an AccountStatus, two
 * PremiumFeatureInfo values and a CreditsActivity. The view model supplies an Account, whose
 * credit count fills balanceLabel, and two MutableLiveData<Long> expiry counters, which go to two
 * included StatsBindingBase sections built from one shared layout. Setters and observer callbacks
 * set bits in dirtyFlags; executeBindings takes and clears them under the lock, re-reads only the
 * inputs whose masks match, pushes values into the child bindings and then runs their pending
 * bindings. Invalidation, pending-work checks and the lifecycle owner are passed on to both
 * children.
 */
package dorlalia.com.twinkle.binding;

import android.app.Activity;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import dorlalia.com.twinkle.Account;
import dorlalia.com.twinkle.AccountStatus;
import dorlalia.com.twinkle.CreditsActivity;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.PremiumFeatureInfo;
import dorlalia.com.twinkle.viewmodel.PremiumViewModel;

public class PremiumBinding extends PremiumCreditsBinding implements IndexedClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mboundView0;
    private final LinearLayout mboundView2;
    private final View.OnClickListener mCallback1;

    /**
     * Bits: 0x1 travel expiry LiveData, 0x2 account, 0x4 pass expiry LiveData, 0x8 and 0x10 the
     * two child slots, 0x20 view model, 0x40 account status, 0x80 activity, 0x100 subscription,
     * 0x200 subscription state, 0x400 account field 12, 0x800 full invalidation. 0x1000 and 0x2000
     * are set only inside executeBindings.
     */
    private long dirtyFlags = -1;
    public PremiumBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PremiumBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots are requested, matching the local field ids 0 to 5 handled in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (TextView) bindings[6], (TextView) bindings[1], (View) bindings[7], (StatsBindingBase) bindings[5]
            , (TextView) bindings[3], (StatsBindingBase) bindings[4]);
        this.balanceLabel.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Registering the included bindings as contained makes them children of this binding.
        setContainedBinding(this.restoreSection);
        this.priceText.setTag(null);
        setContainedBinding(this.upgradeSection);
        setRootTag(root);
        mCallback1 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The children are asked too, so pending work inside an included section keeps this
        // binding reporting true.
        if (upgradeSection.hasPendingBindings()) {
            return true;
        }
        if (restoreSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 2048;
        }
        upgradeSection.invalidateAll();
        restoreSection.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onBalanceChanged((androidx.lifecycle.MutableLiveData<Long>) object, fieldId);
            case 1 :
                return onPlanChanged((Account) object, fieldId);
            case 2 :
                return onExpiryChanged((androidx.lifecycle.MutableLiveData<Long>) object, fieldId);
            case 3 :
                return onTrialChanged((StatsBindingBase) object, fieldId);
            case 4 :
                return onSubscriptionChanged((StatsBindingBase) object, fieldId);
            case 5 :
                return onPremiumViewModelChanged((PremiumViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object change (field 0) marks the view model itself. Field 1 marks the account bit
     * 0x2, so the account is fetched again from the view model on the next pass.
     */
    private boolean onPremiumViewModelChanged(PremiumViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 12 gets its own bit 0x400. That bit is in the credits mask 0xc22 but not in the expiry
     * masks, so it refreshes only balanceLabel.
     */
    private boolean onPlanChanged(Account Plan, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onExpiryChanged(androidx.lifecycle.MutableLiveData<Long> Expiry, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onBalanceChanged(androidx.lifecycle.MutableLiveData<Long> Balance, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTrialChanged(StatsBindingBase Trial, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubscriptionChanged(StatsBindingBase Subscription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.upgradeSection.setLifecycleOwner(lifecycleOwner);
        this.restoreSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (104 == variableId) {
            setAccountStatus((AccountStatus) variable);
        }
        else if (9 == variableId) {
            setCreditsActivity((CreditsActivity) variable);
        }
        else if (70 == variableId) {
            setSubscription((PremiumFeatureInfo) variable);
        }
        else if (109 == variableId) {
            setSubscriptionState((PremiumFeatureInfo) variable);
        }
        else if (112 == variableId) {
            setViewModel((PremiumViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    @Override
    public void setViewModel(PremiumViewModel ViewModel) {
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
    }
    @Override
    public void setSubscriptionState(PremiumFeatureInfo SubscriptionState) {
        // Unlike setViewModel, the plain setters register no observer, so later changes inside
        // these objects are not seen until the setter runs again.
        this.mSubscriptionState = SubscriptionState;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }

    @Override
    public void setCreditsActivity(CreditsActivity CreditsActivity) {
        this.mCreditsActivity = CreditsActivity;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setSubscription(PremiumFeatureInfo Subscription) {
        this.mSubscriptionProfile = Subscription;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }
    @Override
    public void setAccountStatus(AccountStatus AccountStatus) {
        this.mAccountStatus = AccountStatus;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Long ViewModelPassExpiryLiveDataGetValue = null;
        java.lang.Long ViewModelTravelExpiryLiveDataGetValue = null;
        java.lang.String ModelCreditsToString = null;
        AccountStatus AccountStatus = this.mAccountStatus;
        Activity CreditsActivity = this.mCreditsActivity;
        PremiumFeatureInfo SubscriptionState = this.mSubscriptionState;
        PremiumFeatureInfo SubscriptionProfile = this.mSubscriptionProfile;
        PremiumViewModel ViewModel = this.mViewModel;
        boolean AccountStatusActive = false;
        int boolInt_upgradeSection = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Long> ViewModelPassExpiryLiveData = null;
        Resources ViewGetResources = null;
        androidx.lifecycle.MutableLiveData<java.lang.Long> ViewModelTravelExpiryLiveData = null;
        Account Model = null;

        // 0x840 means account status changed or all was invalidated. Comparing by reference
        // against AccountStatus.Active treats a null status as inactive.
        if ((dirtyFlags & 0x840L) != 0) {
            AccountStatusActive = (AccountStatus) == (AccountStatus.Active);
            if ((dirtyFlags & 0x840L) != 0) {
                dirtyFlags |= AccountStatusActive ? 0x2000L : 0x1000L;
            }
            // the upgrade section is shown only for an active account
            boolInt_upgradeSection = AccountStatusActive ? 0x0 : 0x8;
        }
        if ((dirtyFlags & 0x880L) != 0) {
            if (CreditsActivity != null) {
                ViewGetResources = CreditsActivity.getResources();
            }
        }
        // 0xc27 is the union of the three inner masks below, so the view model is consulted only
        // when a view model, account or expiry input changed or all was invalidated.
        if ((dirtyFlags & 0xc27L) != 0) {
            if ((dirtyFlags & 0x821L) != 0) {
                if (ViewModel != null) {
                    ViewModelTravelExpiryLiveData = ViewModel.getTravelExpiresLiveData();
                }
                // Registering slot 0 on each pass keeps the observer on whichever LiveData the
                // view model currently returns.
                updateLiveDataRegistration(0, ViewModelTravelExpiryLiveData);
                if (ViewModelTravelExpiryLiveData != null) {
                    ViewModelTravelExpiryLiveDataGetValue = ViewModelTravelExpiryLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xc22L) != 0) {
                if (ViewModel != null) {
                    Model = ViewModel.getAccount();
                }
                // The account is re-registered the same way, so a new Account from the view model
                // replaces the old one as the source of field 12 changes.
                updateRegistration(1, Model);
                // A missing view model or account shows 0; for example, 25 credits become the text
                // 25.
                ModelCreditsToString = Integer.toString(Model != null ? Model.getCredits() : 0);
            }
            if ((dirtyFlags & 0x824L) != 0) {
                if (ViewModel != null) {
                    ViewModelPassExpiryLiveData = ViewModel.getPassExpiresLiveData();
                }
                updateLiveDataRegistration(2, ViewModelPassExpiryLiveData);
                if (ViewModelPassExpiryLiveData != null) {
                    ViewModelPassExpiryLiveDataGetValue = ViewModelPassExpiryLiveData.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xc22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.balanceLabel, ModelCreditsToString);
        }
        // 0x900 and 0xa00 each pair one setter's bit with invalidation, so restoreSection follows
        // the subscription and upgradeSection follows the subscription state.
        if ((dirtyFlags & 0x900L) != 0) {
            this.restoreSection.setProfile(SubscriptionProfile);
        }
        if ((dirtyFlags & 0x824L) != 0) {
            // restoreSection counts from the pass expiry LiveData, and upgradeSection from the
            // travel expiry one.
            this.restoreSection.setCounter(ViewModelPassExpiryLiveData);
        }
        if ((dirtyFlags & 0x880L) != 0) {
            // Both sections get the activity's resources, or null when no activity is set.
            this.restoreSection.setResources(ViewGetResources);
            this.upgradeSection.setResources(ViewGetResources);
        }
        if ((dirtyFlags & 0x800L) != 0) {
            // The listener object is fixed, so attaching it once on invalidation is enough.
            this.priceText.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x840L) != 0) {
            this.upgradeSection.getRoot().setVisibility(boolInt_upgradeSection);
        }
        if ((dirtyFlags & 0xa00L) != 0) {
            this.upgradeSection.setProfile(SubscriptionState);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            this.upgradeSection.setCounter(ViewModelTravelExpiryLiveData);
        }
        // The children run last so they bind with the values set above in this pass.
        ViewDataBinding.executeBindingsOn(this.upgradeSection);
        ViewDataBinding.executeBindingsOn(this.restoreSection);
    }
    @Override
    public final void onIndexedClick(int i, android.view.View view) {
        // The click index is not consulted because only one indexed listener exists. With no
        // activity the click is ignored.
        CreditsActivity callbackActivity = mCreditsActivity;
        boolean callbackActivityNotNull = (callbackActivity != null);
        if (callbackActivityNotNull) {
            callbackActivity.purchaseCredits();
        }
    }
    static {
        ViewDataBinding.IncludedLayouts includes = null;
        android.util.SparseIntArray viewsWithIds = null;
        includes = new ViewDataBinding.IncludedLayouts(8);
        // The LinearLayout at slot 2 holds two includes of the same layout, bound into slots 4 and
        // 5.
        includes.setIncludes(2, new java.lang.String[] {"view_premium_feature", "view_premium_feature"}, new int[] {4, 5}, new int[] {2131558673, 2131558673});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(2131361807, 6);
        viewsWithIds.put(2131362023, 7);
        sIncludes = includes;
        sViewsWithIds = viewsWithIds;
        }
}
