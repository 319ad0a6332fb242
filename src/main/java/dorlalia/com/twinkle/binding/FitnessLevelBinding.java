/*
 * Two-way binds a single Spinner to the fitness level of the FilterCriteria in fitnessProfile.
 * Going to the view, executeBindings reads getFitnessLevel and passes it, together with
 * levelListener, to ViewBindingAdapters.setSelectedEnum. Going back, levelListener writes the
 * spinner's selected item into the criteria. setFitnessProfile registers the criteria as
 * observable slot 0, so its change events arrive through onFieldChange and set dirty bits that
 * make the next executeBindings refresh the selection.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;
import dorlalia.com.twinkle.model.FitnessLevel;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class FitnessLevelBinding extends SettingsBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final Spinner levelSpinner;
    // writes the spinner's selection back into the bound profile
    private InverseBindingListener levelListener = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            Object newValue = levelSpinner.getSelectedItem();
            // The field is read again on each change, so the write goes to whichever criteria is
            // bound at that moment; with none bound, the selection is not stored.
            FilterCriteria filterCriteria = fitnessProfile;
            boolean filterCriteriaJavaLangObjectNull = (filterCriteria) != (null);
            if (filterCriteriaJavaLangObjectNull) {
                // The cast expects the spinner's items to be FitnessLevel values; a null selection
                // passes through as a null level.
                FitnessLevel fitnessLevel = (FitnessLevel) newValue;

                filterCriteria.setFitnessLevel(fitnessLevel);
            }
        }
    };
    /**
     * -1 keeps every bit dirty until the constructor's invalidateAll sets it to 0x4.
     */
    private long mDirtyFlags = -1;

    public FitnessLevelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FitnessLevelBinding (DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot used by
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1
        );
        this.levelSpinner = (Spinner) bindings[0];
        this.levelSpinner.setTag(null);

        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 is handled; any other id returns false.
        if (14 == variableId) {
            setFitnessProfile((FilterCriteria) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFitnessProfile(FilterCriteria FitnessProfile) {
        // Registering in slot 0 replaces whatever object was observed there, so change events from
        // a replaced criteria stop arriving and the new one reports through onFieldChange.
        updateRegistration(0, FitnessProfile);
        this.fitnessProfile = FitnessProfile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object, so every other local id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFitnessProfile((FilterCriteria) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFitnessProfile(FilterCriteria fitnessProfile, int fieldId) {
            // fieldId 0 sets bit 0x1 and fieldId 35 sets bit 0x2; any other property returns false
            // and marks nothing.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            else if (fieldId == 35) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FilterCriteria fitnessProfile = this.fitnessProfile;
        FitnessLevel fitnessProfileGetFitnessLevel = null;

        // Mask 0x7 covers the whole-object bit, bit 0x2 and the invalidate bit, so any of them
        // refreshes the selection; with no criteria bound, the level stays null.
        if ((dirtyFlags & 0x7L) != 0) {
            if (fitnessProfile != null) {
                // read fitnessProfile.getFitnessLevel()
                fitnessProfileGetFitnessLevel = fitnessProfile.getFitnessLevel();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The listener is passed along with the value on each pass, so the adapter can report
            // the user's selections back through it.
            ViewBindingAdapters.setSelectedEnum(this.levelSpinner, fitnessProfileGetFitnessLevel, null, levelListener);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x4, which the 0x7 mask still matches, so the spinner
                // is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

}
