package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.Profile;

/**
 * Shows a profile's details; the Resources variable lets bindings format text without reaching a
 * Context themselves.
 */
public abstract class ProfileDetailBinding extends ViewDataBinding {
  public final TextView nameText;
  public final Barrier labelBarrier;
  public final TextView bioText;
  public final TextView locationText;
  public final TextView jobText;
  public final TextView schoolText;
  public final TextView distanceText;
  public final Guideline midGuideline;
  public final TextView ageLabel;
  public final TextView heightLabel;
  public final TextView weightLabel;
  public final TextView interestsLabel;
  public final TextView aboutLabel;
  protected Profile mProfile;
  protected Resources mResources;

  /**
   * Also receives the layout's barrier and guideline, which only position other views and carry no
   * data.
   */
  protected ProfileDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, Barrier labelBarrier, TextView bioText, TextView locationText,
      TextView jobText, TextView schoolText, TextView distanceText, Guideline midGuideline,
      TextView ageLabel, TextView heightLabel, TextView weightLabel, TextView interestsLabel,
      TextView aboutLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.labelBarrier = labelBarrier;
    this.bioText = bioText;
    this.locationText = locationText;
    this.jobText = jobText;
    this.schoolText = schoolText;
    this.distanceText = distanceText;
    this.midGuideline = midGuideline;
    this.ageLabel = ageLabel;
    this.heightLabel = heightLabel;
    this.weightLabel = weightLabel;
    this.interestsLabel = interestsLabel;
    this.aboutLabel = aboutLabel;
  }
}
