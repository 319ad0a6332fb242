/*
 * Abstract binding for a profile edit form. It holds the name, bio and city text fields with their
 * labels, the gender and sexuality spinners, and three bound variables: the profile, the activity
 * and a ProfilePresenter. Callers create it with inflate, which goes through
 * ViewDataBinding.inflateInternal using a fixed layout resource; the object returned is a concrete
 * subclass that implements the setters.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.EditProfileActivity;
import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ProfilePresenter;

public abstract class EditProfileBinding extends ViewDataBinding {
    public final TextView nameLabel;
    public final EditText nameInput;
    public final TextView bioLabel;
    public final EditText bioInput;
    public final Spinner genderSpinner;
    public final EditText cityInput;
    public final TextView cityLabel;
    public final Spinner sexualitySpinner;
    protected UserProfile userProfile;
    protected EditProfileActivity activity;
    protected ProfilePresenter profileState;

    protected EditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView nameLabel, EditText nameInput, TextView bioLabel, EditText bioInput,
        Spinner genderSpinner, EditText cityInput, TextView cityLabel, Spinner sexualitySpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameLabel = nameLabel;
        this.nameInput = nameInput;
        this.bioLabel = bioLabel;
        this.bioInput = bioInput;
        this.genderSpinner = genderSpinner;
        this.cityInput = cityInput;
        this.cityLabel = cityLabel;
        this.sexualitySpinner = sexualitySpinner;
    }

    /**
     * These are the abstract setters for the three bound variables, implemented by the concrete
     * binding.
     */
    public abstract void setUserProfile(UserProfile userProfile);

    public abstract void setActivity(EditProfileActivity activity);

    public abstract void setProfileState(ProfilePresenter profileState);

    /**
     * Uses the default DataBindingComponent from DataBindingUtil. attachToRoot has the
     * LayoutInflater meaning: when true, the inflated view is added to root.
     */
    public static EditProfileBinding inflate(LayoutInflater inflater, ViewGroup root,
                                             boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This deprecated overload lets the caller pass a binding component. The layout resource id is
     * fixed, so the binding only fits that one layout.
     */
    @Deprecated
    public static EditProfileBinding inflate(LayoutInflater inflater, ViewGroup root,
                                             boolean attachToRoot, Object bindingComponent) {
        return inflateInternal(inflater, 2131558643, root, attachToRoot,
                bindingComponent);
    }

}
