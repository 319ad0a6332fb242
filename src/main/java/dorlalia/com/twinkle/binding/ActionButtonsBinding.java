/*
 * Binds a layout made of a linear container and several material buttons, and on each full rebind
 * sets three of those buttons to GONE. The constructor maps the root's view tree into a seven-slot
 * array. It passes four buttons to the base class and keeps the container and two more buttons in
 * its own fields. No variables or observable fields are bound, so invalidateAll is the only thing
 * that marks the binding dirty and leads to executeBindings.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.R;

public class ActionButtonsBinding extends MaterialButtonsBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps three view ids to slots 4, 5 and 6 of the array filled by mapBindings; the constructor
     * then casts those slots by index, so these numbers must match its argument order.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.secondButton, 4);
        sViewsWithIds.put(R.id.positiveButton, 5);
        sViewsWithIds.put(R.id.negativeButton, 6);
    }
    // views
    @NonNull
    private final LinearLayout layout;
    @NonNull
    private final MaterialButton firstButton2;
    @NonNull
    private final MaterialButton secondButton2;

    /**
     * Starting with every bit set makes hasPendingBindings report true before the first
     * executeBindings; 0x1 is the bit that executeBindings tests.
     */
    private long dirtyFlags = -1L;
    public ActionButtonsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the length of the bindings array and must exceed the highest slot used, 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActionButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding registers, which matches
        // onFieldChange never reporting a change.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[6]
            , (MaterialButton) bindings[5]
            , (MaterialButton) bindings[4]
            , (MaterialButton) bindings[3]
            );
        this.layout = (LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.firstButton2 = (MaterialButton) bindings[1];
        this.firstButton2.setTag(null);
        this.secondButton2 = (MaterialButton) bindings[2];
        this.secondButton2.setTag(null);
        this.fourthButton.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules the first executeBindings, which applies the GONE
        // visibilities.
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
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as accepted even though nothing is stored.
        return true;
    }
    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means bits set by another thread during
        // this pass are kept for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            // batch finished

        if ((dirtyFlags & 0x1L) != 0) {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x2L;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.firstButton2.setVisibility(android.view.View.GONE);
            this.secondButton2.setVisibility(android.view.View.GONE);
            this.fourthButton.setVisibility(android.view.View.GONE);
        }
    }


}
