/*
 * Binds one spinner to the education level of the FilterCriteria held in the inherited
 * healthProfile field, and keeps the two in step in both directions. setEducationProfile and
 * change notifications from the observed profile set bits in dirtyFlags and request a rebind.
 * executeBindings later reads and clears those bits, then pushes the profile's level into the
 * spinner through ViewBindingAdapters.setSelectedEnum. It passes eduLevelListener along so that a
 * user's selection flows back into the profile. Every read and write of dirtyFlags is synchronized
 * on the binding instance.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.EducationLevel;
import dorlalia.com.twinkle.model.FilterCriteria;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class EducationFormBinding extends HealthProfileBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 0x4
     * before any binding runs. The bits are 0x1 for a new profile object, 0x2 for its field id 20,
     * and 0x4 for the initial pass.
     */
    private long dirtyFlags = -1l;
    private InverseBindingListener eduLevelListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    // Copies the spinner's current selection back into the bound profile, cast to
                    // EducationLevel. A selection made while no profile is bound is dropped.
                    Object eduLevel = eduLevelSpinner.getSelectedItem();
                    FilterCriteria profile = EducationFormBinding.this.healthProfile;
                    if (profile != null) {
                        profile.setEduLevel((EducationLevel) eduLevel);
                    }
                }
            };
    private final Spinner eduLevelSpinner;

    public EducationFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds));
    }
    private EducationFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        // mapBindings was asked for a single slot, so slot 0 holds the only bound view, the
        // education spinner.
        this.eduLevelSpinner = (android.widget.Spinner) bindings[0];
        this.eduLevelSpinner.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setEducationProfile((FilterCriteria) variable);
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
                return onEducationFieldChanged((FilterCriteria) object, fieldId);
        }
        return false;
    }
    private boolean onEducationFieldChanged(FilterCriteria observable, int fieldId) {
        // Field id 0 (the whole object) and field id 20 set different bits, but executeBindings
        // masks with 0x7, so either one causes the same spinner refresh. Any other id is ignored
        // and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public void setEducationProfile(FilterCriteria profile) {
        // Observes the profile in slot 0, which is the slot onFieldChange dispatches on. The later
        // notifyPropertyChanged(14) uses the same id that setVariable accepts.
        updateRegistration(0, profile);
        this.healthProfile = profile;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass marks the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FilterCriteria profile = this.healthProfile;
        long changedFlags = dirtyFlags & 0x7L;
        // When no profile is bound, the spinner is given null.
        EducationLevel profileEduLevel = changedFlags != 0L && profile != null ? profile.getEduLevel() : null;
        if (changedFlags != 0L) {
            ViewBindingAdapters.setSelectedEnum(this.eduLevelSpinner, profileEduLevel, null, eduLevelListener);
        }
    }
    static {
        includedLayouts = null;
        viewsWithIds = null;
    }
    }
