/*
 * Shows one string in a TextView inside a FrameLayout, where the string is looked up from the
 * selected option, which is treated as a string resource id. setOption stores the option, raises
 * bit 0x1 and requests a rebind; invalidateAll raises 0x4; executeBindings clears the mask and,
 * when either bit is set, resolves the string through the root view's context and writes it.
 * setSecondaryRes only stores its value, which executeBindings does not read.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class TitleBinding extends OptionPickerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * All ones keeps a binding pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final FrameLayout container;
    @NonNull
    private final TextView titleText;

    public TitleBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Two slots: the FrameLayout root at 0 and the title text at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, TitleBinding.includedLayouts, TitleBinding.sViewsWithIds));
    }

    private TitleBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {

        // Zero observable local fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.container = (FrameLayout)bindings[0];
        this.container.setTag((Object)null);
        this.titleText = (TextView)bindings[1];
        this.titleText.setTag((Object)null);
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
            // 4 is 0x4, the full-invalidation bit, which the 0x5 mask in executeBindings includes.
            this.mDirtyFlags = 4L;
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
        boolean b = true;
        if (24 == n) {
            // The Integer is unboxed for setOption, so a null value throws NullPointerException.
            this.setOption((Integer)o);
            return b;
        }
        if (23 == n) {
            // Unlike setOption, this path raises no dirty bit and requests no rebind.
            this.setSecondaryRes((Integer)o);
            return b;
        }
        b = false;
        return b;
    }

    @Override
    public void setOption(final int n) {
        this.selectedOption = n;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock so an option set during the pass triggers a new
            // rebind.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String label = null;
        final int selectedOption = this.selectedOption;
        if ((mDirtyFlags & 0x5L) != 0x0L) {
            // Precondition: selectedOption must name an existing string resource whenever bit 0x1
            // or 0x4 is set, since getString throws Resources.NotFoundException for an unknown id.
            label = this.getRoot().getContext().getString(selectedOption);
        }
        if ((mDirtyFlags & 0x5L) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleText, label);
        }
    }

    public void setSecondaryRes(final int n) {
        this.secondaryRes = n;
    }
}
