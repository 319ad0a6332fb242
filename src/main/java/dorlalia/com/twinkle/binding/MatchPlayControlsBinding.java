package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import dorlalia.com.twinkle.model.FilterCriteria;

/**
 * Base binding for the match play controls. Most children are view stubs that inflate lazily
 * through ViewStubProxy.
 */
public abstract class MatchPlayControlsBinding extends ViewDataBinding {

    public final ViewStubProxy headerStub;

    public final ViewStubProxy bodyStub;

    public final ViewStubProxy footerStub;

    public final ViewStubProxy leftStub;

    public final TextView titleView;

    public final ViewStubProxy rightStub;

    public final ViewStubProxy centerStub;

    public final TextView subtitleView;

    public final ViewStubProxy barStub;

    public final ViewStubProxy dialogStub;

    public final ViewStubProxy overlayStub;

    public final ViewStubProxy badgeStub;

    public final ViewStubProxy tooltipStub;

    protected FilterCriteria model;

    /**
     * Each argument is stored in a final field in the order given. Reordering the parameters would
     * silently swap the views.
     */
    protected MatchPlayControlsBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewStubProxy headerStub, ViewStubProxy bodyStub, ViewStubProxy footerStub, ViewStubProxy leftStub, TextView titleView, ViewStubProxy rightStub, ViewStubProxy centerStub, TextView subtitleView, ViewStubProxy barStub, ViewStubProxy dialogStub, ViewStubProxy overlayStub, ViewStubProxy badgeStub, ViewStubProxy tooltipStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerStub = headerStub;
        this.bodyStub = bodyStub;
        this.footerStub = footerStub;
        this.leftStub = leftStub;
        this.titleView = titleView;
        this.rightStub = rightStub;
        this.centerStub = centerStub;
        this.subtitleView = subtitleView;
        this.barStub = barStub;
        this.dialogStub = dialogStub;
        this.overlayStub = overlayStub;
        this.badgeStub = badgeStub;
        this.tooltipStub = tooltipStub;
    }

    /**
     * Subclasses store the model and schedule a rebind; getModel returns whatever they stored.
     */
    public abstract void setModel(FilterCriteria model);

    public FilterCriteria getModel() {
        return this.model;
    }
}
