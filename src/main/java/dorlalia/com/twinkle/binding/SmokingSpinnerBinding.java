/*
 * Two-way binds one Spinner to the smoking value of a FilterCriteria profile. setHealthProfile
 * registers the profile as observed slot 0 and marks the binding dirty. Later changes on the
 * profile arrive through onFieldChange, which sets dirty bits. executeBindings then reads
 * getSmoking and hands the value, with spinnerListener, to ViewBindingAdapters.setSelectedEnum.
 * When the user picks an item, spinnerListener copies the selection back with setSmoking.
 * mDirtyFlags is read and written under the binding's own lock, because setters and change
 * callbacks update it separately from executeBindings.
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

public class SmokingSpinnerBinding extends SmokingSpinnerBindingBase {
    /**
     * There are no included layouts and no id-only views, so mapBindings needs only the single
     * tagged view, the root Spinner.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final Spinner mboundView0;

    // Writes the spinner's selection back into the bound profile.
    private InverseBindingListener spinnerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            

            // The selected item is cast to Frequency, so the spinner's items must be Frequency
            // values or the cast throws ClassCastException.
            Object newValue = mboundView0.getSelectedItem();
            
            FilterCriteria holder = mHealthProfile;

            // If no profile is bound, the selection is dropped instead of being stored.
            if (holder != null) {
                holder.setSmoking((Frequency) newValue);
            }
        }
    };
    /**
     * Bit 0x1 means the profile was replaced or all of its properties changed, 0x2 means the
     * smoking property changed, and 0x4 means invalidateAll. The initial -1 is overwritten with 4
     * by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public SmokingSpinnerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SmokingSpinnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (Spinner) bindings[0];
        // Clearing the tag removes the layout tag that mapBindings used to find the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This sets bit 0x4 and schedules a first pass, so executeBindings runs even before any
        // profile is set; it then passes null to setSelectedEnum.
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
    public void invalidateAll() {
        // This replaces the flags instead of OR-ing them; 4 falls inside the 7L mask, so the next
        // pass re-reads the value.
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered (in setHealthProfile), so changes from any other slot are
        // ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeHealthProfile((FilterCriteria) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        
        
        
        
        // Only variable id 14 is accepted; it is the same id that setHealthProfile reports through
        // notifyPropertyChanged. Any other id returns false, and a value that is not a
        // FilterCriteria throws ClassCastException.
        if (14 == variableId) {
            setHealthProfile((FilterCriteria) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits instead of being wiped by it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FilterCriteria profile = mHealthProfile;

        Frequency profileSmoking = null;

        // All three bits lead to the same work. A smoking change (0x2), a profile swap (0x1) and
        // invalidateAll (0x4) all re-read getSmoking; with a null profile the spinner gets null.
        if ((dirtyFlags & 7L) != 0) {

                if (profile != null) {
                    profileSmoking = profile.getSmoking();
                }
        }
        if ((dirtyFlags & 7L) != 0) {

                ViewBindingAdapters.setSelectedEnum(this.mboundView0, profileSmoking, null, spinnerListener);
        }
    }

    // Field id 0 means that every property of the profile changed.
    private boolean onChangeHealthProfile(FilterCriteria bindFilters, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 103) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public void setHealthProfile(FilterCriteria healthProfile) {
        // This moves the slot-0 listener from the previous profile to the new one, so changes on
        // the old object stop reaching onFieldChange.
        updateRegistration(0, healthProfile);
        this.mHealthProfile = healthProfile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // This tells observers of the binding that variable 14 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(14);
        super.requestRebind();
    }
}
