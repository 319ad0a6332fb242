/*
 * Binds a FrameLayout that wraps one included profile layout and forwards two variables, a
 * presenter and a user profile, into it. The setters and field-change callbacks set bits in
 * mDirtyFlags under the instance lock. executeBindings then takes the bits, clears them, and
 * pushes only the changed values into the included binding before executing it. The user profile
 * is also observed as a local field, so its own change notifications mark it dirty.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.R;

public class EditProfileOptionalBindingImpl extends ProfileFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 0, the root, holds one include whose binding lands in bindings slot 1 and is
        // inflated from include_editprof_optional.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"include_editprof_optional"}, new int[]{1}, new int[]{R.layout.include_editprof_optional});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public EditProfileOptionalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 is the root FrameLayout and slot 1 is the
        // included binding. The 2 must match the slot indices used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private EditProfileOptionalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (dorlalia.com.twinkle.binding.IncludedProfileBinding) bindings[1]
            );
        // Registers the included binding as a child of this one before any rebind touches it.
        setContainedBinding(include);
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to find the view, once it is mapped.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so the library can look it up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x8, which no variable owns. Both masks in executeBindings include
                // it, so a full invalidation pushes both variables. The child is invalidated as
                // well so it rebinds all of its own views.
                mDirtyFlags = 0x8L;
        }
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags first and then the child's. Pending work in either
            // one means a rebind is outstanding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 19 is the id this class notifies for the presenter and 111 the id for the user
        // profile. Any other id returns false, so a caller can tell that the variable is not
        // declared here.
        if (19 == variableId) {
            setNotifier((dorlalia.com.twinkle.util.ProfilePresenter) variable);
        }
        else if (111 == variableId) {
            setUserProfile((dorlalia.com.twinkle.model.UserProfile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNotifier(@Nullable dorlalia.com.twinkle.util.ProfilePresenter Notifier) {
        this.notifier = Notifier;
        synchronized(this) {
            // Bit 0x4 belongs to the presenter. The flag is set before notifyPropertyChanged so an
            // observer that reads hasPendingBindings already sees pending work.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setUserProfile(@Nullable dorlalia.com.twinkle.model.UserProfile UserProfile) {
        // Registers the new profile in local-field slot 1, the same slot onFieldChange maps back
        // to onUserProfileChanged. Passing null drops the observation of the previous object.
        updateRegistration(1, UserProfile);
        this.userProfile = UserProfile;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the included binding and slot 1 the user profile. Unknown slots return false,
        // and nothing is marked dirty.
        switch (localFieldId) {
            case 0 :
                return onIncludeChanged((dorlalia.com.twinkle.binding.IncludedProfileBinding) object, fieldId);
            case 1 :
                return onUserProfileChanged((dorlalia.com.twinkle.model.UserProfile) object, fieldId);
        }
        return false;
    }
    private boolean onIncludeChanged(dorlalia.com.twinkle.binding.IncludedProfileBinding IncludeChanged, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks bit 0x1. Other ids return false without scheduling a rebind.
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onUserProfileChanged(dorlalia.com.twinkle.model.UserProfile UserProfileChanged, int fieldId) {
        switch (fieldId) {
            // A whole-object change of the profile reuses bit 0x2, the same bit the setter uses,
            // so both paths lead to the same push in executeBindings.
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and zeroed under the lock so that changes arriving during the bind
            // start a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        dorlalia.com.twinkle.util.ProfilePresenter notifier = this.notifier;
        dorlalia.com.twinkle.model.UserProfile userProfile = this.userProfile;
        // 0xa is 0x8 or 0x2. With flags 0x4 after setNotifier alone, 0x4 & 0xa is 0 and the
        // profile is not pushed, while 0x4 & 0xc is 4 and the presenter is.
        if ((dirtyFlags & 0xaL) != 0) {
            this.include.setUserProfile(userProfile);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.include.setProfileState(notifier);
        }
        // Runs on every pass, even when only bit 0x1 is set, so changes inside the child are
        // applied in the same frame.
        ViewDataBinding.executeBindingsOn(this.include);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): userProfile
        flag 2 (0x4L): notifier
        flag 3 (0x8L): null
    flag mapping end*/
}
