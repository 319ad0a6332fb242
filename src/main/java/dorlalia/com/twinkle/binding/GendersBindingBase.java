/*
 * Abstract binding base for a genders-selection layout. It exposes a button, a description text, a
 * checkbox and an optional title text, plus user-profile, activity and checked variables that a
 * concrete subclass binds through the abstract setters. The static inflate methods inflate one
 * fixed layout through the library and cast the result to this type.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.CreateProfileActivity;
import dorlalia.com.twinkle.model.UserProfile;

public abstract class GendersBindingBase extends ViewDataBinding {

    @NonNull
    public final MaterialButton button;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final CheckBox checkBox;
    /**
     * This is the only view here marked nullable, so callers must check it for null before use.
     */
    @Nullable
    public final TextView titleText;
    @Nullable
    protected UserProfile userProfile;
    @Nullable
    protected CreateProfileActivity activity;
    /**
     * Written by the subclass's setChecked and returned as-is by isChecked.
     */
    protected boolean checked;

    protected GendersBindingBase(Object bindingComponent, View root, int localFieldCount, CheckBox checkBox, TextView titleText, MaterialButton button, TextView descriptionText) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.button = button;
        this.descriptionText = descriptionText;
    }

    @NonNull
    public static GendersBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GendersBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only if the binding created for that layout extends this class.
        return (GendersBindingBase)inflateInternal(inflater, 2131558618, root, attachToRoot, component);
    }


    public boolean isChecked() {
        return this.checked;
    }

    public abstract void setUserProfile(@Nullable UserProfile userProfile);

    public abstract void setActivity(@Nullable CreateProfileActivity activity);

    /**
     * Each concrete subclass decides how the flag reaches the checkbox.
     */
    public abstract void setChecked(boolean checked);
}
