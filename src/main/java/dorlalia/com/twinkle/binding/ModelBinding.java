/*
 * Base binding that carries one bindable FilterCriteria variable for subclasses to set and read;
 * it exposes no views.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.model.FilterCriteria;

public abstract class ModelBinding extends ViewDataBinding {
  @Bindable
  protected FilterCriteria mModel;

  protected ModelBinding(Object object, View view, int i) {
    super(object, view, i);
  }
}
