/*
 * Maps a layout's views into the base binding: four found by view id plus the root. It binds no
 * variables and evaluates no expressions. The flag logic only tracks a single full-invalidate bit.
 * executeBindings clears that bit, so hasPendingBindings returns false once a pass has run.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.widget.SizeComparisonView;

public class SizeComparisonBindingImpl extends SizeComparisonBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // View fields.
    private final PercentRelativeLayout root;
    static {
        // Each key is a view id and each value is its slot in the bindings array. Slot 0 is the
        // root, so these fill slots 1 to 4.
        sViewsWithIds.put(R.id.SizeComparisonView, 1);
        sViewsWithIds.put(R.id.closeAccountDetail, 2);
        sViewsWithIds.put(R.id.closeAccountWarning, 3);
        sViewsWithIds.put(android.R.id.closeButton, 4);
    }

    // Binding object lifecycle.
    private long dirtyFlags = -1L;

    public SizeComparisonBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SizeComparisonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in reverse slot order: slot 4, then 3, 2 and 1.
        super(bindingComponent, root, 0, (MaterialButton) bindings[4], (TextView) bindings[3], (TextView) bindings[2], (SizeComparisonView) bindings[1]);
        // views
        this.root = (PercentRelativeLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root);
        // init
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
        synchronized(this) {
            // 0x1 is the only bit this binding uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // No expressions exist, so a pass just clears the flags.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
