/*
 * Exposes the five views of a layout with two floating action buttons, a body text and two frame
 * containers as final fields, which a subclass constructor sets once after it finds the views.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabLayoutBindingBase extends ViewDataBinding {
    public final FloatingActionButton primaryFab;
    public final TextView bodyText;
    public final FrameLayout bodyContainer;
    public final FloatingActionButton secondaryFab;
    public final FrameLayout footerContainer;
    /**
     * Stores each view as the subclass passes it and hands the count of observed fields straight
     * to ViewDataBinding.
     */
    protected FabLayoutBindingBase(Object bindingComponent, View root, int localFieldCount
        , FloatingActionButton primaryFab
        , TextView bodyText
        , FrameLayout bodyContainer
        , FloatingActionButton secondaryFab
        , FrameLayout footerContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryFab = primaryFab;
        this.bodyText = bodyText;
        this.bodyContainer = bodyContainer;
        this.secondaryFab = secondaryFab;
        this.footerContainer = footerContainer;
    }
}
