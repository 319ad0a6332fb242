/*
 * Base binding for a list screen with a divider view and a RecyclerView, plus a LimitNotice model
 * slot that subclasses fill through setModel and that getModel reads back; instances come from the
 * static inflate methods.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import dorlalia.com.twinkle.model.LimitNotice;

public abstract class ItemListBinding extends ViewDataBinding {
    public final View divider;
    public final RecyclerView list;
    protected LimitNotice model;

    public abstract void setModel(LimitNotice limitNotice);

    protected ItemListBinding(Object obj, View view, int i, View dividerView, RecyclerView recyclerView) {
        super(obj, view, i);
        this.divider = dividerView;
        this.list = recyclerView;
    }

    public static ItemListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // The cast relies on the fixed layout resource being bound by an ItemListBinding subclass;
        // otherwise it throws ClassCastException.
        return (ItemListBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131558674, viewGroup, attachToParent, component);
    }

    public LimitNotice getModel() {
        return this.model;
    }
}
