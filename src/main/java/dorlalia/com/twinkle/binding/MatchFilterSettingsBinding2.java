/*
 * Declares an abstract binding that holds one title text view plus protected MatchFilters and
 * activity fields, which a concrete subclass fills and binds to the layout.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterSettingsBinding2 extends ViewDataBinding {

    public final TextView titleView;

    protected MatchFilters filters;

    protected MatchFilterSettingsActivity activity;

    /**
     * Receives the title view already located by the subclass.
     */
    protected MatchFilterSettingsBinding2(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
}
