/*
 * Keeps a single Spinner's selection in two-way sync with the ethnicity held by a FilterCriteria
 * model. Setting the model, or a change notification from it, sets bits in dirtyFlags and requests
 * a rebind. executeBindings then takes and clears those bits under the lock and pushes the model's
 * ethnicity into the spinner through ViewBindingAdapters.setSelectedEnum. That same call also
 * receives the inverse listener, which carries a user's pick back into the model.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.Ethnicity;
import dorlalia.com.twinkle.model.FilterCriteria;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class EthnicitySpinnerBinding extends ItemBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final Spinner ethnicitySpinner;

    /**
     * Bit 0x1 marks a replaced or wholly changed model, 0x2 a change of model field 26, and 0x4 a
     * full invalidation. The starting value is overwritten by the invalidateAll call in the
     * constructor.
     */
    private long dirtyFlags = -1;
    public EthnicitySpinnerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private EthnicitySpinnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed on is the number of observable slots this binding watches; slot 0 holds the
        // model.
        super(bindingComponent, root, 1
            );
        this.ethnicitySpinner = (Spinner) bindings[0];
        this.ethnicitySpinner.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEthnicityChanged((FilterCriteria) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is Data Binding's notification for the whole object. The return value tells the
     * framework whether this binding needs a rebind.
     */
    private boolean onEthnicityChanged(FilterCriteria Ethnicity, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            setEthnicityModel((FilterCriteria) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    public void setEthnicityModel(FilterCriteria EthnicityModel) {
        // Registering slot 0 first moves observation to the new model, so its later property
        // changes arrive in onFieldChange.
        updateRegistration(0, EthnicityModel);
        this.mEthnicityModel = EthnicityModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FilterCriteria Model = this.mEthnicityModel;
        Ethnicity ethnicityGetEthnicity = null;

        // Mask 0x7 covers all three bits, so any change or invalidation re-reads the ethnicity.
        // With a null model the spinner receives null.
        if ((dirtyFlags & 0x7L) != 0) {
            ethnicityGetEthnicity = (Model) == null ? null : (Model).getEthnicity();
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ViewBindingAdapters.setSelectedEnum(this.ethnicitySpinner, ethnicityGetEthnicity, null, ethnicitySpinnerandroidSelectedItemAttrChanged);
        }
    }
    // writes the spinner's selection back to the model
    private InverseBindingListener ethnicitySpinnerandroidSelectedItemAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.Object selectedItem = ethnicitySpinner.getSelectedItem();
            FilterCriteria Model = mEthnicityModel;
            boolean modelNotNull = (Model) != (null);
            // A selection made while no model is set is dropped.
            if (modelNotNull) {
                Model.setEthnicity((Ethnicity) selectedItem);
            }
        }
    };
    static {
        ViewDataBinding.IncludedLayouts includes = null;
        android.util.SparseIntArray viewsWithIds = null;
        includes = null;
        viewsWithIds = null;
        sIncludes = includes;
        sViewsWithIds = viewsWithIds;
        }
}
