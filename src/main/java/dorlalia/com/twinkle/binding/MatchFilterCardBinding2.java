/*
 * Binds a card whose summaryText shows a plural string built from the minimum mutual interests of
 * a MatchFilters. setFilters registers the filters as observable slot 0. Their change events and
 * invalidateAll set dirty bits, and executeBindings rebuilds the summary whenever the 0xd mask
 * matches. setActivity only stores the activity, and executeBindings never reads it.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public class MatchFilterCardBinding2 extends MatchFilterSettingsBinding7  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final CardView card;

    /**
     * -1 marks all bits dirty until the constructor's invalidateAll assigns 0x8.
     */
    private long mDirtyFlags = -1;

    public MatchFilterCardBinding2(DataBindingComponent bindingComponent, View root) {
        // Two views are mapped: slot 0 is the card root and slot 1 is the summary text passed to
        // the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MatchFilterCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the single observable slot used for the filters.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
        );
        // The summary view is reached through the superclass field, so its tag is cleared after
        // super returns.
        this.summaryText.setTag(null);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);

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
        // Variable id 55 sets the filters and id 3 sets the activity; any other id returns false.
        if (55 == variableId) {
            setFilters((MatchFilters) variable);
        }
        else if (3 == variableId) {
            setActivity((MatchFilterSettingsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFilters(MatchFilters Filters) {
        // Replaces the object observed in slot 0, so change events from earlier filters no longer
        // reach this binding.
        updateRegistration(0, Filters);
        this.filters = Filters;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    public void setActivity(MatchFilterSettingsActivity Activity) {
        // Unlike setFilters, this neither marks a dirty bit nor requests a rebind.
        this.activity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                return onChangeFilters((MatchFilters) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeFilters(MatchFilters filters, int fieldId) {
        // fieldId 0 sets 0x1 and fieldId 68 sets 0x4; both lie inside the 0xd mask, so either one
        // rebuilds the summary.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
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
        MatchFilters filters = this.filters;
        String summary = null;

        // 0xd is 0x1 | 0x4 | 0x8, the whole-filters bit, the property-68 bit and the invalidate
        // bit.
        if ((dirtyFlags & 0xdL) != 0) {
                int filtersMinMutualInterestsInt;
                if (filters != null) {
                    // read filters.minMutualInterests
                    filtersMinMutualInterestsInt = filters.getMinMutualInterests();
                } else {
                    // With no filters bound, the count falls back to 0 and the summary uses
                    // whatever plural form the locale picks for 0; a count of 3 instead selects
                    // the form for 3 and formats 3 into it.
                    filtersMinMutualInterestsInt = 0;
                }

                this.summaryText.getResources().getQuantityString(2131755020, filtersMinMutualInterestsInt, Integer.valueOf(filtersMinMutualInterestsInt));
                // The count is passed twice, once to choose the plural form and once as the format
                // argument.
                summary = this.summaryText.getResources().getQuantityString(2131755020, filtersMinMutualInterestsInt, Integer.valueOf(filtersMinMutualInterestsInt));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.summaryText, summary);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment clears pending bits and leaves 0x8, which the 0xd mask matches, so
                // the summary is rebuilt.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

}
