/*
 * Abstract base for a binding that shows a filter summary. It keeps one text view reference plus
 * protected slots for the match filters and the settings activity, which subclasses fill through
 * their setters.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterSettingsBindingBase extends ViewDataBinding {
    // views
    public final android.widget.TextView summaryText;
    // variables
    protected MatchFilters mFilters;
    protected dorlalia.com.twinkle.MatchFilterSettingsActivity mActivity;

    protected MatchFilterSettingsBindingBase(Object bindingComponent, View root, int localFieldCount,
        android.widget.TextView summaryText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.summaryText = summaryText;
    }

}
