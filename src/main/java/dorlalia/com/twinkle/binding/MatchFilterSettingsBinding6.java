/*
 * Abstract binding exposing a summary TextView. It holds protected filter and activity fields that
 * only subclasses can assign, because neither getters nor setters are declared here.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterSettingsBinding6 extends ViewDataBinding {

    public final TextView summaryText;

    protected MatchFilters filters;

    protected MatchFilterSettingsActivity activity;

    protected MatchFilterSettingsBinding6(Object _bindingComponent, View _root, int _localFieldCount,
                                            TextView summaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.summaryText = summaryText;
    }

}
