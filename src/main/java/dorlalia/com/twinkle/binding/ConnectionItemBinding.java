/*
 * Abstract data binding for a layout that holds an avatar image, a status icon, a name text and a
 * subtitle text, along with two bound variables: a Match and a ConnectionsActivity. The static
 * inflate calls build the binding from its layout. The variable setters are abstract, so the class
 * extending this one decides how each value reaches the views.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiTextView;

import dorlalia.com.twinkle.ConnectionsActivity;
import dorlalia.com.twinkle.model.Match;
import dorlalia.com.twinkle.widget.BetterForegroundImageView;

public abstract class ConnectionItemBinding extends ViewDataBinding {
  public final BetterForegroundImageView avatarImage;
  public final ImageView statusIcon;
  public final EmojiTextView nameText;
  public final TextView subtitleText;
  protected Match connection;
  protected ConnectionsActivity activity;

  protected ConnectionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BetterForegroundImageView avatarImage, ImageView statusIcon, EmojiTextView nameText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.statusIcon = statusIcon;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }

  public abstract void setConnection(Match connection);

  /**
   * Returns the field as last stored; nothing in this class assigns it.
   */
  public Match getConnection() {
    return connection;
  }

  /**
   * Supplies DataBindingUtil's default binding component; the deprecated overload below takes one
   * explicitly.
   */
  public static ConnectionItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConnectionItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ConnectionItemBinding>inflateInternal(inflater, 2131558464, root, attachToRoot, bindingComponent);
  }

  public abstract void setActivity(ConnectionsActivity activity);
}
