/*
 * Binds a SocialAccount's handle and a click handler onto a profile header layout. setVariable
 * routes ids 89, 44 and 36 to the profile, social account and fragment setters. The social account
 * and fragment setters set a dirty bit and request a rebind. executeBindings takes and clears the
 * bits and writes "@" plus the handle into the handle text when the account changed or on a full
 * refresh. It attaches the click listener to the add button only on a full refresh, and a click is
 * passed on to whatever fragment is held when it happens.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.ProfileFragment;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.model.SocialAccount;

public class ProfileHeaderBinding extends SocialAccountsBinding implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These two views are located by id rather than by tag, at slots 4 and 3 of the mapped
        // array.
        sViewsWithIds.put(R.id.socialAccountList, 4);
        sViewsWithIds.put(R.id.followLeadText, 3);
    }
    
    private final ConstraintLayout rootLayout;
    private final TextView handleText;
    /**
     * Created once and reused for every click; it calls back onIndexedClick with index 1.
     */
    private final View.OnClickListener clickCallback;
    private long mDirtyFlags;
    
    public ProfileHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Five slots: the tagged views at 0 to 2 plus the id-mapped views at 3 and 4.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }
    
    private ProfileHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // The 1 passed up is the number of observable fields this binding may track, matching
        // localFieldId 0 in onFieldChange.
        super(bindingComponent, view, 1
            , (RecyclerView) objects[4]
            , (TextView) objects[3]
            , (MaterialButton) objects[1]
            );
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.handleText = (TextView) objects[2];
        this.handleText.setTag(null);
        // addButton is a superclass field filled from slot 1, so its tag is cleared here like the
        // local views.
        this.addButton.setTag(null);
        setRootTag(view);
        // Built before invalidateAll so the listener exists when the full-refresh pass attaches
        // it.
        this.clickCallback = new IndexedClickListener(this, 1);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x8 is set; it covers the handle text through mask 0xa and the click
            // listener through 0x8.
            mDirtyFlags = 8;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeProfile((Profile) object, fieldId);
        }
        return false;
    }

    private boolean onChangeProfile(Profile profile, int fieldId) {
        // Field id 0 stands for a change of the whole object; it sets bit 0x1 and returns true so
        // that a rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final void onIndexedClick(int index, View view) {
        // localize variables for thread safety
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        ProfileFragment fragment = mFragment;

        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {
            fragment.openInstagramProfile();
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // An unknown id returns false, telling the caller the variable does not belong to this
        // layout.
        if (89 == variableId) {
            setProfile((Profile) variable);
        }
        else if (44 == variableId) {
            setSocialAccount((SocialAccount) variable);
        }
        else if (36 == variableId) {
            setFragment((ProfileFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProfile(Profile Profile) {
        // Stores the profile without setting a dirty bit or requesting a rebind.
        this.mProfile = Profile;
    }
    @Override
    public void setFragment(ProfileFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x4 is ORed into the pending bits, while the click handler reads mFragment only
            // at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setSocialAccount(SocialAccount SocialAccount) {
        this.mSocialAccount = SocialAccount;
        synchronized(this) {
            // Bit 0x2 belongs to mask 0xa in executeBindings, so the handle text updates on the
            // next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // socialAccount.handle
        java.lang.String socialAccountHandle = null;
        // socialAccount
        SocialAccount socialAccount = mSocialAccount;
        // "@" + socialAccount.handle
        java.lang.String socialAccountHandleJavaLangObjectNullName = null;

        // Mask 0xa means bit 0x2 for the account or 0x8 for a full refresh; handle "abc" gives
        // "@abc", and a null account leaves the handle null, which string concatenation renders as
        // "@null".
        if ((dirtyFlags & 0xaL) != 0) {
            if (socialAccount != null) {
                // read socialAccount.handle
                socialAccountHandle = socialAccount.getHandle();
            }
            // read "@" + socialAccount.handle
            socialAccountHandleJavaLangObjectNullName = "@" + socialAccountHandle;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.handleText, socialAccountHandleJavaLangObjectNullName);
        }
        // The listener never changes after construction, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {
            this.addButton.setOnClickListener(clickCallback);
        }
    }

    /* flag mapping
        flag 0 (0x1L): profile
        flag 1 (0x2L): socialAccount
        flag 2 (0x4L): fragment
        flag 3 (0x8L): null
    flag mapping end*/
}
