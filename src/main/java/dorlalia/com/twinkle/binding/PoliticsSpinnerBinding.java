/*
 * Two-way binding between a single Spinner and the politics field of a FilterCriteria.
 * executeBindings pushes getPolitics into the spinner's selection, and the inverse listener writes
 * the selected item back through setPolitics. The model is observed in local slot 0: a
 * whole-object change (field 0) marks bit 1 and a change to property 87 marks bit 2. setModel also
 * marks bit 1 and invalidateAll marks bit 4. Any of these three bits causes the selection to be
 * reapplied.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;
import dorlalia.com.twinkle.model.PoliticalAlignment;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class PoliticsSpinnerBinding extends OffspringBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final Spinner spinner;
    // writes the spinner's selection back into the model
    private InverseBindingListener spinnerListener = new InverseBindingListener() {
        @Override // androidx.databinding.InverseBindingListener
        public void onChange() {
            // The selection is cast to PoliticalAlignment, so the spinner's items must be of that
            // type. With no model, the change is dropped.
            Object selectedItem = PoliticsSpinnerBinding.this.spinner.getSelectedItem();
            FilterCriteria filterCriteria = PoliticsSpinnerBinding.this.model;
            if (filterCriteria != null) {
                filterCriteria.setPolitics((PoliticalAlignment) selectedItem);
            }
        }
    };
    private long mDirtyFlags = -1L;

    public PoliticsSpinnerBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 1, sIncludes, sViewsWithIds));
    }

    private PoliticsSpinnerBinding(DataBindingComponent component, View view, Object[] bindings) {
        // One observable slot is reserved for the model.
        super(component, view, 1);
        this.spinner = (Spinner) bindings[0];
        this.spinner.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int fieldId) {
        if (i != 0) {
            return false;
        }
        // Slot 0 holds the FilterCriteria registered in setModel.
        return onModelChanged((FilterCriteria) obj, fieldId);
    }

    private boolean onModelChanged(FilterCriteria filterCriteria, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != 87) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        if (14 != i) {
            return false;
        }
        setModel((FilterCriteria) obj);
        return true;
    }

    public void setModel(FilterCriteria filterCriteria) {
        // Re-registering removes the observer from the previous model, so its later changes no
        // longer reach this binding.
        updateRegistration(0, filterCriteria);
        this.model = filterCriteria;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FilterCriteria filterCriteria = this.model;
        long modelDirty = dirtyFlags & 7;
        // A null model gives a null value to apply to the spinner.
        PoliticalAlignment politicalAlignment = modelDirty != 0 && filterCriteria != null ? filterCriteria.getPolitics() : null;
        if (modelDirty != 0) {
            // Runs for mask 7, that is, when the model was replaced, its politics property changed
            // or everything was invalidated. spinnerListener is passed along with the value.
            ViewBindingAdapters.setSelectedEnum(this.spinner, politicalAlignment, null, this.spinnerListener);
        }
    }
}
