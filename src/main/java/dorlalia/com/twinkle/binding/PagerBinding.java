/*
 * Binds a layout whose root is a ViewPager and has no variables or observables. Construction tags
 * the pager with a string resource and schedules one bind pass, and executeBindings only clears
 * the dirty flags.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public class PagerBinding extends dorlalia.com.twinkle.binding.ViewPagerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * All bits start set, so hasPendingBindings is true until the first executeBindings clears
     * them.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PagerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(PagerBinding.this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(PagerBinding.this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (slot count 0 in the constructor), so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted, although nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(PagerBinding.this) {
            mDirtyFlags = 0;
        }
    }

    private PagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ViewPager) bindings[0]);
        ViewGroup group = pager;
        // Replaces the mapBindings tag on the pager with a string looked up from the pager's own
        // resources.
        group.setTag(group.getResources().getString(2131886517));
        setRootTag(root);
        invalidateAll();
    }
}
