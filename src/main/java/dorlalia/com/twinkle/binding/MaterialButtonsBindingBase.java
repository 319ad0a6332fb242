/*
 * Abstract base binding that holds four MaterialButton references, assigned once in the
 * constructor in the order given. It declares no bound variables, so any binding logic comes from
 * subclasses.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MaterialButtonsBindingBase extends ViewDataBinding {
    // views
    public final com.google.android.material.button.MaterialButton firstButton;
    public final com.google.android.material.button.MaterialButton secondButton;
    public final com.google.android.material.button.MaterialButton thirdButton;
    public final com.google.android.material.button.MaterialButton fourthButton;

    /**
     * Callers must pass the buttons first to fourth. All four share one type, so swapped arguments
     * still compile but attach the wrong views.
     */
    protected MaterialButtonsBindingBase(Object bindingComponent, View root, int localFieldCount,
        com.google.android.material.button.MaterialButton firstButton,
        com.google.android.material.button.MaterialButton secondButton,
        com.google.android.material.button.MaterialButton thirdButton,
        com.google.android.material.button.MaterialButton fourthButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }

}
