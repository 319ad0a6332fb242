/*
 * Abstract binding base that holds one title TextView and two protected variable slots, a
 * MatchFilters model and the MatchFilterSettingsActivity, for a subclass to store and bind.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterBinding extends ViewDataBinding  {

    // fields
    protected MatchFilters matchFilters;
    protected MatchFilterSettingsActivity matchFilterSettingsActivity;

    @NonNull
    public final TextView titleText;

    protected MatchFilterBinding(final Object bindingComponent, final View root, final int n, final TextView titleText) {
        // n is passed to ViewDataBinding as the count of observable local fields.
        super(bindingComponent, root, n);
        this.titleText = titleText;
    }

}
