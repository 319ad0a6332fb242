/*
 * Abstract data-binding class for an item layout with an icon and a label, plus protected slots
 * for a Message and a Match model. The two views are handed in by a subclass constructor. The
 * static inflate methods build an instance from a layout resource through
 * ViewDataBinding.inflateInternal.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.Match;
import dorlalia.com.twinkle.model.Message;

public abstract class ImageTextItemBinding extends ViewDataBinding {

    public final ImageView icon;
    public final TextView label;

    protected Message itemModel;
    protected Match entityModel;

    protected ImageTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    /**
     * Uses the default DataBindingComponent so callers need not supply one; attachToParent decides
     * whether the inflated root is added to root.
     */
    public static ImageTextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ImageTextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent, Object component) {
        return (ImageTextItemBinding)ViewDataBinding.inflateInternal(inflater, 2131558468, root, attachToParent, component);
    }
}
