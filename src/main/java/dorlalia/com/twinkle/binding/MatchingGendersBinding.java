/*
 * Binds a gender-preference layout: the title text and image come from a UserProfile, and the
 * session's EEA state decides whether a checkbox or an explanatory text is shown. Setters store a
 * variable, set a bit in mDirtyFlags and request a rebind. executeBindings then snapshots and
 * clears those bits and updates only the views whose bits are set. Bit 0x1 is the user profile
 * (also set when the observed profile reports a change), 0x2 is the activity and 0x8 is a full
 * refresh from invalidateAll.
 */
package dorlalia.com.twinkle.binding;

import android.app.Activity;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.percentlayout.widget.PercentRelativeLayout;

import dorlalia.com.twinkle.R;
import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.CreateProfileActivity;
import dorlalia.com.twinkle.SessionManager;
import dorlalia.com.twinkle.html.HtmlUtils;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class MatchingGendersBinding extends GendersBindingBase  {

    /**
     * There are no included layouts; sViewsWithIds lists views that have ids but no binding
     * expressions, so mapBindings still places them in the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final PercentRelativeLayout rootLayout;
    private final ImageView mboundView2;
    private final TextView mboundView3;
    /**
     * Read and written only under synchronized(this), so setters and executeBindings see a
     * consistent set of pending bits.
     */
    private long mDirtyFlags;

    public MatchingGendersBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and returns 7 slots: the tagged bound views plus the
        // id-only views at indices 5 and 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MatchingGendersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (CheckBox) bindings[4]
                , (TextView) bindings[1]
                , (MaterialButton) bindings[6]
                , (TextView) bindings[5]
        );
        // Starting at -1 marks everything dirty while the constructor runs; invalidateAll below
        // narrows it to the full-refresh bit 0x8.
        this.mDirtyFlags = -1L;
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.checkBox.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (PercentRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        // Routes a variable by its generated id: 9 is the activity, 111 the user profile and 102
        // the checked flag. Any other id returns false, so the caller knows this layout has no
        // such variable.
        if (9 == variableId) {
            setActivity((CreateProfileActivity) variable);
        }
        else if (111 == variableId) {
            setUserProfile((UserProfile) variable);
        }
        else {
            if (102 != variableId) {
                return false;
            }
            setChecked((Boolean) variable);
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserProfile((UserProfile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserProfile(UserProfile UserProfile, int fieldId) {
        // Field id 0 means the observed profile changed as a whole; it marks bit 0x1 so the title
        // and image refresh. Any other property id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setUserProfile(UserProfile UserProfile) {
        // Registering the profile as local field 0 routes its change notifications to
        // onFieldChange.
        updateRegistration(0, UserProfile);
        this.userProfile = UserProfile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }
    @Override
    public void setActivity(CreateProfileActivity CreateProfileActivity) {
        this.activity = CreateProfileActivity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setChecked(boolean flag) {
        this.checked = flag;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and zeroing the flags inside the lock means a change arriving during this
            // pass sets new bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Activity activity = this.activity;
        Profile userProfile = this.userProfile;
        int genderImage = 0;
        long initialFlags = dirtyFlags & 0x8L;
        int outsideEeaVisibility;
        int inEeaVisibility;
        boolean checked;
        // EEA state is read only on a full refresh, so a later change shows only after
        // invalidateAll.
        if (initialFlags != 0) {
            boolean inEeaOrUnknown = SessionManager.isInEeaOrUnknown();
            if (initialFlags != 0) {
                dirtyFlags |= inEeaOrUnknown ? 0x20L | 0x80L | 0x200L : 0x10L | 0x40L | 0x100L;
            }
            inEeaVisibility = inEeaOrUnknown ? View.VISIBLE : View.GONE;
            // Outside the EEA the checkbox is pre-checked and the outside-EEA text shown instead
            // of the checkbox.
            checked = !inEeaOrUnknown;
            outsideEeaVisibility = inEeaOrUnknown ? View.GONE : View.VISIBLE;
        }
        else {
            outsideEeaVisibility = 0;
            inEeaVisibility = 0;
            checked = false;
        }
        CharSequence genderText = null;
        // The title text depends on the profile, the activity or a full refresh (0xb =
        // 0x1|0x2|0x8), while the image needs only the profile or a full refresh (0x9). For
        // example, setActivity alone gives 0x2, so the title is re-formatted but the image is left
        // as is.
        long genderFlags = dirtyFlags & 0xbL;
        if (genderFlags != 0) {
            // With no activity the resources are null. With no profile, genderText stays null and
            // is still passed to formatResourceHtml as the format argument.
            Resources activityResources = activity != null ? activity.getResources() : null;
            if (userProfile != null) {
                genderText = userProfile.matchingGendersString(activityResources);
            }
            genderText = HtmlUtils.formatResourceHtml(activity, 2131886530, genderText);
            if ((dirtyFlags & 0x9L) != 0 && userProfile != null) {
                genderImage = userProfile.getMatchingGendersImage();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
            this.checkBox.setVisibility(inEeaVisibility);
            this.mboundView3.setVisibility(outsideEeaVisibility);
        }
        if (genderFlags != 0) {
            TextViewBindingAdapter.setText(this.titleText, genderText);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBindingAdapters.setImageResourceId(this.mboundView2, genderImage);
        }
    }

    static {
        // The views at binding slots 5 and 6 are found by their ids rather than by binding tags.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(2131362344, 6);
    }
}
