/*
 * Abstract data binding for a profile form. It exposes the name and bio inputs, the age and gender
 * fields, the save and cancel texts and a progress overlay. It also carries three variables: the
 * UserProfile being edited, the CreateProfileActivity and a submitting flag. The static inflate
 * calls build it through DataBindingUtil, and because the setters are abstract, the implementing
 * subclass decides how each variable reaches the views.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiEditText;

import dorlalia.com.twinkle.CreateProfileActivity;
import dorlalia.com.twinkle.model.UserProfile;

public abstract class CreateProfileBinding extends ViewDataBinding {
  public final EmojiEditText nameInput;
  public final TextView titleText;
  public final TextView bioInput;
  public final TextView ageLabel;
  public final Spinner genderSpinner;
  public final TextView genderLabel;
  public final FrameLayout progressOverlay;
  public final TextView saveText;
  public final TextView cancelText;
  protected UserProfile userProfile;
  protected CreateProfileActivity activity;
  protected boolean submitting;

  protected CreateProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmojiEditText nameInput, TextView titleText, TextView bioInput, TextView ageLabel,
      Spinner genderSpinner, TextView genderLabel, FrameLayout progressOverlay, TextView saveText,
      TextView cancelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameInput = nameInput;
    this.titleText = titleText;
    this.bioInput = bioInput;
    this.ageLabel = ageLabel;
    this.genderSpinner = genderSpinner;
    this.genderLabel = genderLabel;
    this.progressOverlay = progressOverlay;
    this.saveText = saveText;
    this.cancelText = cancelText;
  }

  public abstract void setUserProfile(UserProfile userProfile);

  /**
   * Returns the field as last stored; this class never assigns it.
   */
  public UserProfile getUserProfile() {
    return userProfile;
  }

  public abstract void setActivity(CreateProfileActivity activity);

  public abstract void setSubmitting(boolean submitting);

  /**
   * As a Java boolean field, submitting starts false until something assigns it.
   */
  public boolean isSubmitting() {
    return submitting;
  }

  public static CreateProfileBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component explicitly; inflateInternal inflates the layout and attaches it to
   * root only when attachToRoot is true.
   */
  @Deprecated
  public static CreateProfileBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<CreateProfileBinding>inflateInternal(inflater, 2131558616, root, attachToRoot, bindingComponent);
  }
}
