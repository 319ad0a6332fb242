/*
 * Abstract data binding holding one value text view plus protected MatchFilters and
 * MatchFilterSettingsActivity variables; this class declares no setters, getters or inflate
 * helpers for them.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterValueBinding extends ViewDataBinding {
  public final TextView valueText;
  protected MatchFilters filters;
  protected MatchFilterSettingsActivity activity;

  protected MatchFilterValueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.valueText = valueText;
  }
}
