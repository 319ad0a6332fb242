/*
 * Abstract binding base for a layout with a left and a right image view, holding three protected
 * variable slots, a Message, a ModelSelectionListener and a Match, for a subclass to bind. The
 * static inflate helpers create the layout through ViewDataBinding.inflateInternal with a fixed
 * layout resource, and the non-deprecated one supplies the default DataBindingComponent.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.Match;
import dorlalia.com.twinkle.model.Message;
import dorlalia.com.twinkle.widget.ModelSelectionListener;

public abstract class SettingsBinding extends ViewDataBinding  {

    // fields
    protected Message profileSettings;
    protected ModelSelectionListener meterWidget;
    protected Match matchResult;

    // views
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView rightImage;

    protected SettingsBinding(final Object bindingComponent, final View root, final int n, final ImageView leftImage, final ImageView rightImage) {
        // n is the count of observable local fields the subclass registers.
        super(bindingComponent, root, n);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    @Deprecated
    @NonNull
    public static SettingsBinding inflateWithComponent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        // The boolean b is passed through as the attach-to-parent flag; the result is cast to this
        // base type, so the layout must be one that inflates to a SettingsBinding subclass.
        return (SettingsBinding)ViewDataBinding.inflateInternal(inflater, 2131558466, viewGroup, b, o);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // Uses whatever component DataBindingUtil has as its default, which may be null.
        return inflateWithComponent(inflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
}
