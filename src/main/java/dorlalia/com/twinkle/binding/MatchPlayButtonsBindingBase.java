/*
 * Declares the view fields and the two bindable variables for a layout with an action button, an
 * email button, a status text and a container, and inflates that layout into a binding. Subclasses
 * implement the two setters. Both inflate overloads end in ViewDataBinding.inflateInternal with a
 * fixed layout resource; the shorter one supplies the default binding component.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.AccountStatus;
import dorlalia.com.twinkle.MatchPlayActivity;

public abstract class MatchPlayButtonsBindingBase extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final MaterialButton emailButton;

  @Bindable
  protected MatchPlayActivity mActivity;

  @Bindable
  protected AccountStatus mAccountStatus;

  /**
   * The int passed to super is the number of observable fields the concrete binding will register.
   */
  protected MatchPlayButtonsBindingBase(Object object, View view, int i, MaterialButton actionButton,
      LinearLayout container, TextView statusText, MaterialButton emailButton) {
    super(object, view, i);
    this.actionButton = actionButton;
    this.container = container;
    this.statusText = statusText;
    this.emailButton = emailButton;
  }

  public abstract void setActivity(@Nullable MatchPlayActivity activity);

  public abstract void setAccountStatus(@Nullable AccountStatus accountStatus);

  @NonNull
  public static MatchPlayButtonsBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MatchPlayButtonsBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal's return type is inferred from this method's declared type, so the layout
    // must produce a binding that subclasses this class or the assignment fails with
    // ClassCastException.
    return ViewDataBinding.inflateInternal(inflater, 2131558542, root, attachToRoot, component);
  }
}
