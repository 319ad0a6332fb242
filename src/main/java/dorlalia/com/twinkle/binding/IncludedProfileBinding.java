/*
 * Abstract binding for a block of profile attribute spinners arranged in a GridLayout, with text
 * views for the height and a penalty warning. Each view is exposed as a public final field. Two
 * variables, a UserProfile and a ProfilePresenter, are bound through abstract setters that a
 * subclass implements. The constructor only stores the views and attaches no listeners or values.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ProfilePresenter;

public abstract class IncludedProfileBinding extends ViewDataBinding {
    public final Spinner religiousnessSpinner;
    public final Spinner fitnessSpinner;
    public final Spinner secondEthnicitySpinner;
    public final Spinner offspringSpinner;
    public final Spinner politicsSpinner;
    public final TextView penaltyWarning;
    public final TextView heightText;
    public final Spinner ethnicitySpinner;
    /**
     * Unlike the other fields, this is the grid container itself rather than a single input.
     */
    public final GridLayout spinnerGrid;
    public final Spinner religionSpinner;
    public final Spinner smokingSpinner;
    public final Spinner alcoholSpinner;
    public final Spinner drugsSpinner;
    public final Spinner educationSpinner;
    /**
     * These bound variables are assigned through the abstract setters below and can be read by
     * subclasses.
     */
    protected UserProfile profile;
    protected ProfilePresenter profileState;

    /**
     * The argument order differs from the field order, and a caller must match this parameter list
     * exactly. Most arguments share the Spinner type, so a swapped pair would still compile but
     * bind the wrong view.
     */
    protected IncludedProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Spinner religiousnessSpinner, Spinner fitnessSpinner, Spinner secondEthnicitySpinner,
        Spinner offspringSpinner, Spinner politicsSpinner, TextView penaltyWarning,
        TextView heightText, Spinner ethnicitySpinner, GridLayout spinnerGrid,
        Spinner religionSpinner, Spinner smokingSpinner, Spinner alcoholSpinner,
        Spinner drugsSpinner, Spinner educationSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.religiousnessSpinner = religiousnessSpinner;
        this.fitnessSpinner = fitnessSpinner;
        this.secondEthnicitySpinner = secondEthnicitySpinner;
        this.offspringSpinner = offspringSpinner;
        this.politicsSpinner = politicsSpinner;
        this.penaltyWarning = penaltyWarning;
        this.heightText = heightText;
        this.ethnicitySpinner = ethnicitySpinner;
        this.spinnerGrid = spinnerGrid;
        this.religionSpinner = religionSpinner;
        this.smokingSpinner = smokingSpinner;
        this.alcoholSpinner = alcoholSpinner;
        this.drugsSpinner = drugsSpinner;
        this.educationSpinner = educationSpinner;
    }

    public abstract void setUserProfile(UserProfile userProfile);

    public abstract void setProfileState(ProfilePresenter profileState);

}
