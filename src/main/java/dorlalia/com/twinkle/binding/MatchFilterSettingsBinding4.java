/*
 * Abstract data-binding base for a match-filter settings layout: it keeps the title TextView
 * passed in by a subclass constructor, plus protected slots for the settings activity and a
 * MatchFilters model.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterSettingsBinding4 extends ViewDataBinding {

    public final TextView titleText;

    protected MatchFilterSettingsActivity activity;
    protected MatchFilters filters;

    protected MatchFilterSettingsBinding4(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
}
