/*
 * Binds the create-profile screen to a UserProfile and a CreateProfileActivity. It shows the
 * profile's avatar image and makes the avatar area clickable only once an avatar exists. Two
 * indexed click listeners are routed back to the activity through onIndexedClick. The setters and
 * the field-change callbacks from the observed profile OR bits into dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits and updates only the views they touch.
 * Every read or write of dirtyFlags is synchronized on this binding.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.percentlayout.widget.PercentRelativeLayout;

import dorlalia.com.twinkle.R;
import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.CreateProfileActivity;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.PhotoMedia;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class CreateProfileBinding4 extends CreateProfileBinding3 implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 4 to 7 of the array that mapBindings fills. Slots 0 to 3 are views
     * found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds  = new SparseIntArray();
    static {
    sViewsWithIds.put(R.id.title, 4);
    sViewsWithIds.put(2131362375, 5);
    sViewsWithIds.put(2131362376, 6);
    sViewsWithIds.put(2131362045, 7);
    }
    // views
    private final PercentRelativeLayout rootLayout2;
    // listeners
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;

    public CreateProfileBinding4(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, matching indices 0 to 7 as read by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CreateProfileBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves one observable slot, index 0. setUserProfile registers the
        // profile in that slot and onFieldChange dispatches on it.
        super(bindingComponent, root, 1
                , (ImageView) bindings[3]
                , (MaterialButton) bindings[1]
                , (PercentRelativeLayout) bindings[2]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (ImageView) bindings[6]
                , (TextView) bindings[4]
        );
        // Clears the tags the layout used to mark these views for the binding mapper.
        this.avatarView.setTag(null);
        this.submitButton.setTag(null);
        this.rootLayout.setTag(null);
        this.rootLayout2 = (PercentRelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        // Ties this binding to its root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        firstClickListener = new IndexedClickListener(this, 1);
        secondClickListener = new IndexedClickListener(this, 2);
        // Replaces the -1 start value with the full-rebind bit 0x10 and schedules the first
        // binding pass.
        invalidateAll();
    }
    /**
     * Bit 0x1 is the profile reference or its whole content, 0x2 the activity, 0x8 profile field
     * 5, and 0x10 a full rebind.
     */
    private long dirtyFlags = -1;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has work that has not run yet.
            return dirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 111 and 9 match the ids the setters pass to notifyPropertyChanged. An unknown id
        // returns false and changes nothing.
        if (111 == variableId) {
            setUserProfile((UserProfile) variable);
        }
        else if (9 == variableId) {
            setActivity((CreateProfileActivity) variable);
        }
        else if (102 == variableId) {
            setAgreed((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the registered profile, is observed. A change reported for any other slot
        // returns false, and the library then requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onProfileFieldChange((UserProfile) object, fieldId);
        }
        return false;
    }
    private boolean onProfileFieldChange(UserProfile userProfile, int fieldId) {
        // Field id 0 is the library's code for a change to the whole object, so it shares bit 0x1
        // with replacing the profile. Field 5 sets 0x8. Any other field returns false, and the
        // views are not refreshed.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 5: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A change that lands during this pass
        // therefore sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Profile userProfile = this.userProfile;
        String userProfileCalculatedAvatarUri = null;
        String userProfileAvatar1Uri = null;
        PhotoMedia userProfileAvatar = null;
        boolean isUserProfileAvatar = false;

        // Mask 0x19 is 0x10 | 0x8 | 0x1. Example: after invalidateAll the flags are 0x10, and 0x10
        // & 0x19 = 0x10, so the avatar URI is read. A change only to the activity gives 0x2 & 0x19
        // = 0, so this block is skipped.
        if ((dirtyFlags & 0x19L) != 0) {



                if (userProfile != null) {
                    // read userProfile.avatar
                    userProfileAvatar = userProfile.getAvatar();
                }
                // read userProfile.avatar != null
                isUserProfileAvatar = ((userProfileAvatar) != (null));
                // A null profile, or a profile without an avatar, leaves the flag false and the
                // URI null. The image loader below then gets a null URI, and the avatar area is
                // made unclickable.
                if (isUserProfileAvatar) {

                    // read userProfile.avatar.uri
                    userProfileAvatar1Uri = userProfileAvatar.getUri();
                }
                // read userProfile.avatar != null ? userProfile.avatar.uri : null
                userProfileCalculatedAvatarUri = ((isUserProfileAvatar) ? (userProfileAvatar1Uri) : (null));
        }
        // Bit 0x10 is set only by invalidateAll. The content description and the submit listener
        // are therefore applied once per full rebind, not on profile changes.
        if ((dirtyFlags & 0x10L) != 0) {

            // Builds the description from two string resources, formatting the second into the
            // first, guarded by a build SDK check.
            if (this.getBuildSdkInt() >= 4) { this.avatarView.setContentDescription(this.avatarView.getResources().getString(2131886709, this.avatarView.getResources().getString(2131887000))); }
            this.submitButton.setOnClickListener(firstClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Passes the avatar URI, or null, to the app's image adapter with the "circle" option.
            ViewBindingAdapters.loadImageWithOptions(this.avatarView, userProfileCalculatedAvatarUri, "circle", 0, null);
            // This androidx adapter attaches the listener and then sets clickable to whether an
            // avatar exists, so the avatar area only reacts to taps once an avatar is present.
            ViewBindingAdapter.setOnClick(this.rootLayout, secondClickListener, isUserProfileAvatar);
        }
    }
    /**
     * The activity is read at click time, so a click before setActivity, or after the activity was
     * set to null, does nothing.
     */
    @Override
    public final void onIndexedClick(int index, View view) {
    switch(index) {
        case (1): {
            if (activity != null) {
                activity.showPhotoSourceMenu();
            }
        }
        break;
        case (2): {
            if (activity != null) {
                activity.pickAvatar();
            }
        }
        break;
    }
    }
    /**
     * updateRegistration moves the slot-0 observer from the old profile to the new one, so later
     * field changes on the new object reach onFieldChange. Bit 0x1 then makes the next pass
     * re-read the avatar.
     */
    @Override
    public void setUserProfile(@Nullable UserProfile UserProfile) {
        updateRegistration(0, UserProfile);
        this.userProfile = UserProfile;
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is not tested in executeBindings. The new activity only matters when onIndexedClick
     * reads it.
     */
    @Override
    public void setActivity(@Nullable CreateProfileActivity Activity) {
        this.activity = Activity;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Only stores the value; it sets no dirty bit and sends no property notification.
     */
    @Override
    public void setAgreed(boolean Agreed) {
        this.agreed = Agreed;
    }
}
