/*
 * Concrete IconHeaderBinding for a layout with no variables or expressions. The constructor finds
 * the icon, title and subtitle by id and passes them to the base class. The rebind cycle only sets
 * and clears a single dirty bit, so the views keep whatever the layout itself defines.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.R;

public class IconHeaderViewBinding extends IconHeaderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ConstraintLayout container;
    private long mDirtyFlags = -1L;

    static {
        // Each id maps to a slot in the bindings array. Slot 0 is the root container, so these
        // three ids fill slots 1 to 3.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(2131362557, 2);
        sViewsWithIds.put(2131362459, 3);
    }

    public IconHeaderViewBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    private IconHeaderViewBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slot 3 goes to title and slot 2 to subtitle, matching the base constructor's order of
        // icon, title, subtitle.
        super(component, view, 0, (AppCompatImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(view);
        // Sets bit 1, so hasPendingBindings reports true until the first executeBindings runs.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        // Returns true for any id without storing the value; there is no field here to hold a
        // variable.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        // Only resets the mask; there are no expressions to apply.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
