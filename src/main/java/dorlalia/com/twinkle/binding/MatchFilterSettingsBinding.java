/*
 * Abstract data binding for the match filter settings layout. It exposes the save button, the age
 * range slider, the distance slider and its text, and the options card, options list, header,
 * scroll view and divider. It also carries a MatchFilters variable and a
 * MatchFilterSettingsActivity variable. MatchFilterSettingsBindingImpl implements the setters; it
 * observes the filters object and writes slider and checkbox edits back into it.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterSettingsBinding extends ViewDataBinding {
  public final FloatingActionButton saveButton;
  public final RangeSlider ageSlider;
  public final CardView optionsCard;
  public final Slider distanceSlider;
  public final TextView distanceText;
  public final LinearLayout optionsLayout;
  public final TextView headerText;
  public final ScrollView scrollView;
  public final View divider;
  protected MatchFilters mFilters;
  protected MatchFilterSettingsActivity mActivity;

  protected MatchFilterSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton saveButton, RangeSlider ageSlider, CardView optionsCard,
      Slider distanceSlider, TextView distanceText, LinearLayout optionsLayout,
      TextView headerText, ScrollView scrollView, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.ageSlider = ageSlider;
    this.optionsCard = optionsCard;
    this.distanceSlider = distanceSlider;
    this.distanceText = distanceText;
    this.optionsLayout = optionsLayout;
    this.headerText = headerText;
    this.scrollView = scrollView;
    this.divider = divider;
  }

  /**
   * In MatchFilterSettingsBindingImpl this also registers the object for change callbacks and
   * schedules a rebind.
   */
  public abstract void setFilters(MatchFilters filters);

  /**
   * Returns mFilters as last set; the activity variable has no matching getter.
   */
  public MatchFilters getFilters() {
    return mFilters;
  }

  public abstract void setActivity(MatchFilterSettingsActivity activity);
}
