/*
 * Concrete binding for a list row with a title and a button. The label string goes to the title,
 * the enabled flag controls the button's visibility, and a button click calls activateMatchplay on
 * the bound activity. Each setter stores its value, sets its own dirty bit (enabled 1, label 2,
 * activity 4) and requests a rebind; invalidateAll sets bit 8. executeBindings applies only the
 * views covered by the set bits. The class is its own IndexedClickListener handler, so clicks come
 * back through onIndexedClick.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.MatchPlayActivity;
import dorlalia.com.twinkle.listener.IndexedClickListener;

public class MatchPlayItemBinding extends MatchPlayItemBindingBase implements IndexedClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView titleText;
    private final View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public MatchPlayItemBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private MatchPlayItemBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (MaterialButton) bindings[2], (LinearLayout) bindings[0]);
        this.button.setTag(null);
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(view);
        // Created once with index 1. It is attached to the button only on a full invalidation, and
        // onIndexedClick does not use the index.
        this.clickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override // dorlalia.com.twinkle.listener.IndexedClickListener.ClickHandler
    public final void onIndexedClick(int i, View view) {
        // The activity is read at click time, so a later setActivity takes effect without
        // rebinding the listener. With no activity, the click does nothing.
        MatchPlayActivity matchPlayActivity = this.activity;
        boolean hasActivity = matchPlayActivity != null;
        if (hasActivity) {
            matchPlayActivity.activateMatchplay();
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 8 is set, but executeBindings tests masks 9 and 10, so a full invalidation
            // also applies the visibility and the title along with the click listener.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        // Ids 101, 43 and 9 route to enabled, label and activity; any other id returns false.
        if (101 == i) {
            setEnabled((Boolean) obj);
        } else if (43 == i) {
            setLabel((String) obj);
        } else if (9 != i) {
            return false;
        } else {
            setActivity((MatchPlayActivity) obj);
        }
        return true;
    }

    @Override // dorlalia.com.twinkle.binding.MatchPlayItemBindingBase
    public void setActivity(MatchPlayActivity matchPlayActivity) {
        this.activity = matchPlayActivity;
        synchronized (this) {
            // executeBindings never tests bit 4, so changing the activity updates no view; the new
            // value matters only when the button is clicked.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override // dorlalia.com.twinkle.binding.MatchPlayItemBindingBase
    public void setLabel(String str) {
        this.label = str;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override // dorlalia.com.twinkle.binding.MatchPlayItemBindingBase
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean enabled = this.enabled;
        String label = this.label;
        int buttonVisibility = 0;
        // Example: setEnabled(false) leaves mask 1, so enabledDirty is 1 and buttonVisibility
        // becomes 8. setEnabled(true) keeps it at 0, which is visible.
        long enabledDirty = 9 & dirtyFlags;
        if (enabledDirty != 0) {
            if (enabledDirty != 0) {
                dirtyFlags |= enabled ? 32 : 16;
            }
            // the button is hidden while not enabled
            if (!enabled) {
                buttonVisibility = 8;
            }
        }
        // A label change (bit 2) and a full invalidation (bit 8) both rewrite the title text.
        long labelDirty = dirtyFlags & 10;
        if ((dirtyFlags & 8) != 0) {
            this.button.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 9) != 0) {
            this.button.setVisibility(buttonVisibility);
        }
        if (labelDirty != 0) {
            TextViewBindingAdapter.setText(this.titleText, label);
        }
    }
}
