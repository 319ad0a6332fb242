/*
 * Holds the image view and two bindable variables, a Message and a ModelSelectionListener, for a
 * photo list item, and inflates that item layout into a binding. The short inflate overload takes
 * the default binding component from DataBindingUtil and delegates to the longer one. The longer
 * one inflates the layout resource and casts the result.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.Message;
import dorlalia.com.twinkle.widget.ModelSelectionListener;

public abstract class PhotoItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @Bindable
    protected Message photoMedia;
    @Bindable
    protected ModelSelectionListener itemHandler;

    protected PhotoItemBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }

    /**
     * attachToRoot follows LayoutInflater rules: with true and a non-null root, the inflated item
     * is added to root.
     */
    public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // The cast succeeds only if the binding created for this layout resource is a
        // PhotoItemBinding.
        return (PhotoItemBinding) ViewDataBinding.inflateInternal(inflater, 2131558465, root, attachToRoot, bindingComponent);
    }
}
