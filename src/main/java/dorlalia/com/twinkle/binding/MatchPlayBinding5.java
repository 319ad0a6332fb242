/*
 * Binds a layout with a title text view and a button inside a LinearLayout. On the full-bind pass,
 * the title is formatted from a string resource and Config.getProspectsString, and the button gets
 * an IndexedClickListener. Clicks on it reach onIndexedClick, which calls enableMatchplay on the
 * current activity. Nothing is observed, so the title changes only when invalidateAll runs again.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.Config;
import dorlalia.com.twinkle.MatchPlayActivity;
import dorlalia.com.twinkle.listener.IndexedClickListener;

public class MatchPlayBinding5 extends MatchPlayBinding4
         implements IndexedClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final TextView titleView;

    @Nullable
    private final View.OnClickListener clickListener;
    private long mDirtyFlags = -1;

    public MatchPlayBinding5(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MatchPlayBinding5(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Zero observable slots. bindings[2] and bindings[0] become the parent's button and
        // container, and bindings[1] the title view.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[2]
            , (LinearLayout) bindings[0]
            );
        this.button.setTag(null);
        this.container.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new IndexedClickListener(this, 1);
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
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the full-bind bit, and 0x1 is the bit setActivity sets.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onIndexedClick(int arg, android.view.View callbackArg_0) {
        // Only one listener exists, so arg is not checked. The activity is read at click time, so
        // a later setActivity takes effect without a rebind, and a null activity makes the click
        // do nothing.
        MatchPlayActivity activity = MatchPlayBinding5.this.activity;

        // propActivityClickListener != null
        boolean activityNotNull = (activity) != (null);
        if (activityNotNull) {
            // propActivityClickListener::enableMatchplay
            activity.enableMatchplay();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleText = null;
        // Only the full-bind bit updates views, so a pass holding just 0x1 from setActivity writes
        // nothing.
        long initialBindFlags = dirtyFlags & 0x2L;

        if (initialBindFlags != 0) {
            java.lang.String titleStringBuilder = Config.getProspectsString();
            // Formats a string resource with the prospects string as its argument.
            titleText = titleView.getResources().getString(2131886534, titleStringBuilder);
        }

        if (initialBindFlags != 0) {
                this.button.setOnClickListener(this.clickListener);
                TextViewBindingAdapter.setText(this.titleView, titleText);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 9 is the activity; any other id returns false.
        boolean variableSet = true;
            // activity
            if (9 == variableId) {
                    setActivity((MatchPlayActivity) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable MatchPlayActivity Activity) {
            // This sets 0x1 and requests a rebind, although no view depends on the activity; the
            // click handler reads the field directly.
            this.activity = Activity;
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
}
