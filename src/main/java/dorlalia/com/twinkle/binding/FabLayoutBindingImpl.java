/*
 * Finds the views of the two-button layout and hands them to FabLayoutBindingBase. It declares no
 * variables and observes nothing, so each rebind only clears the dirty flag. The public
 * constructor collects seven view slots with mapBindings. The private one casts those slots into
 * the base fields and ends with invalidateAll(), so the binding starts out pending.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabLayoutBindingImpl extends FabLayoutBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each listed id to its slot in the bindings array, slots 2 to 6. Slots 0 and 1 have no
     * entry here and are filled from the view tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final FrameLayout frameContainer;
    private final LinearLayout linearContainer;

    static {
        sViewsWithIds.put(2131362395, 2);
        sViewsWithIds.put(2131362062, 3);
        sViewsWithIds.put(2131362047, 4);
        sViewsWithIds.put(2131362204, 5);
        sViewsWithIds.put(2131362144, 6);
    }

    public FabLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the two containers plus the five views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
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
            // Any nonzero value makes hasPendingBindings() return true until executeBindings()
            // resets it to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    private FabLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 3, 6, 5 and 2 become primaryFab, bodyText, bodyContainer, secondaryFab and
        // footerContainer. The field count is zero because nothing is observed.
        super(bindingComponent, root, 0
            , (FloatingActionButton) bindings[4]
            , (TextView) bindings[3]
            , (FrameLayout) bindings[6]
            , (FloatingActionButton) bindings[5]
            , (FrameLayout) bindings[2]
            );
        // Slot 0 is the outer FrameLayout and slot 1 the LinearLayout; clearing their tags follows
        // once they have been found.
        this.frameContainer = (FrameLayout) bindings[0];
        this.frameContainer.setTag(null);
        this.linearContainer = (LinearLayout) bindings[1];
        this.linearContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * With zero observed fields there is no change to react to, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }
}
