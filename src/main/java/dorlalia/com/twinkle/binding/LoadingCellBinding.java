/*
 * Binds a LoadingCell layout that has no variables. It maps three views, passes the progress bar
 * and message up to LoadingBinding, and keeps the dirty-flag cycle only so that rebind requests
 * settle. executeBindings just clears the flags, so the views keep whatever state the layout gives
 * them.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.widget.LoadingCell;

public class LoadingCellBinding extends LoadingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final LoadingCell loadingCell;
    /**
     * -1 until invalidateAll sets 0x1; hasPendingBindings reports true until the next
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 1);
        sViewsWithIds.put(R.id.message, 2);
    }

    public LoadingCellBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the LoadingCell root, and slots 1 and 2 are the progress bar and message found
        // by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LoadingCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[1]
            , (TextView) bindings[2]
        );
        this.loadingCell = (LoadingCell) bindings[0];
        this.loadingCell.setTag(null);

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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns true for any id and stores nothing, so setting a variable has no effect on the
        // views.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no bindings to apply, so the pass only resets the flags to 0.
            mDirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
