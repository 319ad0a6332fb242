/*
 * Holds the activity, the filters object and the text view shared by bindings of the filter text
 * layout. Subclasses fill the two variable fields through their setters.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class FilterTextBindingBase extends ViewDataBinding {
    protected MatchFilterSettingsActivity mActivity;
    protected MatchFilters mFilters;
    public final TextView filterText;
    protected FilterTextBindingBase(Object bindingComponent, View root, int localFieldCount
        , TextView filterText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.filterText = filterText;
    }
}
