/*
 * Shows the selected smoking filters of a MatchFilters object as text on a card's title view. The
 * filters sit in observable slot 0. Replacing them, or a change to their field 103, sets dirty
 * bits and requests a rebind. executeBindings then turns the smoking EnumSet into display text
 * with GlobalUi.describeEnumSet. The activity variable is stored but read by no binding here.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.EnumSet;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public class SmokingFilterBinding extends MatchFilterSettingsBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final CardView cardView;

    public SmokingFilterBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the card root at 0 and the title at 1, both found through tags since no id
        // map is given.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SmokingFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[1]
        );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        // Clears the tags the layout used to mark these views for the binding mapper.
        this.titleView.setTag(null);
        setRootTag(root);
        // Replaces the -1 start value with the full-rebind bit 0x8 and schedules the first pass.
        invalidateAll();
    }
    /**
     * Bit 0x1 is the filters reference or its whole content, 0x4 filters field 103, and 0x8 a full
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
        // Id 55 selects the filters and id 3 the activity; setFilters notifies with id 55. Any
        // other id returns false.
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

    /**
     * Stores the activity only. No dirty bit or notification follows, and executeBindings does not
     * read it.
     */
    public void setActivity(@Nullable MatchFilterSettingsActivity Activity) {
        this.activity = Activity;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFilterFieldChange((MatchFilters) object, fieldId);
        }
        return false;
    }
    private boolean onFilterFieldChange(MatchFilters filters, int fieldId) {
        // Field 0 (the whole object) shares bit 0x1 with replacing the filters. Field 103 sets
        // 0x4. Any other field returns false, so no rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 103: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MatchFilters filters = this.filters;
        String filtersCalculatedSmokingFilterFromFilters = null;
        EnumSet filterssmoking = null;

        // Mask 0xd is 0x8 | 0x4 | 0x1. Example: a change to field 103 sets 0x4, and 0x4 & 0xd =
        // 0x4, so the text is rebuilt. With null filters, describeEnumSet is handed a null set.
        if ((dirtyFlags & 0xdL) != 0) {
                final Resources resources = getRoot().getContext().getResources();
                // Re-registering slot 0 with the current filters on each pass keeps the observer
                // on whichever object is bound now.
                updateRegistration(0, filters);

                if (filters != null) {
                    // read filters.smoking
                    filterssmoking = filters.getSmoking();
                }

                // read GlobalUi.joinDisplayNames(filters.smoking, resources)
                filtersCalculatedSmokingFilterFromFilters = GlobalUi.describeEnumSet(filterssmoking, resources);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                // This androidx adapter leaves the view untouched when the new text equals what it
                // already shows.
                TextViewBindingAdapter.setText(this.titleView, filtersCalculatedSmokingFilterFromFilters);
        }
    }
    /**
     * Moves the slot-0 observer to the new filters before storing them. It then marks 0x1 and
     * requests a rebind so the title text is rebuilt.
     */
    public void setFilters(@Nullable MatchFilters Filters) {
        updateRegistration(0, Filters);
        this.filters = Filters;
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
}
