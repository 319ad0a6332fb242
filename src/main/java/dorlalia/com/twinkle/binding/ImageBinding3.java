/*
 * Abstract binding that only exposes one ImageView, supplied by a subclass constructor and final
 * for the binding's life.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageBinding3 extends ViewDataBinding {

    public final ImageView image;

    protected ImageBinding3(Object _bindingComponent, View _root, int _localFieldCount, ImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

}
