/*
 * Abstract data binding that only holds an icon image and a title text view, with no bound
 * variables or inflate helpers of its own.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconTitleBinding extends ViewDataBinding {
  public final ImageView iconImage;
  public final TextView titleText;

  protected IconTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
  }
}
