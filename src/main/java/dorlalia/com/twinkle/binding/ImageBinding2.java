/*
 * Binds a layout whose only view is an ImageView, handed to the parent as image. No variables or
 * observables are wired. setVariable and onFieldChange have nothing to route, and executeBindings
 * only zeroes dirtyFlags, after which hasPendingBindings reports no work.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageBinding2 extends ImageBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;


    private long dirtyFlags = -1;
    public ImageBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ImageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are requested, which is why onFieldChange answers false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[0]);
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A single bit is enough because a rebind has nothing to do but clear it.
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is answered with true, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    static {
        ViewDataBinding.IncludedLayouts includes = null;
        android.util.SparseIntArray viewsWithIds = null;
        includes = null;
        viewsWithIds = null;
        sIncludes = includes;
        sViewsWithIds = viewsWithIds;
        }
}
