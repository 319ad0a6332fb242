/*
 * Abstract binding with no view fields that carries one Message variable and provides inflate
 * factories for a fixed layout resource.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.Message;

public abstract class ProfileInfoBinding extends ViewDataBinding {
    protected Message mItem;

    protected ProfileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Delegates with the default DataBindingComponent; the deprecated overload does the actual
     * inflation through inflateInternal.
     */
    public static ProfileInfoBinding inflate(LayoutInflater inflater, ViewGroup root,
                                             boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProfileInfoBinding inflate(LayoutInflater inflater, ViewGroup root,
                                             boolean attachToRoot, Object bindingComponent) {
        return inflateInternal(inflater, 2131558469, root, attachToRoot,
                bindingComponent);
    }

}
