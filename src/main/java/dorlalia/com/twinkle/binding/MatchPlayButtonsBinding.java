/*
 * Drives a row with a status text, an action button and an e-mail button from an AccountStatus,
 * and routes both buttons' clicks to a MatchPlayActivity. setAccountStatus() and setActivity()
 * store their values, mark dirty bits and request a rebind. executeBindings() takes the bits and
 * picks the texts and the e-mail button's visibility from the status. On a full invalidation it
 * also attaches the click listeners. Each listener is an IndexedClickListener carrying a code that
 * comes back through onIndexedClick(). Nothing is observed, so only the setters and
 * invalidateAll() trigger work.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.AccountStatus;
import dorlalia.com.twinkle.AuthSource;
import dorlalia.com.twinkle.MatchPlayActivity;
import dorlalia.com.twinkle.SessionManager;
import dorlalia.com.twinkle.listener.IndexedClickListener;

public class MatchPlayButtonsBinding extends MatchPlayButtonsBindingBase implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at all bits set so the first pass of executeBindings() treats every expression as changed.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Like mCallback1, this listener is created once in the constructor with its click code, here
     * 2, and executeBindings() attaches it to the e-mail button.
     */
    private final View.OnClickListener mCallback2;

    public MatchPlayButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is the only one that reattaches the click listeners. It also passes the 0x5
            // masks, so the texts and the visibility are recomputed.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void onIndexedClick(int code, View view) {
        switch (code) {
            case 1: {
                MatchPlayActivity activity = mActivity;
                if (activity != null) {
                    activity.startActivationFlow();
                }
                break;
            }
            case 2: {
                MatchPlayActivity activity = mActivity;
                if (activity != null) {
                    activity.showEmailVerificationProblem();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 104 takes the account status and id 9 the activity; any other id returns false.
        if (104 == variableId) {
            setAccountStatus((AccountStatus) variable);
        }
        else if (9 == variableId) {
            setActivity((MatchPlayActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAccountStatus(AccountStatus AccountStatus) {
        // Bit 0x1 marks the status dirty; executeBindings() reads the field after clearing the flags, so the
        // field is written first.
        this.mAccountStatus = AccountStatus;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    public void setActivity(MatchPlayActivity Activity) {
        // Setting the activity only raises bit 0x2, which executeBindings() never tests, so it takes effect on
        // the next click without redrawing any view.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AccountStatus accountStatus = mAccountStatus;
        String statusString = null;
        // 0x5 means the status changed (0x1) or everything was invalidated (0x4).
        long statusChanged = dirtyFlags & 0x5L;
        boolean isNew;
        String actionText;
        if (statusChanged != 0L) {
            // For example, status New with an e-mail sign-in: flags 0x1 pass the 0x5 mask, isNew
            // is true, bits 0x40, 0x400 and 0x1000 are added, and later the e-mail button becomes
            // VISIBLE.
            isNew = accountStatus == AccountStatus.New;
            if (statusChanged != 0L) {
                if (isNew) {
                    // These bits only steer the later branches. A new account sets 0x1000 so the
                    // e-mail check can run, and any other status sets 0x200 so the registered text
                    // is looked up.
                    dirtyFlags |= 0x40L | 0x400L | 0x1000L;
                }
                else {
                    dirtyFlags |= 0x20L | 0x200L | 0x800L;
                }
            }
            // Picks one of two string resources, depending on whether the status is New.
            actionText = this.actionButton.getResources().getString(isNew ? 2131886268 : 2131886113);
        }
        else {
            actionText = null;
            isNew = false;
        }
        String registeredText;
        // Reached only when a status other than New was just bound. Registered gives isRegistered
        // true and the first string; any other status, null included, takes the second.
        if ((dirtyFlags & 0x200L) != 0L) {
            boolean isRegistered = accountStatus == AccountStatus.Registered;
            if ((dirtyFlags & 0x200L) != 0L) {
                dirtyFlags |= isRegistered ? 0x100L : 0x80L;
            }
            Resources resources;
            int textId;
            if (isRegistered) {
                resources = this.statusText.getResources();
                textId = 2131886114;
            }
            else {
                resources = this.statusText.getResources();
                textId = 2131886769;
            }
            registeredText = resources.getString(textId);
        }
        else {
            registeredText = null;
        }
        // True only when the status is New on this pass and the sign-in source is e-mail.
        // SessionManager is asked only if the 0x1000 bit is set.
        boolean emailVerifyNeeded = (dirtyFlags & 0x1000L) != 0L && SessionManager.getAuthSource() == AuthSource.Email;
        long visibilityChanged = dirtyFlags & 0x5L;
        int emailButtonVisibility;
        if (visibilityChanged != 0L) {
            // New accounts get their own status string; every other status reuses registeredText
            // from above.
            statusString = isNew ? this.statusText.getResources().getString(2131886541) : registeredText;
            // the e-mail button is only offered to new accounts that signed up by e-mail
            if (!isNew) {
                emailVerifyNeeded = false;
            }
            if (visibilityChanged != 0L) {
                dirtyFlags |= emailVerifyNeeded ? 0x10L : 0x8L;
            }
            emailButtonVisibility = emailVerifyNeeded ? View.VISIBLE : View.GONE;
        }
        else {
            emailButtonVisibility = 0;
        }
        // The action text, status text and e-mail visibility are written together, and only under
        // the 0x5 mask, so a pass raised only by setActivity() leaves the views untouched.
        if ((dirtyFlags & 0x5L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, actionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusString);
            this.emailButton.setVisibility(emailButtonVisibility);
        }
        // Listeners are attached only on a full invalidation, such as the one the constructor
        // triggers, not on status changes.
        if ((dirtyFlags & 0x4L) != 0L) {
            this.actionButton.setOnClickListener(mCallback1);
            this.emailButton.setOnClickListener(mCallback2);
        }
    }

    private MatchPlayButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. The four views come from slots 0 to 3, all found through their
        // tags since no id map is given.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[2]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (MaterialButton) bindings[3]
            );
        this.actionButton.setTag(null);
        this.container.setTag(null);
        this.statusText.setTag(null);
        this.emailButton.setTag(null);
        // Tags are cleared before the root is registered; invalidateAll() then schedules the first full pass.
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        mCallback2 = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Nothing is observed, so no field change is ever handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
