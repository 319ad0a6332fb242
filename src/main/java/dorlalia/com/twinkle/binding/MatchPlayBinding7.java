/*
 * Declares the base binding for a match play screen. It holds five views that a subclass passes
 * in, protected fields for the model and an account status, and an abstract setModel. Two static
 * inflate methods build the binding from a layout resource through the data binding library.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.AccountStatus;
import dorlalia.com.twinkle.model.MatchPlayModel;

public abstract class MatchPlayBinding7 extends ViewDataBinding {

    public final ScrollView scrollView;

    public final MaterialButton primaryButton;

    public final TextView titleText;

    public final TextView detailText;

    public final MaterialButton secondaryButton;

    protected MatchPlayModel matchPlay;
    protected AccountStatus accountStatus;

    protected MatchPlayBinding7(Object bindingComponent, View root, int localFieldCount, ScrollView scrollView, MaterialButton primaryButton, TextView titleText, TextView detailText, MaterialButton secondaryButton) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.detailText = detailText;
        this.secondaryButton = secondaryButton;
    }

    public abstract void setModel(MatchPlayModel modal);

    @NonNull
    public static MatchPlayBinding7 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component held by
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MatchPlayBinding7 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the fixed layout resource and returns the binding registered
        // for it. The cast assumes that binding extends MatchPlayBinding7, and it throws
        // ClassCastException otherwise.
        return (MatchPlayBinding7)ViewDataBinding.inflateInternal(inflater, 2131558540, root, attachToRoot, bindingComponent);
    }

}
