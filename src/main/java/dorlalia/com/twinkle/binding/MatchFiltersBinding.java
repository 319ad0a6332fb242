/*
 * Abstract binding base that exposes one TextView and holds the settings activity and the
 * MatchFilters a subclass binds. Its constructor passes the binding component, root and
 * observable-slot count upward.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFiltersBinding extends ViewDataBinding {

    public final TextView fitnessText;

    protected MatchFilterSettingsActivity activity;
    protected MatchFilters filters;

    protected MatchFiltersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView fitnessText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fitnessText = fitnessText;
    }
}
