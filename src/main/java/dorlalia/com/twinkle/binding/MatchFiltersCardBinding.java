/*
 * Binds a card whose text view describes the offspring set of a MatchFilters object and follows
 * later changes to that object. setFilters registers the filters as local observable slot 0, so
 * their property changes arrive through onFieldChange and mark the binding dirty without another
 * setFilters call. executeBindings then asks GlobalUi to describe the set using the root view's
 * resources and writes the result to the card text. Setting the activity only stores it and
 * schedules nothing.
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

public class MatchFiltersCardBinding extends MatchFilterSettingsBinding8  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final CardView cardView;
    /**
     * Bit 0x1 means the filters were replaced or all their properties changed, 0x4 means property
     * 73 changed, and 0x8 means a full refresh.
     */
    private long mDirtyFlags = -1L;
    public MatchFiltersCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MatchFiltersCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves slot 0, the one that updateRegistration uses for the
        // filters.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.filterText.setTag(null);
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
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
        // Registering before storing moves the change listener from the previous filters object to
        // the new one, so changes on an object that is no longer set do not dirty this binding.
        updateRegistration(0, Filters);
        this.filters = Filters;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    public void setActivity(MatchFilterSettingsActivity Activity) {
        // No dirty bit and no rebind are set, so setting only the activity leaves the views as
        // they are.
        this.activity = Activity;
    }

    private boolean onFilterFieldChanged(MatchFilters filters, int fieldId) {
        // Property 73 sets bit 0x4 and id 0 sets bit 0x1. Any other property returns false, and
        // ViewDataBinding then schedules no rebind for it.
        switch (fieldId) {
            case 73: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // field id 0 means every property changed
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other slot id is ignored.
        switch (localFieldId) {
            case 0 :
                return onFilterFieldChanged((MatchFilters) object, fieldId);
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
        EnumSet filtersOffspring = null;
        String offspringText = null;

        // Mask 0xd is 0x1, 0x4 or 0x8: the filters were replaced, property 73 changed, or a full
        // refresh was requested.
        if ((dirtyFlags & 0xdL) != 0) {
            Resources rootResources = getRoot().getContext().getResources();
            updateRegistration(0, filters);

            if (filters != null) {
                // With null filters the set stays null, and that null is what describeEnumSet
                // receives.
                filtersOffspring = filters.getOffspring();
            }
            offspringText = GlobalUi.describeEnumSet(filtersOffspring, rootResources);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.filterText, offspringText);
        }
    }
}
