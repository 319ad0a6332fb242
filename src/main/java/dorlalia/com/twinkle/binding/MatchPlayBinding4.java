/*
 * Abstract binding for a match-play layout that exposes a button and a LinearLayout container,
 * plus an activity variable whose setter subclasses implement. Its static inflate methods create
 * the concrete binding through the library's internal inflation.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.MatchPlayActivity;

public abstract class MatchPlayBinding4 extends ViewDataBinding {

    public final MaterialButton button;

    protected MatchPlayActivity activity;

    public final LinearLayout container;

    /**
     * The button and container are final references to views a subclass has already found in the
     * inflated layout.
     */
    protected MatchPlayBinding4(Object _bindingComponent, View _root, int _localFieldCount,
                                  MaterialButton button, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.container = container;
    }

	/**
	 * Passes DataBindingUtil's default component, so this equals calling the method below with
	 * that default.
	 */
	public static MatchPlayBinding4 inflate(LayoutInflater _inflater, ViewGroup _parent, boolean attachToParent) {
		return inflateWithBindingComponent(_inflater, _parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static MatchPlayBinding4 inflateWithBindingComponent(LayoutInflater _inflater, ViewGroup _parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // Succeeds only if the layout id yields a binding that extends this class; otherwise the
        // cast throws ClassCastException.
        return (MatchPlayBinding4)ViewDataBinding.inflateInternal(_inflater, 2131558536, _parent, attachToParent, bindingComponent);
    }

    public abstract void setActivity(@Nullable MatchPlayActivity activity);
}
