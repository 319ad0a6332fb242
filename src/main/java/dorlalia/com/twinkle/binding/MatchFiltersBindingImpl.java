/*
 * Binds a card layout whose single text view describes the drug set of a MatchFilters object.
 * Setting the filters registers them as observed local field 0, so their property changes come
 * back through onFieldChange and onFilterChanged, which set bits in dirtyFlags. setFilters and
 * invalidateAll also set bits and request a rebind. executeBindings then takes and clears those
 * bits under the lock and rewrites the text only when a relevant bit is set.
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

public class MatchFiltersBindingImpl extends MatchFilterBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    /**
     * Pending-update bits: 1 means the filters object or all of its properties changed, 4 means
     * property 18 changed, and 8 means everything must be redrawn. Reads and writes hold this
     * object's lock.
     */
    private long dirtyFlags = -1L;

    private final CardView cardView;

    public MatchFiltersBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two views are mapped, both found by binding tags: index 0 is the root card and index 1
        // is the text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
    }

    private MatchFiltersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Sets aside one local field slot, for the observed filters.
        super(bindingComponent, root, 1, (TextView) bindings[1]);
        this.titleText.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills in the text.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing, because bit 8 alone already forces every update.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFilterChanged((MatchFilters) object, fieldId);
        }
        return false;
    }

    private boolean onFilterChanged(MatchFilters filters, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an unknown variable id so the caller can tell that the variable does
        // not belong to this layout.
        if (55 == variableId) {
            setFilters((MatchFilters) variable);
        } else if (3 == variableId) {
            setActivity((MatchFilterSettingsActivity) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setActivity(MatchFilterSettingsActivity activity) {
        // Only stores the activity and sets no dirty bit, because executeBindings never reads it.
        this.matchFilterSettingsActivity = activity;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MatchFilters filters = this.matchFilters;
        EnumSet filtersGetDrugs = null;
        String drugsText = null;

        // Mask 0xd covers bits 1, 4 and 8, so swapping the filters, changing property 18 or a full
        // invalidate rebuilds the text; for example, dirtyFlags 4 gives 4 & 0xd = 4, which is
        // non-zero.
        if ((dirtyFlags & 0xdL) != 0) {

            Resources res = this.getRoot().getContext().getResources();

            // Registers the current filters again as local field 0 so that later changes keep
            // arriving after a swap.
            updateRegistration(0, filters);

            // With no filters, a null set is passed to GlobalUi.describeEnumSet, together with the
            // resources it needs to look up display text.
            drugsText = GlobalUi.describeEnumSet(filters != null ? filters.getDrugs() : filtersGetDrugs, res);
        }

        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, drugsText);
        }
    }

    public void setFilters(MatchFilters filters) {
        // Moves observation from the old filters object to the new one.
        updateRegistration(0, filters);

        this.matchFilters = filters;

        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Tells observers of this binding that variable 55 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(55);

        super.requestRebind();
    }
}
