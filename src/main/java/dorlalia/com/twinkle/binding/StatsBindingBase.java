/*
 * Holds a PremiumFeatureInfo, a LiveData counter of Long values and a Resources object for two
 * text views. It leaves the three setters to subclasses, which decide how the values reach the
 * texts.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.PremiumFeatureInfo;

public abstract class StatsBindingBase extends ViewDataBinding {
    protected PremiumFeatureInfo profile;
    /**
     * Being MutableLiveData, the counter can be changed as well as observed.
     */
    protected androidx.lifecycle.MutableLiveData<Long> counter;
    protected Resources resources;
    public final TextView firstText;
    public final TextView secondText;
    protected StatsBindingBase(Object bindingComponent, View root, int localFieldCount
        , TextView firstText
        , TextView secondText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
    }
    public abstract void setResources(Resources Resources);
    public abstract void setProfile(PremiumFeatureInfo Profile);
    public abstract void setCounter(androidx.lifecycle.MutableLiveData<Long> Counter);
}
