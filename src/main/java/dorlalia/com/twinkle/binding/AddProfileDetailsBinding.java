/*
 * Declares the views and variables for the add-profile-details screen's data binding. A concrete
 * subclass passes in the resolved title view, the included profile layout's binding and the save
 * button, and implements the three setters for the bindable variables. Only the user profile has a
 * getter here.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.AddProfileDetailsActivity;
import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ProfilePresenter;

public abstract class AddProfileDetailsBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final IncludedProfileBinding includedBinding;
    @NonNull
    public final MaterialButton saveButton;
    @Bindable
    protected UserProfile userProfile;
    @Bindable
    protected AddProfileDetailsActivity activity;
    @Bindable
    protected ProfilePresenter viewModel;

    /**
     * Views arrive already resolved, so each field is assigned once and is non-null after
     * construction. localFieldCount tells ViewDataBinding how many observable slots to reserve.
     */
    protected AddProfileDetailsBinding(Object bindingComponent, View root, int localFieldCount,
            TextView titleView, IncludedProfileBinding includedBinding,
            MaterialButton saveButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.includedBinding = includedBinding;
        this.saveButton = saveButton;
    }

    @Nullable
    public UserProfile getUserProfile() {
        return userProfile;
    }

    public abstract void setUserProfile(@Nullable UserProfile userProfile);

    public abstract void setActivity(@Nullable AddProfileDetailsActivity activity);

    public abstract void setViewModel(@Nullable ProfilePresenter viewModel);
}
