/*
 * Declares the abstract binding for a filter-controls layout. Two text views are held directly,
 * while eleven criterion sections are ViewStubProxy fields that stay uninflated until inflated
 * through their proxies. A concrete subclass implements setModel and stores the FilterCriteria in
 * the protected model field that getModel returns.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import dorlalia.com.twinkle.model.FilterCriteria;

public abstract class MatchPlayControlsBinding extends ViewDataBinding {

    /**
     * Each proxy wraps a ViewStub whose views and binding exist only after inflation, so callers
     * should check isInflated or getBinding before use.
     */
    public final ViewStubProxy alcoholStub;

    public final ViewStubProxy drugsStub;

    public final ViewStubProxy eduLevelStub;

    public final ViewStubProxy ethnicityStub;

    public final TextView titleView;

    public final ViewStubProxy fitnessStub;

    public final ViewStubProxy heightStub;

    public final TextView subtitleView;

    public final ViewStubProxy offspringStub;

    public final ViewStubProxy politicsStub;

    public final ViewStubProxy religionStub;

    public final ViewStubProxy religiousnessStub;

    public final ViewStubProxy smokingStub;

    protected FilterCriteria model;

    /**
     * Takes the views and proxies already located by the subclass; _localFieldCount sets the
     * number of observable slots in the base class.
     */
    protected MatchPlayControlsBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewStubProxy alcoholStub, ViewStubProxy drugsStub, ViewStubProxy eduLevelStub, ViewStubProxy ethnicityStub, TextView titleView, ViewStubProxy fitnessStub, ViewStubProxy heightStub, TextView subtitleView, ViewStubProxy offspringStub, ViewStubProxy politicsStub, ViewStubProxy religionStub, ViewStubProxy religiousnessStub, ViewStubProxy smokingStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alcoholStub = alcoholStub;
        this.drugsStub = drugsStub;
        this.eduLevelStub = eduLevelStub;
        this.ethnicityStub = ethnicityStub;
        this.titleView = titleView;
        this.fitnessStub = fitnessStub;
        this.heightStub = heightStub;
        this.subtitleView = subtitleView;
        this.offspringStub = offspringStub;
        this.politicsStub = politicsStub;
        this.religionStub = religionStub;
        this.religiousnessStub = religiousnessStub;
        this.smokingStub = smokingStub;
    }

    public abstract void setModel(FilterCriteria model);

    /**
     * Returns the model last stored in the field, or null before any is set.
     */
    public FilterCriteria getModel() {
        return this.model;
    }
}
