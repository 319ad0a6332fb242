/*
 * Base binding for a header made of an icon, a title and a subtitle. The constructor stores the
 * three views, and the static inflate methods inflate a fixed layout and cast the result to this
 * type.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class IconHeaderBinding extends ViewDataBinding {
    public final AppCompatImageView icon;
    public final TextView subtitle;
    public final TextView title;

    /**
     * Argument order is icon, then title, then subtitle; subclasses must pass views in that order.
     */
    protected IconHeaderBinding(Object obj, View view, int i, AppCompatImageView appCompatImageView, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.icon = appCompatImageView;
        this.title = textView;
        this.subtitle = textView2;
    }

    public static IconHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IconHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // The cast assumes the inflated layout is bound by an IconHeaderBinding subclass; any
        // other binding type throws ClassCastException.
        return (IconHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131558459, viewGroup, attachToParent, component);
    }
}
