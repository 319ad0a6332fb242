/*
 * Two-way binds a Spinner's selection to the religiousness of a FilterCriteria model.
 * executeBindings writes the model's value into the spinner through
 * ViewBindingAdapters.setSelectedEnum and also hands it spinnerListener, which reads the selected
 * item back and stores it on the model. Bits in mDirtyFlags record what changed: 0x1 is the model
 * replaced or changed as a whole, 0x2 its property 94, and 0x4 a full refresh.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;
import dorlalia.com.twinkle.model.Religiousness;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class ReligiousnessSpinnerBinding extends ReligiousnessBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The reverse direction casts the selected item to Religiousness and writes it into the
     * current model; with no model, the selection is dropped.
     */
    private InverseBindingListener spinnerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.Object modelSpinnerSelectedItem = ReligiousnessSpinnerBinding.this.mboundView0.getSelectedItem();
            FilterCriteria model = ReligiousnessSpinnerBinding.this.model;

            boolean mModelJavaLangObjectnull = (model) != (null);
            if (mModelJavaLangObjectnull) {
                model.setReligiousness((Religiousness) modelSpinnerSelectedItem);
            }
        }
    };
    private long mDirtyFlags;
    private final Spinner mboundView0;

    public ReligiousnessSpinnerBinding(DataBindingComponent bindingComponent, View root) {
        // Only the root spinner is bound, so mapBindings returns one slot and there are no id-only
        // views (sViewsWithIds is null).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ReligiousnessSpinnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (Spinner) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 14, the model, is accepted; any other id returns false.
        if (14 == variableId) {
            setModel((FilterCriteria) variable);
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
                return onChangeModel((FilterCriteria) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(FilterCriteria Model, int fieldId) {
        // A whole-object change (0) and property 94 both trigger a rebind; every other property
        // notification returns false and is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public void setModel(FilterCriteria Model) {
        // Registering as local field 0 lets the model's notifications reach onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FilterCriteria model = this.model;
        Religiousness modelReligiousness = null;
        // Any of the three bits re-reads the value; with a null model, null is passed on to
        // setSelectedEnum.
        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                modelReligiousness = model.getReligiousness();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // spinnerListener is passed along so that selection changes made in the spinner can be
            // written back to the model.
            ViewBindingAdapters.setSelectedEnum(this.mboundView0, modelReligiousness, null, spinnerListener);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
