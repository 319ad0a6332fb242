/*
 * Binds a layout whose root is a LinearLayout and hands its image view and text view, found by id,
 * up to IconTitleBinding. No variables and no observable fields are bound, so the dirty flag only
 * records whether the first binding pass has run. The public constructor maps the view tree into a
 * three-slot array, the private one unpacks it, and invalidateAll schedules the pass that clears
 * the flag.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemBinding extends IconTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until executeBindings zeroes
     * it.
     */
    private long mDirtyFlags = -1L;

    static {
        // Puts the views with these two ids into slots 1 and 2 of the bindings array; slot 0 holds
        // the root, as the private constructor reads it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131361896, 1);
        sViewsWithIds.put(2131362303, 2);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, ItemBinding.includedLayouts, ItemBinding.sViewsWithIds));
    }

    private ItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {

        // Zero tells ViewDataBinding that no observable local fields are registered, which is why
        // onFieldChange has no cases to handle.
        super(bindingComponent, root, 0, (ImageView)bindings[1], (TextView)bindings[2]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        final boolean b = true;
        return b;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the same lock that invalidateAll uses keeps a concurrent invalidation
            // from being lost.
            this.mDirtyFlags = 0L;
        }
    }
}
