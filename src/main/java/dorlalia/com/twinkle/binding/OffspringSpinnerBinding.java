/*
 * Keeps a spinner and the offspring value of a FilterCriteria model in step in both directions.
 * setModel() stores the model and observes it in slot 0. A whole-object change or a property 73
 * change sets dirty bits, and executeBindings() then pushes model.getOffspring() into the spinner
 * through ViewBindingAdapters.setSelectedEnum(), together with mSpinnerListener. When the user
 * picks an item, that listener reads the selection and writes it back with setOffspring().
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;
import dorlalia.com.twinkle.model.OffspringStatus;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class OffspringSpinnerBinding extends ModelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // writes the spinner selection back into the model
    private androidx.databinding.InverseBindingListener mSpinnerListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            Object selectedItem = mSpinner.getSelectedItem();
            FilterCriteria model = mModel;
            // With no model set, the selection is dropped. The cast requires the spinner's items
            // to be OffspringStatus values or null.
            if (model != null) {
                model.setOffspring((OffspringStatus) selectedItem);
            }
        }
    };
    /**
     * Bits: 0x1 means the model was replaced or changed as a whole, 0x2 its property 73 changed,
     * and 0x4 a full invalidation.
     */
    private long mDirtyFlags = -1L;
    private final Spinner mSpinner;

    public OffspringSpinnerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    /**
     * Property 0 sets 0x1 and property 73 sets 0x2. Any other property returns false, reporting
     * nothing to rebind.
     */
    private boolean onChangeModel(FilterCriteria Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 73) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeModel((FilterCriteria) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet;
        // Only id 14, the model, is accepted.
        if (14 == variableId) {
            setModel((FilterCriteria) variable);
            variableSet = true;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        FilterCriteria model = mModel;
        long modelChanged = dirtyFlags & 0x7L;
        // The getter runs only on a pass with a relevant bit and a non-null model; otherwise null
        // is passed on.
        OffspringStatus modelOffspring = modelChanged != 0L && model != null ? model.getOffspring() : null;
        if (modelChanged != 0L) {
            // Mask 0x7 covers all three bits, so the spinner is updated on replacement, a property
            // 73 change or invalidation. The inverse listener is handed over together with the
            // value.
            ViewBindingAdapters.setSelectedEnum(this.mSpinner, modelOffspring, null, mSpinnerListener);
        }
    }

    public void setModel(FilterCriteria Model) {
        // Registering slot 0 first makes later property changes on the new model reach onFieldChange().
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    private OffspringSpinnerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, for the model. The spinner is the only bound view, bindings
        // slot 0.
        super(bindingComponent, root, 1);
        this.mSpinner = (Spinner) bindings[0];
        this.mSpinner.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
