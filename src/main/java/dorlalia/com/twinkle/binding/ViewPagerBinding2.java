/*
 * Binds an onboarding layout made of a pager, a RelativeLayout with a page indicator, and a
 * button, all handed to the parent at construction. No variables or observables are bound, so
 * invalidation only sets a flag that executeBindings clears without touching any view.
 * hasPendingBindings reports work only between those two calls.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.viewpagerindicator.CirclePageIndicator;

import dorlalia.com.twinkle.widget.UndraggableViewPager;

public class ViewPagerBinding2 extends OnboardingBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1;
    public ViewPagerBinding2(DataBindingComponent bindingComponent, View root) {
        // Five slots are filled; slots 1 to 4 come from the id table in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewPagerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[2], (Button) bindings[4], (CirclePageIndicator) bindings[3]
            , (UndraggableViewPager) bindings[1], (LinearLayout) bindings[0]);
        this.footer.setTag(null);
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
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable slots, nothing can report a field change.
        return false;
    }



    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Every id is reported as set, although no variable exists to receive it.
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
        viewsWithIds = new android.util.SparseIntArray();
        // Each entry maps a layout view id to a slot: 1 receives the UndraggableViewPager, 2 the
        // RelativeLayout, 3 the CirclePageIndicator and 4 the Button.
        viewsWithIds.put(2131362358, 1);
        viewsWithIds.put(2131361912, 2);
        viewsWithIds.put(2131362357, 3);
        viewsWithIds.put(2131362322, 4);
        sIncludes = includes;
        sViewsWithIds = viewsWithIds;
        }
}
