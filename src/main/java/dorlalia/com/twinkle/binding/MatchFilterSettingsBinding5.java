/*
 * Abstract binding for one filter setting row: a value label, a seek bar and a help icon. It also
 * holds activity and MatchFilters variables for subclasses. It declares no setters, so subclasses
 * are left to assign those variables.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public abstract class MatchFilterSettingsBinding5 extends ViewDataBinding {
    public final TextView valueText;
    public final AppCompatSeekBar seekBar;
    public final ImageView helpButton;
    protected MatchFilterSettingsActivity mActivity;
    protected MatchFilters mFilters;

    protected MatchFilterSettingsBinding5(Object _bindingComponent, View _root, int _localFieldCount
        , TextView valueText, AppCompatSeekBar seekBar, ImageView helpButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.valueText = valueText;
        this.seekBar = seekBar;
        this.helpButton = helpButton;
    }

}
