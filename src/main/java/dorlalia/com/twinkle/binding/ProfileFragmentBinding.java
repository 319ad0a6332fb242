/*
 * Abstract binding for the profile fragment. It exposes one nested IncludedProfileBinding and
 * holds a presenter and a user profile as variables. inflate creates it through the default
 * binding component and the layout resource this class is tied to. Subclasses implement the
 * setters that push the notifier and profile into the included views.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ProfilePresenter;

public abstract class ProfileFragmentBinding extends ViewDataBinding {

    // variables
    protected ProfilePresenter notifier;
    /**
     * Profile shown through the included binding. It is set only by the subclass's setUserProfile.
     */
    protected UserProfile userProfile;
    // views
    public final IncludedProfileBinding include;

    /**
     * This constructor will be used by subclasses.
     */
    protected ProfileFragmentBinding(Object __bindingComponent, View __root, int __localFieldCount
                                     , IncludedProfileBinding include) {
        super(__bindingComponent, __root, __localFieldCount);
        this.include = include;
    }

    /**
     * Uses DataBindingUtil's default component; attachToRoot has the usual LayoutInflater meaning.
     */
    public static ProfileFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal inflates the layout for the given resource id and returns its binding, which
     * is cast to this type.
     */
    @Deprecated
    public static ProfileFragmentBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // layout resource id
        return (ProfileFragmentBinding) ViewDataBinding.inflateInternal(inflater, 2131558644, root, attachToRoot, bindingComponent);
    }

    public abstract void setNotifier(ProfilePresenter notifier);
    /**
     * Returns null until setNotifier has stored a presenter.
     */
    public ProfilePresenter getNotifier() {
        return notifier;
    }

    public abstract void setUserProfile(UserProfile userProfile);
}
