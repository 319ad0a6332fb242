/*
 * Declares a base binding that holds one filter text view passed in by a subclass, plus protected
 * fields for the match filters and the settings activity. It adds no setters, so subclasses decide
 * how those fields get their values.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterSettingsBinding8 extends ViewDataBinding {

    public final TextView filterText;

    protected MatchFilters filters;
    protected MatchFilterSettingsActivity activity;

    protected MatchFilterSettingsBinding8(Object bindingComponent, View root, int localFieldCount, TextView filterText) {
        super(bindingComponent, root, localFieldCount);
        this.filterText = filterText;
    }

}
