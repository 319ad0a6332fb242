/*
 * Binds the add-profile-details screen, which has a title, an included optional-profile layout and
 * a save button inside a linear container. The activity, user-profile and view-model setters each
 * OR a bit into mDirtyFlags and request a rebind. Bit 1 means the included binding changed, 2 the
 * user profile, 4 the view model, 8 the activity, and 16 a full invalidation. On the next pass,
 * executeBindings pushes the profile and view model into the included binding, attaches the save
 * listener, and then runs the included binding's own pending work. A save click goes through an
 * indexed listener to the bound activity's saveProfile.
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

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.AddProfileDetailsActivity;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ProfilePresenter;

public class ActivityAddProfileDetailsBinding extends AddProfileDetailsBinding implements IndexedClickListener.ClickHandler {
    /**
     * Four slots are mapped, and slot 2 is filled by the included layout rather than by a plain
     * view.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The title view has only an id and no expression, so it is mapped into slot 3.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"include_editprof_optional"}, new int[]{2}, new int[]{R.layout.include_editprof_optional});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleTextview, 3);
    }

    @Nullable
    private final View.OnClickListener clickListener;
    @NonNull
    private final LinearLayout buttonContainer;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 16 before
     * any pass runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityAddProfileDetailsBinding(DataBindingComponent component, View root) {
        // mapBindings fills four slots: 0 is the root container, 1 the save button, 2 the included
        // binding and 3 the title.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityAddProfileDetailsBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, the included binding and the user profile,
        // which match the two cases in onFieldChange.
        super(component, root, 2, (TextView) bindings[3], (IncludedProfileBinding) bindings[2], (MaterialButton) bindings[1]);
        setContainedBinding(this.includedBinding);
        this.buttonContainer = (LinearLayout) bindings[0];
        this.buttonContainer.setTag(null);
        this.saveButton.setTag(null);
        setRootTag(root);
        // The index 1 is passed on to onIndexedClick, which ignores it because there is only one
        // clickable view.
        this.clickListener = new IndexedClickListener(this, 1);
        // Sets bit 16 so the first pass pushes both values into the included binding and attaches
        // the click listener, since 16 lies in every mask that executeBindings tests.
        this.invalidateAll();
    }

    /**
     * Field id 0 means the whole object changed; any other id is ignored and returns false, so no
     * rebind is scheduled. Bit 1 is in none of the masks tested in executeBindings, so it only
     * leads to executeBindingsOn on the included binding.
     */
    private boolean onIncludedChanged(IncludedProfileBinding includedProfileBinding, int i) {
        switch(i) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 2 falls inside the 18 mask in executeBindings, so a whole-object change re-pushes the
     * profile into the included binding.
     */
    private boolean onUserProfileChanged(UserProfile userProfile, int i) {
        switch(i) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.includedBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 16L;
        }

        this.includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onIncludedChanged((IncludedProfileBinding)object, fieldId);
            case 1:
                return this.onUserProfileChanged((UserProfile)object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public final void onIndexedClick(int index, View view) {
        // The activity is read at click time, so a null activity makes the click do nothing.
        AddProfileDetailsActivity activity2 = this.activity;
        boolean isActivityBound = activity2 != null;
        if (isActivityBound) {
            activity2.saveProfile();
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (19 == variableId) {
            this.setViewModel((ProfilePresenter)variable);
        } else if (111 == variableId) {
            this.setUserProfile((UserProfile)variable);
        } else {
            if (9 != variableId) {
                return false;
            }

            this.setActivity((AddProfileDetailsActivity)variable);
        }

        return true;
    }

    @Override
    public void setActivity(@Nullable AddProfileDetailsActivity activity) {
        this.activity = activity;
        synchronized(this) {
            // Bit 8 is in none of the executeBindings masks, so this rebind changes no view; the
            // click handler reads the field directly.
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setUserProfile(@Nullable UserProfile userProfile) {
        // Registering before storing moves observation from the previous profile to this one, so
        // later changes to it reach onUserProfileChanged.
        this.updateRegistration(1, userProfile);
        this.userProfile = userProfile;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(111);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ProfilePresenter viewModel) {
        // The view model is stored without being observed, so only this setter can trigger its
        // re-push.
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized(this) {
            // Reading and clearing the mask in one locked step means a setter that runs during the
            // pass sets bits for the next pass instead of losing them.
            dirty = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        ProfilePresenter viewModel = this.viewModel;
        UserProfile userProfile = this.userProfile;
        // 20 is 16|4. For example, after only setViewModel the mask is 4, so 4&20 is non-zero and
        // the view model is pushed, while 4&18 is 0 and the profile is not re-pushed.
        long dirtyAndVM = dirty & 20L;
        boolean hasVM = dirtyAndVM != 0L;
        long dirtyAndProf = dirty & 18L;
        if (dirtyAndProf != 0L) {
            this.includedBinding.setUserProfile(userProfile);
        }
        if (hasVM) {
            this.includedBinding.setProfileState(viewModel);
        }
        if ((dirty & 16L) != 0L) {
            this.saveButton.setOnClickListener(clickListener);
        }
        // Runs the included binding's pending bindings in this same pass instead of waiting for a
        // separate frame.
        ViewDataBinding.executeBindingsOn(this.includedBinding);
    }
}
