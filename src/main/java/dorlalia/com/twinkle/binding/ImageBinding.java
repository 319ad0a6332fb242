/*
 * Abstract binding that exposes a single ImageView, the image, to the subclass that constructs it.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageBinding extends ViewDataBinding {

    // views
    public final ImageView image;

    protected ImageBinding(Object __bindingComponent, View __root, int __localFieldCount
                           , ImageView image) {
        super(__bindingComponent, __root, __localFieldCount);
        this.image = image;
    }
}
