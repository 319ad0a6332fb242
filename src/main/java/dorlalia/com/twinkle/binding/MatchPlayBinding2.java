/*
 * Abstract base for a binding that holds eight views and two variables, an Account and a
 * MatchPlayViewManager. A subclass maps the views from its layout, passes them to the constructor,
 * and implements the two setters. The setters decide how a new value is stored and when a rebind
 * happens.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiEditText;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.Account;
import dorlalia.com.twinkle.MatchPlayViewManager;

public abstract class MatchPlayBinding2 extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView bodyText;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final EmojiEditText inputText;
    public final RelativeLayout contentLayout;
    public final ImageView icon;

    protected Account matchPlay;
    protected MatchPlayViewManager manager;

    /**
     * The views must be passed in this exact parameter order. _localFieldCount is the number of
     * observable slots the subclass will register.
     */
    protected MatchPlayBinding2(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView subtitleText, TextView bodyText, MaterialButton primaryButton, MaterialButton secondaryButton, EmojiEditText inputText, RelativeLayout contentLayout, ImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.inputText = inputText;
        this.contentLayout = contentLayout;
        this.icon = icon;
    }

    /**
     * The account is exposed to subclasses through the protected matchPlay field.
     */
    public abstract void setMatchPlay(Account matchPlay);

    public abstract void setManager(MatchPlayViewManager manager);
}
