/*
 * Abstract base binding for a profile-editing layout that holds a UserProfile and an
 * EditProfileActivity, which concrete subclasses fill through their setters. The static inflate
 * methods build the binding from a layout resource through ViewDataBinding.inflateInternal; the
 * three-argument form uses the default DataBindingComponent.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.EditProfileActivity;
import dorlalia.com.twinkle.model.UserProfile;

public abstract class EditProfileBinding4 extends ViewDataBinding {
    protected UserProfile userProfile;
    protected EditProfileActivity activity;

    protected EditProfileBinding4(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setUserProfile(UserProfile userProfile);

    public abstract void setActivity(EditProfileActivity activity);

    public static EditProfileBinding4 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EditProfileBinding4 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object l) {
        // The cast works only if the binding created for this layout id is a subclass of this
        // type.
        return ((EditProfileBinding4) ViewDataBinding.inflateInternal(inflater, 2131558646, root, attachToRoot, l));
    }

}
