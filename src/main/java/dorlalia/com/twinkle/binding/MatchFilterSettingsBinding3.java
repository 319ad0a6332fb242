/*
 * Base binding holding one text view and two bindable variables, the MatchFilters and the settings
 * activity, for subclasses to set and observe. The constructor only forwards localFieldCount and
 * stores the view.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterSettingsBinding3 extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    @Bindable
    protected MatchFilters filters;
    @Bindable
    protected MatchFilterSettingsActivity activity;

    protected MatchFilterSettingsBinding3(Object bindingComponent, View root, int localFieldCount,
            TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
}
