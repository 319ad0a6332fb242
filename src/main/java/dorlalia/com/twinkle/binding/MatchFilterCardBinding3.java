/*
 * Shows, inside a card, a text summary of the politics set held by a MatchFilters object.
 * setFilters registers the filters as observable field 0 and sets bit 0x1, and the object's own
 * change reports set 0x1 or 0x4 through onFieldChange. executeBindings turns any of those bits, or
 * the full-rebind bit, into a GlobalUi.describeEnumSet call using the root view's resources and
 * writes the result to the summary text. The activity variable is only stored, not read.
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

public class MatchFilterCardBinding3 extends MatchFilterSettingsBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is mapped by id; the two slots filled by mapBindings are the card (0) and the
     * summary text (1).
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final CardView card;

    /**
     * Bits: 0x1 filters replaced or wholly changed, 0x4 politics changed, 0x8 full rebind;
     * starting at -1 marks everything pending.
     */
    private long dirtyFlags = -1L;
    public MatchFilterCardBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MatchFilterCardBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the observable field slot that setFilters and executeBindings register
        // the filters into.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.summaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFilters((MatchFilters) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilters(MatchFilters Filters, int fieldId) {
        // fieldId 0 sets the same bit as replacing the object; id 87 sets only the politics bit.
        // Both lead to the same summary refresh, and any other id returns false so no rebind is
        // requested.
        if (fieldId == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        else if (fieldId == 87) {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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

    /**
     * Unlike setFilters, this sets no dirty bit and requests no rebind, because no view here
     * depends on the activity.
     */
    public void setActivity(@Nullable MatchFilterSettingsActivity Activity) {
        this.mActivity = Activity;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            MatchFilters filters = mFilters;
            EnumSet filtersPolitics = null;
            java.lang.String politicsText = null;

        // 0xd is 0x1, 0x4 or 0x8, so any filter change or full rebind recomputes the summary.
        if ((dirtyFlags & 0xdL) != 0) {

                    // read view.getContext().getResources()
                    Resources resources = getRoot().getContext().getResources();
                        // Registering again inside the pass keeps field 0 bound to the filters
                        // object read in this pass.
                        updateRegistration(0, filters);
                        if (filters != null) {
                            // read filters.politics
                            filtersPolitics = filters.getPolitics();
                        }

                        // read GlobalUi.joinDisplayNames(filters.politics, resources)
                        politicsText = GlobalUi.describeEnumSet(filtersPolitics, resources);
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.summaryText, politicsText);
        }
    }
        public void setFilters(@Nullable MatchFilters Filters) {
        // Registration comes before storing so changes reported by the new object reach
        // onChangeFilters.
        updateRegistration(0, Filters);
        this.mFilters = Filters;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
}
