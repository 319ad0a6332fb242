/*
 * Shows a MatchFilters object's fitness selection as text in a card. Setters and property-change
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock, and rewrites the text when a relevant bit is set. The filters
 * object is observed in slot 0, so its own change events come back through onFieldChange.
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

public class MatchFiltersBindingImpl3 extends MatchFiltersBinding  {

    static {
        sViewsWithIds = null;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    private final CardView card;
    /**
     * Pending-change bits: 0x1 filters replaced or wholly changed, 0x4 its property 34 changed,
     * 0x8 everything. All bits are set until the constructor's invalidateAll narrows them to 0x8.
     */
    private long mDirtyFlags = -1L;

    public MatchFiltersBindingImpl3(DataBindingComponent bindingComponent, View m_root) {
        // mapBindings fills a two-slot array: index 0 holds the card root and index 1 the fitness
        // TextView.
        this(bindingComponent, m_root, mapBindings(bindingComponent, m_root, 2, sIncludes, sViewsWithIds));
    }

    private MatchFiltersBindingImpl3(DataBindingComponent bindingComponent, View m_root, Object[] objects) {
        super(bindingComponent, m_root, 1
                , (TextView) objects[1]
        );
        this.fitnessText.setTag(null);
        this.card = (CardView) objects[0];
        this.card.setTag(null);
        setRootTag(m_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone makes every binding block in
            // executeBindings run.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFilters((MatchFilters) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilters(MatchFilters Filters, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the activity without marking a bit or requesting a rebind, so setting it does not
     * redraw anything by itself.
     */
    public void setActivity(MatchFilterSettingsActivity Activity) {
        this.activity = Activity;
    }
    public void setFilters(MatchFilters Filters) {
        // Moves the slot-0 listener to the new object, so its later property changes reach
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bits inside the lock keeps any change that arrives during binding for
            // the next pass.
            mDirtyFlags = 0;
        }
        EnumSet filtersFitness = null;
        java.lang.String fitnessDisplayText = null;
        MatchFilters filters = this.filters;
        // Mask 0xd is 0x1, 0x4 or 0x8. For example, property 34 sets 0x4, and 0x4 & 0xd is
        // nonzero, so the text is rebuilt. With null filters, a null set is passed to
        // describeEnumSet.
        if ((dirtyFlags & 0xdL) != 0) {
                Resources androidViewViewContextResourcesNonNull = getRoot().getContext().getResources();
                updateRegistration(0, filters);
                fitnessDisplayText = GlobalUi.describeEnumSet(filters != null ? filters.getFitness() : filtersFitness
                        , androidViewViewContextResourcesNonNull);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                TextViewBindingAdapter.setText(this.fitnessText
                        , fitnessDisplayText);
        }
    }
}
