/*
 * Abstract binding for a message row with one EmojiTextView and a Message variable. Its static
 * inflate methods create a subclass instance from a fixed layout resource.
 */
package dorlalia.com.twinkle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiTextView;

import dorlalia.com.twinkle.model.Message;

public abstract class MessageItemBinding extends ViewDataBinding {

    public final EmojiTextView messageText;

    protected Message message;

    protected MessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EmojiTextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
    }

    public static MessageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component; the deprecated overload lets callers supply
        // their own instead.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MessageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates the fixed layout resource and casts the binding the library returns for it.
        return (MessageItemBinding) ViewDataBinding.inflateInternal(inflater, 2131558467, root, attachToRoot, component);
    }
}
