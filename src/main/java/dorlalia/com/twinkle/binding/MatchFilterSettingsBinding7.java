/*
 * Abstract base binding that exposes a summaryText view and holds MatchFilters and a
 * MatchFilterSettingsActivity; it declares no abstract setters, so subclasses fill both fields
 * themselves.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterSettingsBinding7 extends ViewDataBinding {
    public final TextView summaryText;
    protected MatchFilters filters;
    protected MatchFilterSettingsActivity activity;

    protected MatchFilterSettingsBinding7(Object bindingComponent, View root, int localFieldCount, TextView summaryText) {
        super(bindingComponent, root, localFieldCount);
        this.summaryText = summaryText;
    }
}
