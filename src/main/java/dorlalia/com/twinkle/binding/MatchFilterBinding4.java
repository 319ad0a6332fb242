/*
 * Base binding holding a title text view and protected slots for the filter settings activity and
 * the current MatchFilters; it declares no setters, so subclasses decide how those slots are
 * filled.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterBinding4 extends ViewDataBinding {
    protected MatchFilterSettingsActivity mActivity;
    protected MatchFilters mFilters;
    public final TextView title;

    protected MatchFilterBinding4(Object obj, View view, int i, TextView textView) {
        super(obj, view, i);
        this.title = textView;
    }
}
