/*
 * Binds a profile-editing layout to a user profile and an activity through data binding. Setters
 * and observer callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views whose bits are set. The
 * profile's Instagram account drives both the handle text and the connect button label. A click on
 * that button reaches the activity through onIndexedClick.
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

import dorlalia.com.twinkle.EditProfileActivity;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.model.SocialAccount;
import dorlalia.com.twinkle.model.UserProfile;

public class EditProfileBindingImpl extends EditProfileBinding4 implements IndexedClickListener.ClickHandler {

    /**
     * Both tables are null, so mapBindings gets no included layouts and no extra id-only views to
     * place in the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout socialLayout;
    @NonNull
    private final MaterialButton connectButton;
    @NonNull
    private final TextView handleText;
    /**
     * Created once in the constructor with this binding as handler and callback id 1, and attached
     * to connectButton on a full bind.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public EditProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the three bound views into an array that the private constructor
        // reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

                                private EditProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
                                    // Local field count 1: observer slot 0 watches the user
                                    // profile and reports through onFieldChange.
                                    super(bindingComponent, root, 1
                                    );
                                    this.socialLayout = (LinearLayout) bindings[0];
                                        // Binding tags are only needed to find views while
                                        // mapping, so each is cleared once its view is captured.
                                        this.socialLayout.setTag(null);
                                            this.handleText = (TextView) bindings[1];
                                                this.handleText.setTag(null);
                                                    this.connectButton = (MaterialButton) bindings[2];
                                                        this.connectButton.setTag(null);
                                                            setRootTag(root);
                                                            // The listener must exist before the first bind,
                                                            // because that pass, flagged by 0x8, attaches it to
                                                            // connectButton.
                                                            clickListener = new IndexedClickListener(this, 1);
                                                                invalidateAll();
                                                                }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings are 0x1 for the profile set or changed as a whole, 0x2 for the
                // activity, 0x4 for profile property 45 and 0x8 for a full rebind. Assigning 0x8
                // instead of or-ing drops earlier bits, whose paths 0x8 already covers. Because
                // field initializers run right after super returns, this call in the constructor
                // replaces the all-ones start value.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the user profile, is registered, so changes from any other slot are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onUserProfileChanged((UserProfile) object, fieldId);
        }
        return false;
    }

    private boolean onUserProfileChanged(UserProfile UserProfile, int fieldId) {
        // fieldId 0 reports a change of the whole object, and property 45 gets its own bit 0x4.
        // Both bits are in mask 0xd, so either one recomputes the handle and button text.
        // Returning true tells the library that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
            }
        else if (fieldId == 45) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
            }
        return false;
    }

    @Override
    public final void onIndexedClick(int _internalCallbackNotifyId, android.view.View callbackArg_0) {
        // The activity is read when the click happens, not at bind time, which is why the 0x2 bit
        // from setActivity is in no mask in executeBindings. With no activity set, a click does
        // nothing.
        EditProfileActivity activity = this.activity;
        boolean activityJavaLangObjectNull = false;



        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {



            activity.toggleInstagramAccount();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returning false for any id other than 111 or 9 tells the caller that this binding has no
        // such variable.
        if (111 == variableId) {
            setUserProfile((UserProfile) variable);
        }
        else if (9 == variableId) {
            setActivity((EditProfileActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

        @Override
        public void setUserProfile(@Nullable UserProfile UserProfile) {
            // Moves observer slot 0 from the previous profile to this one, so its later property
            // changes reach onUserProfileChanged.
            updateRegistration(0, UserProfile);
            this.userProfile = UserProfile;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Lets observers of the binding object itself see the variable change.
            notifyPropertyChanged(111);
            super.requestRebind();
        }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps any bits set by another thread during the
            // bind in mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        dorlalia.com.twinkle.model.Profile profile = this.userProfile;
        java.lang.String comTwinkleModelProfileGetInstagramAccountHandle = null;
        java.lang.CharSequence connectButtonComTwinkleModelProfileGetInstagramAccountNullConnectButtonGetResourcesGetComTwinkleStringsTextEditProfileTextDisconnectConnec = null;

        SocialAccount comTwinkleModelProfileGetInstagramAccount = null;

        // Mask 0xd is 0x1, 0x4 and 0x8; a change to the activity alone (0x2) skips all the text
        // work.
        if ((dirtyFlags & 0xdL) != 0) {



                if (profile != null) {
                    // read profile.getInstagramAccount()
                    comTwinkleModelProfileGetInstagramAccount = profile.getInstagramAccount();
                }


                // read profile.getInstagramAccount() == null
                boolean comTwinkleModelProfileGetInstagramAccountNull = (comTwinkleModelProfileGetInstagramAccount) == (null);
            if((dirtyFlags & 0xdL) != 0) {
                if(comTwinkleModelProfileGetInstagramAccountNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read profile.getInstagramAccount() != null
                boolean comTwinkleModelProfileGetInstagramAccountNotNull = (comTwinkleModelProfileGetInstagramAccount) != (null);


                // A profile with no Instagram account gives a null handle, which clears
                // handleText.
                comTwinkleModelProfileGetInstagramAccountHandle = ((comTwinkleModelProfileGetInstagramAccountNotNull) ? (comTwinkleModelProfileGetInstagramAccount.getHandle()) : (null));


                // Example: a null profile or a profile without an account picks the first string
                // resource, and a profile with an account picks the second. Both are read from the
                // button's own resources.
                connectButtonComTwinkleModelProfileGetInstagramAccountNullConnectButtonGetResourcesGetComTwinkleStringsTextEditProfileTextDisconnectConnec = ((comTwinkleModelProfileGetInstagramAccountNull) ? (connectButton.getResources().getString(2131886255)) : (connectButton.getResources().getString(2131886831)));
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener object never changes, so it is attached only on a full bind.
            this.connectButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.handleText, comTwinkleModelProfileGetInstagramAccountHandle);
            TextViewBindingAdapter.setText(this.connectButton, connectButtonComTwinkleModelProfileGetInstagramAccountNullConnectButtonGetResourcesGetComTwinkleStringsTextEditProfileTextDisconnectConnec);
        }
    }
        @Override
        public void setActivity(@Nullable EditProfileActivity Activity) {
            // Setting bit 0x2 requests a pass, but no view reads the activity during binding.
            this.activity = Activity;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(9);
            super.requestRebind();
        }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
