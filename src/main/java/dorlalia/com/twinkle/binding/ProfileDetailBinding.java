/*
 * Abstract data binding for a profile detail layout. It exposes the bio text and labels for
 * height, ethnicity, education, fitness, offspring, politics, religion, alcohol, drugs and
 * smoking, along with a ConstraintLayout Barrier and Guideline. It carries a Profile variable and
 * a Resources variable.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.Profile;

public abstract class ProfileDetailBinding extends ViewDataBinding {
  public final TextView alcoholLabel;
  /**
   * Barrier and Guideline are ConstraintLayout helpers that draw nothing and serve only as
   * positioning references.
   */
  public final Barrier labelBarrier;
  public final TextView bioText;
  public final TextView drugsLabel;
  public final TextView eduLevelLabel;
  public final TextView ethnicityLabel;
  public final TextView fitnessLabel;
  public final Guideline midGuideline;
  public final TextView heightLabel;
  public final TextView offspringLabel;
  public final TextView politicsLabel;
  public final TextView religionLabel;
  public final TextView smokingLabel;
  /**
   * profile and resources have no setters or getters in this class; only code extending it reads
   * or writes them.
   */
  protected Profile profile;
  protected Resources resources;

  protected ProfileDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alcoholLabel, Barrier labelBarrier, TextView bioText, TextView drugsLabel,
      TextView eduLevelLabel, TextView ethnicityLabel, TextView fitnessLabel, Guideline midGuideline,
      TextView heightLabel, TextView offspringLabel, TextView politicsLabel, TextView religionLabel,
      TextView smokingLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alcoholLabel = alcoholLabel;
    this.labelBarrier = labelBarrier;
    this.bioText = bioText;
    this.drugsLabel = drugsLabel;
    this.eduLevelLabel = eduLevelLabel;
    this.ethnicityLabel = ethnicityLabel;
    this.fitnessLabel = fitnessLabel;
    this.midGuideline = midGuideline;
    this.heightLabel = heightLabel;
    this.offspringLabel = offspringLabel;
    this.politicsLabel = politicsLabel;
    this.religionLabel = religionLabel;
    this.smokingLabel = smokingLabel;
  }
}
