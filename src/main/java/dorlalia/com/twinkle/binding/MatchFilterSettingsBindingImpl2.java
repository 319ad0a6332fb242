/*
 * Data-binding class that fills a card's title text view with a label describing the religiousness
 * set of a MatchFilters object. setFilters registers the object for observation at local slot 0,
 * sets dirty bit 1 and requests a rebind, while change notifications for field 0 or 94 set bit 1
 * or 4. executeBindings reads and clears the dirty bits under the lock. If bit 1, 4 or 8 is set,
 * it re-registers the filters and writes the label from GlobalUi.describeEnumSet to the title. The
 * activity variable is only stored.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.EnumSet;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public class MatchFilterSettingsBindingImpl2 extends MatchFilterBinding4 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): filters
        flag 2 (0x4L): filters.religiousness
        flag 3 (0x8L): null (invalidate all)
    flag mapping end*/
// views
    private final CardView mboundView0;

    public MatchFilterSettingsBindingImpl2(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the 2 views under root into an array, with the card at index 0 and
        // the title at index 1, for the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    /**
     * Maps an observed field id to a dirty bit: 0 (the whole object) gives 1 and 94 gives 4.
     * Returning true asks for a rebind, and false ignores the change.
     */
    private boolean onChangeFilters(MatchFilters filters, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        if (fieldId == 94) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, and 8 lies inside the 0xd mask, so the next executeBindings
            // rebuilds the title.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the filters, is observed.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeFilters((MatchFilters) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false, so the caller learns the variable is not part of this binding.
        if (55 == variableId) {
            setFilters((MatchFilters) variable);
        } else {
            if (3 != variableId) {
                return false;
            }
            setActivity((MatchFilterSettingsActivity) variable);
        }
        return true;
    }

    /**
     * No dirty bit or rebind, because executeBindings never reads the activity.
     */
    public void setActivity(MatchFilterSettingsActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MatchFilters filters = mFilters;
        EnumSet filtersReligiousness = null;
        String filtersReligiousnessGetLabel = null;
        // 0xd is 1|4|8, so bit 2 is ignored; for example, dirty 4 gives 4 & 0xd = 4, which updates
        // the title.
        long changedFlags = dirtyFlags & 0xdL;
        if (changedFlags != 0L) {
            Resources resources = getRoot().getContext().getResources();
            updateRegistration(0, filters);
            // With null filters, describeEnumSet receives a null set.
            filtersReligiousnessGetLabel = GlobalUi.describeEnumSet(filters != null ? filters.getReligiousness() : filtersReligiousness, resources);
        }
        if (changedFlags != 0L) {
            TextViewBindingAdapter.setText(title, filtersReligiousnessGetLabel);
        }
    }

    public void setFilters(MatchFilters filters) {
        // Swaps the observed object at slot 0 so later changes on the new filters reach
        // onFieldChange.
        updateRegistration(0, filters);
        mFilters = filters;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    private MatchFilterSettingsBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[1]);
        mboundView0 = (CardView) bindings[0];
        mboundView0.setTag(null);
        title.setTag(null);
        setRootTag(root);
        // Forces an initial full bind once the views are in place.
        invalidateAll();
    }
}
