/*
 * Abstract base binding for a match-play layout that exposes a scroll view, two buttons and title
 * and subtitle texts, and holds a MatchPlayModel set through the subclass's setMatchPlay. The
 * static inflate pair builds an instance from a layout resource, and the three-argument form
 * delegates with the default DataBindingComponent.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.model.MatchPlayModel;

public abstract class MatchPlayBinding6 extends ViewDataBinding {
    public final ScrollView scrollView;
    public final MaterialButton primaryButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final MaterialButton secondaryButton;
    protected MatchPlayModel matchPlay;

    protected MatchPlayBinding6(Object bindingComponent, View root, int localFieldCount, ScrollView scrollView, MaterialButton primaryButton, TextView titleText, TextView subtitleText, MaterialButton secondaryButton) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.secondaryButton = secondaryButton;
    }
    public abstract void setMatchPlay(MatchPlayModel matchPlay);

    public static MatchPlayBinding6 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so callers without their own DataBindingComponent can still
        // inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MatchPlayBinding6 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object L) {
        // inflateInternal creates the binding tied to the given layout id, and the cast requires
        // that binding to extend this class.
        return ((MatchPlayBinding6) ViewDataBinding.inflateInternal(inflater, 2131558539, root, attachToRoot, L));
    }

}
