/*
 * Shows the height range of a MatchFilters object in a card: the maximum height goes to titleText
 * and the minimum to summaryText. setFilters registers the filters in observable slot 0, and their
 * property changes arrive through onFieldChange as dirty bits. executeBindings clears the bits
 * under the lock and refreshes only the text whose inputs changed. A missing height is shown as a
 * fixed string resource instead of a formatted value.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;
import dorlalia.com.twinkle.util.Height;

public class MatchFiltersBinding2 extends MatchFilterBinding3 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final CardView mboundView0;

    /**
     * Bits: 0x1 filters replaced or wholly changed, 0x4 field 67, 0x8 field 64, 0x10 full
     * invalidation. 0x20/0x40 and 0x80/0x100 are added only inside executeBindings, to record
     * whether the minimum or maximum height was present.
     */
    private long dirtyFlags = -1;
    public MatchFiltersBinding2(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: the CardView root at slot 0, summaryText at 1 and titleText at
        // 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MatchFiltersBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[2], (TextView) bindings[1]);
        this.titleText.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.summaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFiltersChanged((MatchFilters) object, fieldId);
        }
        return false;
    }
    private boolean onFiltersChanged(MatchFilters Filters, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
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
        updateRegistration(0, Filters);
        this.mFilters = Filters;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    public void setActivity(MatchFilterSettingsActivity Activity) {
        // Unlike setFilters, this neither marks a dirty bit nor requests a rebind.
        this.mFilterActivity = Activity;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Height FiltersMinHeight = null;
        boolean FiltersMaxHeightNull = false;
        java.lang.String minHeightText = null;
        MatchFilters Filters = this.mFilters;
        Height FiltersMaxHeight = null;
        java.lang.String maxHeightText = null;
        boolean FiltersMinHeightNull = false;

        // 0x19 gathers every bit that affects the maximum (0x1, 0x8, 0x10), and 0x15 every bit
        // that affects the minimum (0x1, 0x4, 0x10). For example, a change of field 67 alone gives
        // 0x4, which misses 0x19 and hits 0x15, so only the minimum is re-read and only
        // summaryText is rewritten.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (Filters != null) {
                    FiltersMaxHeight = Filters.getMaxHeight();
                }
                FiltersMaxHeightNull = FiltersMaxHeight == null ? true : false;
                if ((dirtyFlags & 0x19L) != 0) {
                    // Choosing 0x100 or 0x80 here decides below whether the text comes from the
                    // fallback string or from GlobalUi.formatHeight.
                    dirtyFlags |= FiltersMaxHeightNull ? 0x100L: 0x80L;
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (Filters != null) {
                    FiltersMinHeight = Filters.getMinHeight();
                }
                FiltersMinHeightNull = FiltersMinHeight == null ? true : false;
                if ((dirtyFlags & 0x15L) != 0) {
                    dirtyFlags |= FiltersMinHeightNull ? 0x40L: 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Formatting uses the height's sort key, not the Height object itself.
            maxHeightText = GlobalUi.formatHeight(FiltersMaxHeight == null ? 0 : FiltersMaxHeight.getSortKey());
        }
        if ((dirtyFlags & 0x20L) != 0) {
            minHeightText = GlobalUi.formatHeight(FiltersMinHeight == null ? 0 : FiltersMinHeight.getSortKey());
        }
        if ((dirtyFlags & 0x15L) != 0) {
            if (FiltersMinHeightNull) {
                // This runs after the formatting step, so an absent minimum ends with the fallback
                // text.
                minHeightText = this.summaryText.getResources().getString(2131886665);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            if (FiltersMaxHeightNull) {
                maxHeightText = this.titleText.getResources().getString(2131886664);
            }
        }
        // Each TextView is written only when its own mask matched, so an update for one bound
        // leaves the other's text untouched.
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, maxHeightText);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, minHeightText);
        }
    }
    static {
        ViewDataBinding.IncludedLayouts includes = null;
        android.util.SparseIntArray viewsWithIds = null;
        includes = null;
        viewsWithIds = null;
        sIncludes = includes;
        sViewsWithIds = viewsWithIds;
        }
}
