/*
 * Declares a base binding with no views of its own; it keeps a photo media object and a caption in
 * protected fields for subclasses to set and bind.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.PhotoMedia;

public abstract class PhotoMediaBinding2 extends ViewDataBinding {

    protected PhotoMedia photoMedia;
    protected String caption;

    protected PhotoMediaBinding2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
