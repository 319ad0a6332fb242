/*
 * Binds a card whose single text view describes the education levels set in a MatchFilters object.
 * The filters are observed as local field 0. A whole-object change or setFilters sets bit 1, field
 * 20 sets bit 4 and invalidateAll sets bit 8. When any of these bits is set, executeBindings
 * re-registers the filters, formats their education EnumSet with GlobalUi.describeEnumSet and the
 * app resources, and sets the text. The activity is stored only for use elsewhere and has no dirty
 * bit.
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

public class FilterEduBinding extends MatchFilterSettingsBinding3 {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final CardView cardView;
    private long mDirtyFlags = -1L;

    public FilterEduBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    private FilterEduBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 1 is the one observed local field, the filters.
        super(component, root, 1, (TextView) bindings[1]);
        this.textView.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    private boolean onChangeFilters(MatchFilters filters, int i) {
        // Id 0 marks the whole object changed and 20 sets bit 4; both fall inside mask 13, so
        // either one refreshes the text, while other ids return false.
        switch(i) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            case 20:
                synchronized(this) {
                    this.mDirtyFlags |= 4L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeFilters((MatchFilters)object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (55 == variableId) {
            this.setFilters((MatchFilters)variable);
        } else {
            if (3 != variableId) {
                return false;
            }
            this.setActivity((MatchFilterSettingsActivity)variable);
        }
        return true;
    }

    public void setActivity(@Nullable MatchFilterSettingsActivity activity) {
        // Stores the activity without setting a dirty bit, notifying or requesting a rebind,
        // because none of this binding's views read it.
        this.activity = activity;
    }

    @Override
    protected void executeBindings() {
        String educationLevelString = null;
        long dirty;
        synchronized(this) {
            dirty = mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        MatchFilters filters = this.filters;

        // 13 is 1|4|8. For example, a field-20 change leaves the mask at 4, and 4&13 is 4, so the
        // text is recomputed.
        long dirtyAndFilters = dirty & 13L;
        boolean hasFilters = dirtyAndFilters != 0L;
        if (hasFilters) {
            Resources resources = this.getRoot().getContext().getResources();
            // Registering the same object again keeps it observed; for a different object it moves
            // observation over.
            this.updateRegistration(0, filters);
            // Null filters pass a null set to describeEnumSet.
            EnumSet education = filters != null ? filters.getEduLevel() : null;
            educationLevelString = GlobalUi.describeEnumSet(education, resources);
        }
        if ((dirtyAndFilters & 13L) != 0L) {
            TextViewBindingAdapter.setText(this.textView, educationLevelString);
        }
    }

    public void setFilters(@Nullable MatchFilters filters) {
        // Registers before storing so that the previous filters stop notifying this binding.
        this.updateRegistration(0, filters);
        this.filters = filters;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(55);
        super.requestRebind();
    }
}
