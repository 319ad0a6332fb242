/*
 * Binds a PremiumFeatureViewModel and its activity to a screen with title, icon, status and cost
 * texts and an action button. It watches two sources, the view model in slot 1 and its expiry
 * LiveData in slot 0, and maps each change to bits in mDirtyFlags. executeBindings refreshes only
 * the views whose inputs changed. It decides whether the feature is still active by comparing the
 * expiry, in seconds, with the current time. The button's click reaches onIndexedClick, which asks
 * the activity to reset its view model.
 */
package dorlalia.com.twinkle.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.PremiumFeatureActivity;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.PremiumFeatureInfo;
import dorlalia.com.twinkle.util.ViewBindingAdapters;
import dorlalia.com.twinkle.viewmodel.PremiumFeatureViewModel;

public class PremiumFeatureBindingImpl extends PremiumFeatureBinding implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 6);
    }

    private final ConstraintLayout rootLayout;
    private final TextView titleText;
    private final ImageView iconImage;
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Bits: 0x1 expiry value changed, 0x2 view model replaced or wholly changed, 0x4 activity set,
     * 0x8 view model property 2 changed, 0x10 everything.
     */
    private long mDirtyFlags = -1L;

    public PremiumFeatureBindingImpl(DataBindingComponent bindingComponent, View m_root) {
        this(bindingComponent, m_root, mapBindings(bindingComponent, m_root, 7, sIncludes, sViewsWithIds));
    }

    private PremiumFeatureBindingImpl(DataBindingComponent bindingComponent, View m_root, Object[] objects) {
        // Two observable slots: 0 for the expiry LiveData, 1 for the view model.
        super(bindingComponent, m_root, 2
                , (MaterialButton) objects[5]
                , (TextView) objects[4]
                , (TextView) objects[3]
                , (Guideline) objects[6]
        );
        this.actionButton.setTag(null);
        this.statusText.setTag(null);
        this.costText.setTag(null);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) objects[1];
        this.titleText.setTag(null);
        this.iconImage = (ImageView) objects[2];
        this.iconImage.setTag(null);
        setRootTag(m_root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone reaches every mask in executeBindings, so the first bind fills every
            // view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setActivity((PremiumFeatureActivity) variable);
        }
        else if (112 == variableId) {
            setViewModel((PremiumFeatureViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelExpires((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModel((PremiumFeatureViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelExpires(androidx.lifecycle.MutableLiveData<Long> ViewModelExpires, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // An expiry change also sets 0x8, so the button text, read through mask 0x1a,
                    // is refreshed along with the status.
                    mDirtyFlags |= 0x9L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(PremiumFeatureViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    // Property 30 sets both the expiry bit and 0x8, which refreshes the status
                    // text and the button text together.
                    mDirtyFlags |= 0x9L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(PremiumFeatureActivity Activity) {
        // The activity is not observed. Setting it redoes the expiry status and the cost text,
        // both of which take it as an argument.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setViewModel(PremiumFeatureViewModel ViewModel) {
        // Moves the slot-1 listener to the new view model before storing it.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int stringResIdViewModelGetFeatureStatusRes = 0;
        PremiumFeatureActivity activity = this.activity;
        PremiumFeatureViewModel viewModel = this.viewModel;
        LiveData viewModelExpiresLiveData = null;
        // true while the expiry time is not yet reached
        boolean javaLangObjectNull2 = false;
        PremiumFeatureInfo viewModelFeatureInfo = null;
        int titleRes = 0;
        int iconRes = 0;
        SpannableString viewModelGetCostText = null;
        if ((dirtyFlags & 0x1fL) != 0) {
            // Mask 0x1a covers a replaced view model, property 2 or 30, an expiry change, or a
            // full invalidate; any of these refreshes the button's text resource.
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        stringResIdViewModelGetFeatureStatusRes = viewModel.getFeatureStatusRes();
                    }
            }
            // Mask 0x12 needs a replaced view model or a full invalidate, so title and icon follow
            // no property change. A missing feature info leaves both ids at 0.
            if ((dirtyFlags & 0x12L) != 0) {
                if (viewModel != null) {
                        viewModelFeatureInfo  = viewModel.getFeatureInfo();
                }
                Integer iconResInteger = null;
                if (viewModelFeatureInfo != null) {
                        titleRes  = viewModelFeatureInfo.getTitleRes();
                        iconResInteger  = viewModelFeatureInfo.getIconRes();
                }
                iconRes = safeUnbox(iconResInteger);
            }
            if ((dirtyFlags & 0x17L) != 0) {
                if (viewModel != null) {
                    viewModelExpiresLiveData  = viewModel.getFeatureExpires();
                }
                // Re-registering on each pass points slot 0 at whichever LiveData the current view
                // model returns, or at nothing when the view model is null.
                updateLiveDataRegistration(0, viewModelExpiresLiveData);
                // A null LiveData or null value unboxes to 0 and counts as expired. For example,
                // an expiry of 1000 with the clock at 999 seconds gives true, and at 1001 gives
                // false.
                javaLangObjectNull2 = safeUnbox(viewModelExpiresLiveData != null ? (Long) viewModelExpiresLiveData.getValue() : null) >= System.currentTimeMillis() / 1000L;
                if((dirtyFlags & 0x17L) != 0) {
                    if(javaLangObjectNull2) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }
            // Cost text depends on the activity too, so mask 0x16 includes the activity bit 0x4.
            if ((dirtyFlags & 0x16L) != 0) {
                if (viewModel != null) {
                        viewModelGetCostText  = viewModel.getCostText(activity);
                }
            }
        }
        java.lang.String viewModelGetStatusText = null;
        // Bit 0x40 is set above only while the feature is active, so the view model builds the
        // status text only then.
        if ((dirtyFlags & 0x40L) != 0) {
                    if (viewModel != null) {
                                viewModelGetStatusText  = viewModel.getStatusText(activity);
                    }
        }
        if ((dirtyFlags & 0x17L) != 0) {
                    // An expired or missing expiry replaces the status with a fixed string
                    // resource.
                    if (!javaLangObjectNull2) {
                                viewModelGetStatusText = this.statusText.getResources().getString(2131886381);
                    }
        }
        else {
                    viewModelGetStatusText = null;
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                this.actionButton.setText(stringResIdViewModelGetFeatureStatusRes);
        }
        // Only a full invalidate attaches the click listener; later rebinds keep it.
        if ((dirtyFlags & 0x10L) != 0) {
                this.actionButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x17L) != 0) {
                TextViewBindingAdapter.setText(this.statusText
                        , viewModelGetStatusText);
        }
        if ((dirtyFlags & 0x16L) != 0) {
                TextViewBindingAdapter.setText(this.costText
                        , viewModelGetCostText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
                this.titleText.setText(titleRes);
                ViewBindingAdapters.setImageResourceId(this.iconImage
                        , iconRes);
        }
    }
    // callback impls
    @Override
    public final void onIndexedClick(int sourceId, android.view.View view) {
        // The activity is read at click time, and with none set the click is ignored. sourceId is
        // not checked because only one listener exists.
        PremiumFeatureActivity activity = this.activity;
        // activity != null
        boolean activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {
                activity.resetViewModel();
        }
    }
}
