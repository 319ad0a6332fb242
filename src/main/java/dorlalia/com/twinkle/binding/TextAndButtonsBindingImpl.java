/*
 * Finds the title text and two buttons in their FrameLayout and hands them to
 * TextAndButtonsBindingBase. With nothing bound or observed, executeBindings() only resets the
 * dirty flag that invalidateAll() sets.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public class TextAndButtonsBindingImpl extends TextAndButtonsBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps three ids to slots 1 to 3; slot 0, the container, is found through its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final FrameLayout container;

    static {
        sViewsWithIds.put(2131361928, 1);
        sViewsWithIds.put(2131362604, 2);
        sViewsWithIds.put(2131362484, 3);
    }

    public TextAndButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
            // A nonzero value keeps hasPendingBindings() true until the next pass.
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

    private TextAndButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes titleText, slot 3 firstButton and slot 2 secondButton, so the slot order
        // does not follow the field order. Zero observed fields.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[2]
            );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }
}
