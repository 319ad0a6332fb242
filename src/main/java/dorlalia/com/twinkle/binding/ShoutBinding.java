/*
 * Declares a base binding with no views of its own; it keeps a shout string that subclasses set
 * through the abstract setShout.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ShoutBinding extends ViewDataBinding {

    protected String shout;

    protected ShoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setShout(String shout);
}
