/*
 * Binds a card whose text view shows a summary of a MatchFilters object's intent set, which
 * GlobalUi.describeEnumSet turns into text using the app resources. setFilters registers the
 * filters object in observable slot 0. Its later changes then reach onFieldChange, set bits in
 * mDirtyFlags and lead executeBindings to rebuild the summary. The activity variable is only
 * stored.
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

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public class MatchFilterCardBinding extends MatchFilterSettingsBinding6 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final CardView cardView;
    private long mDirtyFlags = -1;

    public MatchFilterCardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MatchFilterCardBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // One observable slot, used for the filters object; index 1 of the bindings array becomes
        // the parent's summaryText.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.summaryText.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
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
        synchronized (this) {
                // 0x8 is the full-bind bit. 0x1 marks a new or wholly changed filters object, and
                // 0x4 marks a change to its intent field.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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
        // fieldId 0 means the whole filters object changed.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // intent
        else if (fieldId == 46) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MatchFilters filters = this.filters;
        java.lang.String summary = null;
        // 0xd is 0x1 | 0x4 | 0x8. Example: an intent change sets 0x4, and 0x4 & 0xd is nonzero, so
        // the summary is rebuilt.
        long filtersFlags = dirtyFlags & 0xdL;

        if (filtersFlags != 0) {
            Resources resources = getRoot().getContext().getResources();
            // The registration is refreshed on each rebuild so that slot 0 follows the current
            // filters object.
            updateRegistration(0, filters);
            // read Filters.intent
            summary = GlobalUi.describeEnumSet(filters != null ? filters.getIntent() : null, resources);
        }
        // With null filters, describeEnumSet receives null, and whatever it returns is still
        // written to the text view.
        if (filtersFlags != 0) {
                TextViewBindingAdapter.setText(this.summaryText, summary);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 55 is the filters and 3 is the activity; any other id returns false.
        boolean variableSet = true;
            // filters
            if (55 == variableId) {
                    setFilters((MatchFilters) variable);
            }
            // activity
            else if (3 == variableId) {
                    setActivity((MatchFilterSettingsActivity) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the activity without setting a dirty bit or requesting a rebind; this class's
     * executeBindings does not read it.
     */
    public void setActivity(@Nullable MatchFilterSettingsActivity Activity) {
            this.activity = Activity;
    }
    public void setFilters(@Nullable MatchFilters Filters) {
        // Registers the new object in slot 0 before storing it, so its later field changes mark
        // 0x1 or 0x4.
        updateRegistration(0, Filters);
        this.filters = Filters;
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
}
