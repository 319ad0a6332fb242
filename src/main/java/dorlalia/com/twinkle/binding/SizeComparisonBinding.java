/*
 * Abstract data-binding base for a layout with a MaterialButton, primary and secondary texts and a
 * SizeComparisonView. It declares no model variables and only stores the four views that a
 * subclass constructor passes in, exposing them as public final fields.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.widget.SizeComparisonView;

public abstract class SizeComparisonBinding extends ViewDataBinding {

    public final MaterialButton button;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final SizeComparisonView sizeComparison;

    protected SizeComparisonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton button
        , TextView primaryText
        , TextView secondaryText
        , SizeComparisonView sizeComparison
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.sizeComparison = sizeComparison;
    }

}
