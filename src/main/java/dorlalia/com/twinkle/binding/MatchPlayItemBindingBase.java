/*
 * Declares the label, enabled flag and activity of a single play button layout, exposes its button
 * and container, and inflates that layout into a binding of this type.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.MatchPlayActivity;

public abstract class MatchPlayItemBindingBase extends ViewDataBinding {
    protected String label;
    protected MatchPlayActivity activity;
    protected boolean enabled;
    public final MaterialButton button;
    public final LinearLayout container;
    protected MatchPlayItemBindingBase(Object bindingComponent, View root, int localFieldCount
        , MaterialButton button
        , LinearLayout container
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.container = container;
    }

    /**
     * Uses the default binding component from DataBindingUtil.
     */
    public static MatchPlayItemBindingBase inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        return inflateInternal(layoutInflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MatchPlayItemBindingBase inflateInternal(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // Inflates the layout with the given resource id and casts the resulting binding. The cast
        // fails if that layout yields a binding of another type.
        return (MatchPlayItemBindingBase) ViewDataBinding.inflateInternal(layoutInflater, 2131558544, parent, attachToParent, bindingComponent);
    }

    public abstract void setActivity(MatchPlayActivity Activity);

    public abstract void setLabel(String Label);

    public abstract void setEnabled(boolean Enabled);
}
