/*
 * Two-way binds a spinner's selection to the religion of a FilterCriteria model. executeBindings
 * reads the model's religion and passes it, with an inverse listener, to
 * ViewBindingAdapters.setSelectedEnum. When that listener fires, it reads the spinner's selected
 * item and writes it back through setReligion. The model sits in observable slot 0, so its field
 * changes set dirty bits and trigger a rebind.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;
import dorlalia.com.twinkle.model.Religion;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class ReligionSpinnerBinding extends ProfileStatusBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final Spinner spinner;
    // listeners
    private InverseBindingListener religionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // read the selected item of the spinner and write it back to the model
            Object callbackArg_0 = spinner.getSelectedItem();
            FilterCriteria model = matchProfile;
            if (model != null) {
                model.setReligion((Religion)callbackArg_0);
            }
        }
    };

    public ReligionSpinnerBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the spinner is the root view at index 0, found through its tag since no id map
        // is given.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ReligionSpinnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.spinner = (Spinner) bindings[0];
        this.spinner.setTag(null);
        setRootTag(root);
        // Replaces the -1 start value with the full-rebind bit 0x4 and schedules the first pass.
        invalidateAll();
    }
    /**
     * Bit 0x1 is the model reference or its whole content, 0x2 model field 92, and 0x4 a full
     * rebind.
     */
    private long dirtyFlags = -1;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 14 matches the id setMatchProfile notifies. Any other id returns false and changes
        // nothing.
        if (14 == variableId) {
            setMatchProfile((FilterCriteria) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMatchProfileFieldChange((FilterCriteria) object, fieldId);
        }
        return false;
    }
    private boolean onMatchProfileFieldChange(FilterCriteria matchProfile, int fieldId) {
        // Field 0 (the whole object) shares bit 0x1 with replacing the model. Field 92 sets 0x2.
        // Any other field returns false, so no rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 92: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change arriving mid-pass is kept
        // for its own later pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FilterCriteria matchProfile = this.matchProfile;
        Religion matchProfileReligion = null;
        // Mask 0x7 takes every bit this binding sets, so any pending change re-reads the religion.
        // With a null model the spinner is handed a null value.
        if ((dirtyFlags & 0x7L) != 0) {
            if(matchProfile != null) {
                // read matchProfile.religion
                matchProfileReligion = matchProfile.getReligion();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ViewBindingAdapters.setSelectedEnum(this.spinner, matchProfileReligion, null, religionListener);
        }
    }
    /**
     * Moves the slot-0 observer to the new model before storing it. It then marks 0x1 and requests
     * a rebind so the spinner is reset from the new model's religion.
     */
    public void setMatchProfile(@Nullable FilterCriteria MatchProfile) {
        updateRegistration(0, MatchProfile);
        this.matchProfile = MatchProfile;
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
}
