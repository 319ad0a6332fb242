/*
 * Binding for a LinearLayout root containing a RecyclerView found by its id. It has no variables
 * and no observables, so executeBindings changes no view and only clears the pending bit.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import dorlalia.com.twinkle.R;

public class RecyclerBindingImpl extends RecyclerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Places the RecyclerView at slot 1 of the two-slot array that mapBindings fills; slot 0
        // is the root container.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    private final LinearLayout container;
    private long mDirtyFlags = -1L;

    public RecyclerBindingImpl(DataBindingComponent bindingComponent, View m_root) {
        this(bindingComponent, m_root, mapBindings(bindingComponent, m_root, 2, sIncludes, sViewsWithIds));
    }

    private RecyclerBindingImpl(DataBindingComponent bindingComponent, View m_root, Object[] objects) {
        super(bindingComponent, m_root, 0
                , (RecyclerView) objects[1]
        );
        this.container = (LinearLayout) objects[0];
        this.container.setTag(null);
        setRootTag(m_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class uses. hasPendingBindings reports true until
            // executeBindings clears it.
            mDirtyFlags = 0x1L;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observable-slot count is 0, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
