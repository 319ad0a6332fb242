/*
 * Base binding that exposes a layout's progress bar and its frame container as public final
 * fields, assigned once in the constructor and used directly by subclasses and callers.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressFrameBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout container;

  protected ProgressFrameBinding(Object object, View view, int i, ProgressBar progressBar,
      FrameLayout container) {
    super(object, view, i);
    this.progressBar = progressBar;
    this.container = container;
  }
}
