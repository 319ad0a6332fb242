/*
 * Binds a card whose single text view shows a description of the alcohol set in the current
 * MatchFilters, built by GlobalUi.describeEnumSet with the root's Resources. The filters object is
 * observed in slot 0. setFilters and a change with field id 0 set bit 0x1, and a change with field
 * id 4 sets bit 0x4. executeBindings takes and clears the flags under the lock and rewrites the
 * text when bit 0, 2 or 3 is set. The activity is only stored and no binding step reads it.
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

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public class FilterAlcoholBinding extends MatchFilterLabelBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final CardView mCardView;

    public FilterAlcoholBinding(DataBindingComponent bindingComponent, View root) {
        // Two views are mapped: slot 0 is the card root and slot 1 is the text view handed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FilterAlcoholBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.filterText.setTag(null);
        this.mCardView = (CardView) bindings[0];
        this.mCardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit alone is enough to rewrite the text, so other pending bits
                // are dropped.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false and changes nothing.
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
     * Sets no dirty bit and requests no rebind, since no view reads the activity.
     */
    public void setActivity(MatchFilterSettingsActivity Activity) {
        this.activity = Activity;
    }
    public void setFilters(MatchFilters Filters) {
        // Slot 0 now watches the new filters, so their later property changes arrive through
        // onFieldChange.
        updateRegistration(0, Filters);
        this.filters = Filters;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFilters((MatchFilters) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilters(MatchFilters currentMatchFilters, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field id 4 is the only property change, besides id 0, that refreshes the text; any
            // other id returns false and sets no bit.
            case 4: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step keeps changes made during binding for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MatchFilters currentMatchFilters = this.filters;
        String currentMatchFiltersDisplayName = null;

        // Mask 0xd covers bits 0, 2 and 3. Example: a change with field id 4 leaves 0x4, and 0x4 &
        // 0xd is nonzero, so the text is rebuilt; setActivity sets no bit and never leads here.
        if ((dirtyFlags & 0xdL) != 0) {
                    Resources resources = getRoot().getContext().getResources();
                    // Registering again keeps slot 0 on the current filters after a full rebind.
                    updateRegistration(0, currentMatchFilters);
                    // With no filters set, describeEnumSet receives null.
                    currentMatchFiltersDisplayName = GlobalUi.describeEnumSet(currentMatchFilters != null ? currentMatchFilters.getAlcohol() : null, resources);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.filterText, currentMatchFiltersDisplayName);
        }
    }
    // bit 0: filters set or changed, bit 2: alcohol changed, bit 3: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
