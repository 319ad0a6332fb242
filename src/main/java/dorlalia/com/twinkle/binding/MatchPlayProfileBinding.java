/*
 * Binds a MatchPlayProfile and its MatchPlayActivity to a match card. The profile's avatar is
 * drawn as a circular bitmap, its first name is formatted into statusText, and two click targets
 * call back into the activity. Setters and profile notifications set dirty bits and request a
 * rebind; executeBindings consumes the bits under the lock and updates only the affected views.
 * Clicks go through IndexedClickListener instances that each carry a fixed index, and
 * onIndexedClick switches on that index to pick the activity method.
 */
package dorlalia.com.twinkle.binding;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.MatchPlayActivity;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.MatchPlayProfile;
import dorlalia.com.twinkle.model.PhotoMedia;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class MatchPlayProfileBinding extends MatchPlayBinding3 implements IndexedClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final FrameLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    /**
     * Bits: 0x1 profile replaced or wholly changed, 0x2 activity set, 0x4 profile field 5, 0x8
     * full invalidation.
     */
    private long dirtyFlags = -1;
    public MatchPlayProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MatchPlayProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 to 4 are tagged views, while 5 to 7 are found by id through sViewsWithIds. The 1
        // is the count of observable slots, here only the profile.
        super(bindingComponent, root, 1
            , (MaterialButton) bindings[4], (TextView) bindings[6], (PercentRelativeLayout) bindings[5]
            , (LinearLayout) bindings[7], (TextView) bindings[1]);
        this.likeButton.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[2];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[3];
        this.mboundView2.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Index 2 is later attached to likeButton and index 1 to the TextView from slot 3.
        // onIndexedClick maps 2 to showConnectedUi(true) and 1 to startChat.
        mCallback1 = new IndexedClickListener(this, 2);
        mCallback2 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onProfileChanged((MatchPlayProfile) object, fieldId);
        }
        return false;
    }
    private boolean onProfileChanged(MatchPlayProfile Profile, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (89 == variableId) {
            setProfile((MatchPlayProfile) variable);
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
    public void setProfile(MatchPlayProfile Profile) {
        // Re-registering slot 0 moves observation from the previous profile to this one, so
        // onProfileChanged fires for the new object only.
        updateRegistration(0, Profile);
        this.matchModel = Profile;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Override
    public void setActivity(MatchPlayActivity Activity) {
        this.matchActivity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Bitmap AvatarGetBitmap = null;
        Profile Profile = this.matchModel;
        Resources ViewGetResources = null;
        PhotoMedia Avatar = null;
        java.lang.String ProfileFirstName = null;
        java.lang.String statusTextString = null;
        Activity Activity = this.matchActivity;

        // Mask 0xf takes in every bit, so the avatar and the activity resources are re-read on any
        // change. Mask 0x9 limits the status text to a replaced profile or a full invalidation. A
        // field 5 change alone (0x4) therefore redraws the avatar but leaves statusText as it is.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                if (Profile != null) {
                    ProfileFirstName = Profile.getFirstName();
                }
                // The format call runs even when no profile is bound, with a null first name as
                // its argument.
                statusTextString = this.statusText.getResources().getString(2131886536, ProfileFirstName);
            }
            if (Profile != null) {
                Avatar = Profile.getAvatar();
            }
            // Both the bitmap and the resources may be null here; setCircularBitmap receives them
            // as they are.
            ViewGetResources = Activity == null ? null : Activity.getResources();
            if (Avatar != null) {
                AvatarGetBitmap = Avatar.getBitmap();
            }
        }
        // Only the invalidation bit attaches the listeners, since the listener objects do not
        // change after construction.
        if ((dirtyFlags & 0x8L) != 0) {
            this.likeButton.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            ViewBindingAdapters.setCircularBitmap(this.mboundView1, AvatarGetBitmap, ViewGetResources);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusTextString);
        }
    }
    @Override
    public final void onIndexedClick(int i, android.view.View view) {
        // The activity is read at click time, so one set after the last rebind is still used. With
        // no activity the click does nothing.
        MatchPlayActivity callbackActivity = matchActivity;
        switch (i) {
            case 1 : {
                boolean callbackActivityNotNull = (callbackActivity != null);
                if (callbackActivityNotNull) {
                    callbackActivity.startChat();
                }
                break;
            }
            case 2 : {
                boolean callbackActivityNotNull = (callbackActivity != null);
                if (callbackActivityNotNull) {
                    callbackActivity.showConnectedUi(true);
                }
                break;
            }
        }
    }
    static {
        ViewDataBinding.IncludedLayouts includes = null;
        android.util.SparseIntArray viewsWithIds = null;
        includes = null;
        viewsWithIds = new android.util.SparseIntArray();
        // These entries map layout view ids to slots 5, 6 and 7, which the parent receives as the
        // PercentRelativeLayout, the second TextView and the LinearLayout.
        viewsWithIds.put(2131361971, 5);
        viewsWithIds.put(2131361969, 6);
        viewsWithIds.put(2131362381, 7);
        sIncludes = includes;
        sViewsWithIds = viewsWithIds;
        }
}
