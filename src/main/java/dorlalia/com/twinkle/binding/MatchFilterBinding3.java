/*
 * Abstract binding for a filter row with a title and a summary TextView. It also keeps the
 * settings activity and the MatchFilters being shown, as variables for a subclass to bind.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterBinding3 extends ViewDataBinding {

    // views
    public final TextView summaryText;
    public final TextView titleText;

    // variables
    protected MatchFilterSettingsActivity mFilterActivity;
    /**
     * Filter values the subclass reads when it fills the summary and title.
     */
    protected MatchFilters mFilters;

    protected MatchFilterBinding3(Object __bindingComponent, View __root, int __localFieldCount
                                  , TextView summaryText, TextView titleText) {
        super(__bindingComponent, __root, __localFieldCount);
        this.summaryText = summaryText;
        this.titleText = titleText;
    }

}
