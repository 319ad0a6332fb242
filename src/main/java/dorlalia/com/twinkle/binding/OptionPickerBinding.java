/*
 * Abstract data binding that exposes no views. It holds two protected ints, secondaryRes and
 * selectedOption, and leaves setOption to an implementation, while static helpers inflate it.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class OptionPickerBinding extends ViewDataBinding {
  protected int secondaryRes;
  protected int selectedOption;

  protected OptionPickerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOption(int option);

  /**
   * Passes DataBindingUtil's default component to the deprecated overload, which inflates the
   * layout and attaches it to root only when attachToRoot is true.
   */
  public static OptionPickerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OptionPickerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<OptionPickerBinding>inflateInternal(inflater, 2131558676, root, attachToRoot, bindingComponent);
  }
}
