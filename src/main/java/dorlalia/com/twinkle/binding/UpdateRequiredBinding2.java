/*
 * Bits in mDirtyFlags record what changed: 0x1 for required, 0x2 for the activity and 0x4 for a
 * full refresh, which the constructor triggers. executeBindings attaches both click listeners only
 * on a full pass. It recomputes the later button's visibility when required changes or on a full
 * pass. Each listener is an IndexedClickListener that calls onIndexedClick with its own source id,
 * and that method reads the activity at click time, so an activity set after binding still
 * receives clicks.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.UpdateRequiredActivity;
import dorlalia.com.twinkle.listener.IndexedClickListener;

/**
 * Binds the update prompt: an update button, plus a later button hidden when the update is
 * required; their clicks go to the activity.
 */
public class UpdateRequiredBinding2 extends UpdateRequiredBinding implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The image has an id but no bound expression. Listing it makes mapBindings, asked for four
     * slots, put it at index 3 and leaves indices 0 to 2 for the root frame and the two tagged
     * buttons.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image, 3);
    }
    private final FrameLayout container;
    private final View.OnClickListener acceptListener;
    private final View.OnClickListener dismissListener;
    private long mDirtyFlags = -1L;
    public UpdateRequiredBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UpdateRequiredBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (MaterialButton) bindings[2]
            , (MaterialButton) bindings[1]
            );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.updateButton.setTag(null);
        this.laterButton.setTag(null);
        setRootTag(root);
        // These source ids must match the switch in onIndexedClick: 2 opens the store and 1
        // finishes the activity.
        this.acceptListener = new IndexedClickListener(this, 2);
        this.dismissListener = new IndexedClickListener(this, 1);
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
        synchronized(this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only the required and activity ids are handled; any other id returns false.
        boolean variableSet = true;
        if (50 == variableId) {
            setRequired((Boolean) variable);
        }
        else if (9 == variableId) {
            setActivity((UpdateRequiredActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRequired(Boolean Required) {
        this.required = Required;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setActivity(UpdateRequiredActivity Activity) {
        // The click handlers read this field when a click happens, so a new activity applies to
        // the next click.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean required = this.required;
        int laterButtonVisibility = 0;

        // Mask 0x5 is a required change or a full refresh; an activity change alone leaves
        // visibility untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null required unboxes to false, so the later button stays visible.
            boolean isRequired = ViewDataBinding.safeUnbox(required);
            if ((dirtyFlags & 0x5L) != 0) {
                if (isRequired) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            // For example, required TRUE gives GONE, while FALSE or null keep the initial 0, which
            // is View.VISIBLE.
            if (isRequired) {
                laterButtonVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listeners are fixed objects, so they are attached once per full refresh rather
            // than on every change.
            this.updateButton.setOnClickListener(acceptListener);
            this.laterButton.setOnClickListener(dismissListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.laterButton.setVisibility(laterButtonVisibility);
        }
    }

    @Override
    public final void onIndexedClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Copying the field first means the null check and the call use the same
                // reference; with no activity set, the click does nothing.
                UpdateRequiredActivity currentActivity = activity;
                if (currentActivity != null) {
                    currentActivity.finishActivity();
                }
                break;
            }
            case 2: {
                // As in case 1, a null activity turns the click into a no-op.
                UpdateRequiredActivity currentActivity = activity;
                if (currentActivity != null) {
                    currentActivity.openPlayStore();
                }
                break;
            }
        }
    }
}
