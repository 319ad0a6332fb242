/*
 * Exposes a title text and two material buttons as final fields, which the subclass constructor
 * sets once. It declares no variables.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class TextAndButtonsBindingBase extends ViewDataBinding {
    public final TextView titleText;
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    /**
     * The observed field count goes straight to ViewDataBinding.
     */
    protected TextAndButtonsBindingBase(Object bindingComponent, View root, int localFieldCount
        , TextView titleText
        , MaterialButton firstButton
        , MaterialButton secondButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
}
