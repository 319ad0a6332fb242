/*
 * Declares the abstract data-binding holder for a profile-creation layout. It keeps the bound
 * views as public final fields and offers static inflate helpers. Setters for the profile, the
 * activity and the agreement flag are left to a concrete subclass, which stores them in the
 * protected fields that the getters read. Inflation goes through ViewDataBinding.inflateInternal,
 * and the cast to this type succeeds only when the inflated layout's binding class is this type or
 * a subclass of it.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.CreateProfileActivity;
import dorlalia.com.twinkle.model.UserProfile;

public abstract class CreateProfileBinding3 extends ViewDataBinding {

    public final ImageView avatarView;

    public final MaterialButton submitButton;

    public final PercentRelativeLayout rootLayout;

    public final TextView nameView;

    public final TextView bioView;

    public final ImageView photoView;

    public final TextView footerView;

    protected UserProfile userProfile;

    protected CreateProfileActivity activity;

    protected boolean agreed;

    /**
     * Receives views that the concrete subclass has already located in its layout mapping;
     * _localFieldCount is the number of observable slots the base class sets aside for change
     * tracking.
     */
    protected CreateProfileBinding3(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatarView, MaterialButton submitButton, PercentRelativeLayout rootLayout, TextView nameView, TextView bioView, ImageView photoView, TextView footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.submitButton = submitButton;
        this.rootLayout = rootLayout;
        this.nameView = nameView;
        this.bioView = bioView;
        this.photoView = photoView;
        this.footerView = footerView;
    }

    /**
     * Uses the process-wide default binding component from DataBindingUtil, so a caller that needs
     * its own component must use the four-argument form.
     */
    public static CreateProfileBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CreateProfileBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates by layout resource id under LayoutInflater rules, so when attachToRoot is true
        // the new view is added to root.
        return (CreateProfileBinding3)ViewDataBinding.inflateInternal(inflater, 2131558617, root, attachToRoot, component);
    }

    public abstract void setUserProfile(UserProfile userProfile);

    /**
     * Returns whatever was last stored in the field, or null before anything is stored.
     */
    public UserProfile getUserProfile() {
        return this.userProfile;
    }

    public abstract void setActivity(CreateProfileActivity activity);

    public abstract void setAgreed(boolean agreed);

    /**
     * Stays false until a subclass setter stores true, because boolean fields start out false.
     */
    public boolean isAgreed() {
        return this.agreed;
    }
}
