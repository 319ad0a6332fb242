/*
 * Abstract data binding holding one text view plus protected MatchFilters and
 * MatchFilterSettingsActivity variables, with no setters, getters or inflate helpers declared
 * here.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterLabelBinding extends ViewDataBinding {
  public final TextView filterText;
  protected MatchFilters filters;
  protected MatchFilterSettingsActivity activity;

  protected MatchFilterLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView filterText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterText = filterText;
  }
}
