/*
 * Binds a single TextView, which is the layout root, to a Message item. Setting the item marks bit
 * 0x1 and requests a rebind. The bind then shows the message text, or an empty string when the
 * text is null, and passes the reply-to value to ViewBindingAdapters.setDrawableByName.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import dorlalia.com.twinkle.model.Message;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class TextBinding extends dorlalia.com.twinkle.binding.ProfileInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final TextView textView;

    /**
     * All bits start set; the constructor's invalidateAll then narrows them to 0x2, the
     * full-rebind bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public TextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(TextBinding.this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(TextBinding.this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Message is not registered as an observable, so edits made inside an existing item are
        // not shown until setItem is called again.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 65 matches the id setItem passes to notifyPropertyChanged; any other id returns
        // false.
        if (65 == variableId) {
            setItem((Message) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setItem during the pass schedules
        // another one.
        synchronized(TextBinding.this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userText = null;
        dorlalia.com.twinkle.model.Message item = mItem;
        java.lang.String itemReplyTo = null;
        boolean userTextJavaLangObjectNull = false;

        java.lang.String userTextOrEmpty = null;


        // Mask 0x3 is the item bit or the full-rebind bit. With a null item both text and reply-to
        // stay null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                userText = (item).getText();
                itemReplyTo = (item).getReplyTo();
            }

            // read userText == null
            userTextJavaLangObjectNull = userText == null;
            // Bits 0x4 and 0x8 only record which branch was taken; nothing in this class reads
            // them.
            if (userTextJavaLangObjectNull) {
                dirtyFlags |= 0x8L;
            }
            else {
                dirtyFlags |= 0x4L;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: a Message whose getText() returns null displays "", while text "hi"
            // displays "hi".
            userTextOrEmpty = userTextJavaLangObjectNull ? "" : userText;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(textView, userTextOrEmpty);
            // The reply-to value is passed unchanged, possibly null, to the drawable adapter.
            ViewBindingAdapters.setDrawableByName(textView, itemReplyTo);
        }
    }

    public void setItem(Message item) {
        this.mItem = item;
        synchronized(TextBinding.this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    private TextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root view itself is the bound TextView, at slot 0 of the one-element bindings array.
        textView = (TextView) bindings[0];
        textView.setTag(null);
        setRootTag(root);
        // Schedules the first bind; with no item set yet, empty text and a null reply-to are
        // pushed.
        invalidateAll();
    }
}
