package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.InviteActivity;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.InviteStatus;

/**
 * Binding for activity_invite: the progress bar shows until the invite status arrives, the status
 * text then gives the status's details line and its progress ("fulfilled / earnedAt"), and the
 * invite button, usable once a status is there, calls InviteActivity.generateInviteLink().
 */
public class ActivityInviteBinding extends InviteBinding implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Views with no public field in InviteBinding are held here.
     */
    private final LinearLayout rootLayout;
    private final MaterialButton inviteButton;
    private final View.OnClickListener inviteClickListener;
    /**
     * Dirty bits: 0x1 activity, 0x2 status, 0x4 full rebind. Starting at -1 marks every bit.
     */
    private long mDirtyFlags = -1L;

    public ActivityInviteBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root, the progress bar, the status text and the invite button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityInviteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: InviteStatus is a plain value, replaced through setStatus.
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // mapBindings found these views by their binding tags; clearing the tags frees them for
        // other uses.
        this.progressBar.setTag(null);
        this.statusText.setTag(null);
        this.inviteButton = (MaterialButton) bindings[3];
        this.inviteButton.setTag(null);
        setRootTag(root);
        // listeners
        inviteClickListener = new IndexedClickListener(this, 1);
        // Makes the first executeBindings a full pass: the progress bar shows and the click
        // listener is attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set rather than ORed: 0x4 alone already covers the status (mask 0x6) and the
            // listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 9 and 104 must match the ids sent to notifyPropertyChanged in the setters.
        if (9 == variableId) {
            setActivity((InviteActivity) variable);
        }
        else if (104 == variableId) {
            setStatus((InviteStatus) variable);
        }
        else {
            // An unknown id returns false, telling the caller this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(InviteActivity activity) {
        // The activity is read at click time only, so no view is rewritten for it.
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setStatus(InviteStatus status) {
        this.status = status;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered (0 was passed to super), so there is nothing to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so a setter that runs during binding
            // marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        InviteStatus status = this.status;
        // 0x6: a new status or a full rebind.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean statusNull = status == null;
            String statusString = null;
            if (!statusNull) {
                // status.detailsString is a string resource id; the progress goes on a line of its own
                statusString = this.statusText.getResources().getString(status.getDetailsString())
                        + "\n" + status.getProgressDescription();
            }
            // With a null status, the progress bar shows, the text is cleared and the button is
            // disabled.
            this.progressBar.setVisibility(statusNull ? View.VISIBLE : View.GONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusString);
            this.inviteButton.setEnabled(!statusNull);
        }
        // The click listener is attached once, on the first pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.inviteButton.setOnClickListener(inviteClickListener);
        }
    }

    @Override
    public final void onIndexedClick(int index, View view) {
        // Read into a local so a concurrent setActivity can't null it between check and call.
        InviteActivity activity = this.activity;
        if (activity != null) {
            activity.generateInviteLink();
        }
    }
}
