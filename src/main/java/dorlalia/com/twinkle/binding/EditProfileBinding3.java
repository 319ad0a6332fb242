/*
 * Abstract binding for an edit-profile layout that exposes a FlowLayout and an activity variable.
 * Its static inflate methods build the concrete subclass through the data-binding library's
 * internal inflation and cast the result to this type.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.EditProfileActivity;
import dorlalia.com.twinkle.widget.FlowLayout;

public abstract class EditProfileBinding3 extends ViewDataBinding {


    protected EditProfileActivity activity;

    public final FlowLayout flowLayout;

    protected EditProfileBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , FlowLayout flowLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flowLayout = flowLayout;
    }

	/**
	 * Delegates with DataBindingUtil's default component, so calling this equals calling the
	 * method below with that default.
	 */
	public static EditProfileBinding3 inflate(LayoutInflater _inflater, ViewGroup _parent, boolean attachToParent) {
		return inflateWithBindingComponent(_inflater, _parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static EditProfileBinding3 inflateWithBindingComponent(LayoutInflater _inflater, ViewGroup _parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast succeeds only if the layout id maps to a binding that extends this class;
        // otherwise it throws ClassCastException. With attachToParent true, the inflated root is
        // added to _parent.
        return (EditProfileBinding3)ViewDataBinding.inflateInternal(_inflater, 2131558645, _parent, attachToParent, bindingComponent);
    }
    public abstract void setActivity(@Nullable EditProfileActivity Activity);
}
