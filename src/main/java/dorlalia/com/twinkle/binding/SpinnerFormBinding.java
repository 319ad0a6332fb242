/*
 * Base binding for a form row with an EditText, a label and two spinners, plus a Height value that
 * subclasses apply through setValue. The inflate methods always inflate a fixed layout with no
 * parent and without attaching it.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.util.Height;

public abstract class SpinnerFormBinding extends ViewDataBinding {
    public final EditText input;
    public final TextView label;
    public final Spinner typeSpinner;
    public final Spinner unitSpinner;
    protected Height value;

    public abstract void setValue(Height height);

    /**
     * The first Spinner argument becomes typeSpinner and the second becomes unitSpinner;
     * EditSpinnerFormBinding passes its slots in that order.
     */
    protected SpinnerFormBinding(Object obj, View view, int i, EditText editText, Spinner spinner, TextView textView, Spinner spinner2) {
        super(obj, view, i);
        this.input = editText;
        this.typeSpinner = spinner;
        this.label = textView;
        this.unitSpinner = spinner2;
    }

    public static SpinnerFormBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SpinnerFormBinding inflate(LayoutInflater layoutInflater, Object component) {
        // With a null parent and attach set to false, the caller must add the returned root view
        // to a container itself.
        return (SpinnerFormBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131558501, null, false, component);
    }
}
