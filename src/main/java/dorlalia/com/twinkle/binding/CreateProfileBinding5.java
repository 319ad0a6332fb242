/*
 * Base binding for a profile-creation form. It holds final references to the form's text views,
 * images, input layouts, radio groups, radio buttons and terms checkbox, plus protected slots for
 * the activity, the user profile, the registration model and a saving flag. Concrete subclasses
 * implement the four abstract setters. Callers get an instance through the static inflate methods,
 * which inflate a fixed layout and cast the result. The constructor receives its views by
 * position, so the argument order must match what the subclass passes.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import dorlalia.com.twinkle.CreateProfileActivity;
import dorlalia.com.twinkle.model.RegistrationModel;
import dorlalia.com.twinkle.model.UserProfile;

public abstract class CreateProfileBinding5 extends ViewDataBinding {
    protected CreateProfileActivity mActivity;
    public final TextView ageLabel;
    public final ImageView avatarImage;
    public final TextView cityLabel;
    public final TextView countryLabel;
    public final TextView headerText;
    public final TextView hintText;
    public final ImageView infoImage;
    public final RadioButton maleButton;
    public final TextInputLayout nameLayout;
    public final RadioGroup optionGroup;
    public final RadioButton optionOneButton;
    public final RadioButton straightButton;
    public final RadioButton optionTwoButton;
    public final ImageView photoImage;
    /**
     * Exposed through isSaving; nothing in this class writes it, so its value comes from the
     * subclass's setSaving.
     */
    protected boolean mSaving;
    public final TextInputLayout emailLayout;
    public final CheckBox termsCheckBox;
    public final TextView subtitleText;
    protected UserProfile mUserProfile;
    protected RegistrationModel mRegistration;
    public final RadioGroup genderGroup;
    public final RadioButton femaleButton;

    /**
     * getUserProfile reads mUserProfile, so an implementation must assign that field for the
     * getter to return the bound profile.
     */
    public abstract void setUserProfile(UserProfile userProfile);

    public abstract void setActivity(CreateProfileActivity createProfileActivity);

    public abstract void setRegistration(RegistrationModel registrationModel);

    public abstract void setSaving(boolean saving);

    /**
     * Views are assigned by position, not in declaration order: the first three TextViews become
     * header, subtitle and hint, and ageLabel comes after the gender group. A subclass that passes
     * views in a different order silently wires the wrong widgets.
     */
    protected CreateProfileBinding5(Object obj, View view, int i, TextView textView, TextView textView2, TextView textView3, TextInputLayout textInputLayout, RadioButton radioButton, RadioGroup radioGroup, TextView textView4, RadioButton radioButton2, TextInputLayout textInputLayout2, ImageView imageView, ImageView imageView2, TextView textView5, TextView textView6, RadioButton radioButton3, RadioButton radioButton4, RadioGroup radioGroup2, RadioButton radioButton5, CheckBox checkBox, ImageView imageView3) {
        super(obj, view, i);
        this.headerText = textView;
        this.subtitleText = textView2;
        this.hintText = textView3;
        this.nameLayout = textInputLayout;
        this.maleButton = radioButton;
        this.genderGroup = radioGroup;
        this.ageLabel = textView4;
        this.femaleButton = radioButton2;
        this.emailLayout = textInputLayout2;
        this.avatarImage = imageView;
        this.photoImage = imageView2;
        this.cityLabel = textView5;
        this.countryLabel = textView6;
        this.optionOneButton = radioButton3;
        this.optionTwoButton = radioButton4;
        this.optionGroup = radioGroup2;
        this.straightButton = radioButton5;
        this.termsCheckBox = checkBox;
        this.infoImage = imageView3;
    }

    /**
     * Forwards to the four-argument overload with the app-wide default component from
     * DataBindingUtil.
     */
    public static CreateProfileBinding5 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CreateProfileBinding5 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // inflateInternal inflates the fixed layout resource and attaches it only when
        // attachToParent is true. The cast assumes that layout is bound by a CreateProfileBinding5
        // subclass; any other binding type throws ClassCastException.
        return (CreateProfileBinding5) ViewDataBinding.inflateInternal(layoutInflater, 2131558615, viewGroup, attachToParent, component);
    }

    public UserProfile getUserProfile() {
        return this.mUserProfile;
    }

    public boolean isSaving() {
        return this.mSaving;
    }
}
