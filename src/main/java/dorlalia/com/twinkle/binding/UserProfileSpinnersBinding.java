package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ProfilePresenter;

/**
 * Base binding for the grid of profile attribute spinners, each as a public view reference.
 */
public abstract class UserProfileSpinnersBinding extends ViewDataBinding {
    public final Spinner ageSpinner;
    public final Spinner heightSpinner;
    public final Spinner weightSpinner;
    public final Spinner bodyTypeSpinner;
    public final Spinner hairSpinner;
    public final TextView ageLabel;
    public final TextView heightLabel;
    public final Spinner ethnicitySpinner;
    public final GridLayout spinnerGrid;
    public final Spinner religionSpinner;
    public final Spinner smokingSpinner;
    public final Spinner drinkingSpinner;
    public final Spinner drugsSpinner;
    public final Spinner educationSpinner;
    protected UserProfile mUserProfile;
    protected ProfilePresenter mProfileState;

    /**
     * The arguments are positional: swapping two Spinner parameters would compile without error
     * but bind the wrong views.
     */
    protected UserProfileSpinnersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Spinner ageSpinner, Spinner heightSpinner, Spinner weightSpinner,
        Spinner bodyTypeSpinner, Spinner hairSpinner, TextView ageLabel,
        TextView heightLabel, Spinner ethnicitySpinner, GridLayout spinnerGrid,
        Spinner religionSpinner, Spinner smokingSpinner, Spinner drinkingSpinner,
        Spinner drugsSpinner, Spinner educationSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ageSpinner = ageSpinner;
        this.heightSpinner = heightSpinner;
        this.weightSpinner = weightSpinner;
        this.bodyTypeSpinner = bodyTypeSpinner;
        this.hairSpinner = hairSpinner;
        this.ageLabel = ageLabel;
        this.heightLabel = heightLabel;
        this.ethnicitySpinner = ethnicitySpinner;
        this.spinnerGrid = spinnerGrid;
        this.religionSpinner = religionSpinner;
        this.smokingSpinner = smokingSpinner;
        this.drinkingSpinner = drinkingSpinner;
        this.drugsSpinner = drugsSpinner;
        this.educationSpinner = educationSpinner;
    }

    /**
     * Sets the profile whose attributes the spinners display.
     */
    public abstract void setUserProfile(UserProfile userProfile);

    /**
     * Sets the presenter state that the layout's expressions read.
     */
    public abstract void setProfileState(ProfilePresenter profileState);

}
