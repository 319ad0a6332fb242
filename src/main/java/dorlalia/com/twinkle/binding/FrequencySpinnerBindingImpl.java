/*
 * Binds a Spinner two ways to the alcohol frequency of a FilterCriteria. executeBindings pushes
 * getAlcohol() into the spinner through ViewBindingAdapters.setSelectedEnum, and the watcher
 * handed over with it writes the user's selection back through setAlcohol. dirtyFlags records why
 * a rebind is due: 0x1 when the model is replaced or reports a change to all its properties, 0x2
 * when it reports property 4, and 0x4 on invalidateAll. setLifestyle, or setVariable with id 14,
 * must run before model changes can reach onFieldChange, because it registers the model in
 * observed slot 0.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;
import dorlalia.com.twinkle.model.Frequency;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class FrequencySpinnerBindingImpl extends SpinnerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // writes the selected frequency back into the model
    private InverseBindingListener watcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            Object selected = spinner.getSelectedItem();
            // The field is read once into a local, so the null check and the setter act on the
            // same object.
            FilterCriteria lifestyleObj = lifestyle;
            boolean modelNonNull = (lifestyleObj) != null;

            if (modelNonNull) {
                lifestyleObj.setAlcohol((Frequency) selected);
            }

        }
    };
    // Binding object lifecycle.
    private long dirtyFlags = -1L;

    public FrequencySpinnerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One view is mapped, and bindings[0] is the spinner. The null tables mean there are no
        // included layouts and no views found by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FrequencySpinnerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (Spinner) bindings[0]);
        // views
        this.spinner.setTag(null);

        setRootTag(root);
        // init
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment is enough, because 0x4 alone already passes the 0x7 test in
            // executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the FilterCriteria registered by setLifestyle, is observed. Every other
        // slot reports no change, and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeLifestyle((FilterCriteria) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLifestyle(FilterCriteria modelLifestyle, int fieldId) {
        // fieldId 0 means all properties changed, and 4 is the only single property watched. Any
        // other id returns false, so no rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized(this) {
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
            setLifestyle((FilterCriteria) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLifestyle(FilterCriteria _lifestyle) {
        // Registering before the assignment moves the change listener from the previous model to
        // the new one. A null model leaves nothing observed.
        updateRegistration(0, _lifestyle);
        this.lifestyle = _lifestyle;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsMasked = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock. A change that arrives during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlagsMasked = dirtyFlags;
            dirtyFlags = 0;

        }
        FilterCriteria modelLifestyle = this.lifestyle;

        // init bindable vars
        Frequency lifestyleAlcohol = null;

        // flagged logic
        if ((dirtyFlagsMasked & 0x7L) != 0) {
            // evaluate null states
            boolean modelLifestyleIsNull = false;
            // evaluate stored object states
            modelLifestyleIsNull = (modelLifestyle) == (null);
            // mutable object response
            if (modelLifestyleIsNull) {
                lifestyleAlcohol = null;
            } else {
                lifestyleAlcohol = modelLifestyle.getAlcohol();
            }
        }

        // behavior
        if ((dirtyFlagsMasked & 0x7L) != 0) {
            // The watcher travels with the value, so the adapter can report user selections back
            // into the model.
            ViewBindingAdapters.setSelectedEnum(this.spinner, lifestyleAlcohol, null, watcher);
        }
    }
}
