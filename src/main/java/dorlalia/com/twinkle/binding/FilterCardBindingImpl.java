/*
 * Shows the religion choice of a MatchFilters object as text in a card, and redoes that text when
 * the object is replaced or reports a property change. setFilters() stores the object and observes
 * it in slot 0. Later notifications come back through onFieldChange() into onChangeFilters(),
 * which sets dirty bits. executeBindings() takes and clears those bits under the lock. If a
 * relevant bit is set, it rebuilds the string with GlobalUi.describeEnumSet() and writes it into
 * filterText. The activity set through setVariable() is only stored.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import java.util.EnumSet;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public class FilterCardBindingImpl extends FilterTextBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 means the filters object changed, 0x4 its property 93 changed, and 0x8 a full
     * invalidation. Starting at -1 sets all of them.
     */
    private long mDirtyFlags = -1L;
    private final CardView cardView;

    public FilterCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    /**
     * Property 0 stands for a change of the whole object and sets 0x1; property 93 sets 0x4. Any
     * other property returns false, reporting nothing to rebind.
     */
    private boolean onChangeFilters(MatchFilters filters, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 93) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the filters object, is observed; changes reported for other slots are
        // refused.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeFilters((MatchFilters) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 55 takes the filters and id 3 the activity. Any other id returns false, telling the
        // caller that the variable does not belong to this binding.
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

    public void setActivity(MatchFilterSettingsActivity Activity) {
        this.mActivity = Activity;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MatchFilters filters = mFilters;
        EnumSet noReligions = null;
        String filtersOutputReligions = null;
        // Mask 0xd covers 0x1, 0x4 and 0x8, so replacing the filters, a property 93 change or
        // invalidateAll() each rebuild the text. For example, flags 0x4 give 0x4 & 0xd = 0x4, and
        // the text is redone.
        long religionsChanged = dirtyFlags & 0xdL;
        if (religionsChanged != 0L) {
            Resources resources = getRoot().getContext().getResources();
            // Registers slot 0 again with the current object, so notifications keep coming from
            // the object that is now shown.
            updateRegistration(0, filters);
            // A null filters object passes null to describeEnumSet() instead of calling
            // getReligions().
            filtersOutputReligions = GlobalUi.describeEnumSet(
                    filters != null ? filters.getReligions() : noReligions,
                    resources);
        }
        if (religionsChanged != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.filterText, filtersOutputReligions);
        }
    }

    public void setFilters(MatchFilters Filters) {
        // Registering slot 0 first makes changes on the new filters object reach onFieldChange().
        updateRegistration(0, Filters);
        this.mFilters = Filters;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable 55 changed, then asks for a rebind that
        // will see the 0x1 bit.
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    private FilterCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0 for the filters. Bindings slot 0 is the card and slot 1 the
        // text view, both found through their tags since no id map is given.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.filterText.setTag(null);
        setRootTag(root);
        // Sets 0x8, so the first pass builds the text even before any filters are set.
        invalidateAll();
    }
}
