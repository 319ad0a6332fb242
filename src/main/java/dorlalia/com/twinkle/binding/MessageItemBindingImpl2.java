/*
 * Binds one Message to a frame layout holding its text view. From the message it derives the text,
 * a background drawable chosen by direction, a top margin chosen by read state, and a layout
 * direction for the frame from GlobalUi.messageSideIndex. Nothing is observed, so the views change
 * only when setMessage or invalidateAll marks them dirty and executeBindings runs.
 */
package dorlalia.com.twinkle.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.emoji.widget.EmojiTextView;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.model.Message;
import dorlalia.com.twinkle.model.MessageDirection;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class MessageItemBindingImpl2 extends MessageItemBinding {

    static {
        sViewsWithIds = null;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    private final FrameLayout frameLayout;
    /**
     * Bits: 0x1 message set, 0x2 everything. Either bit (mask 0x3) redoes every view below.
     */
    private long mDirtyFlags = -1L;

    public MessageItemBindingImpl2(DataBindingComponent bindingComponent, View m_root) {
        this(bindingComponent, m_root, mapBindings(bindingComponent, m_root, 2, sIncludes, sViewsWithIds));
    }

    private MessageItemBindingImpl2(DataBindingComponent bindingComponent, View m_root, Object[] objects) {
        // The observable-slot count is zero, which is why onFieldChange has nothing to handle.
        super(bindingComponent, m_root, 0
                , (EmojiTextView) objects[1]
        );
        this.frameLayout = (FrameLayout) objects[0];
        this.frameLayout.setTag(null);
        this.messageText.setTag(null);
        setRootTag(m_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (65 == variableId) {
            setMessage((Message) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setMessage(Message Message) {
        // The message is not registered as an observable, so changes inside the same Message
        // object show only after another setMessage or invalidateAll.
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int messageSideIndexMessageDirectionLayoutDirectionRTLLayoutDirectionLTR = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock keeps changes made during binding for
            // the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String messageTextText = null;
        float dimenMessageReadMessageReadOrMessageUnreadBottomMargin = 0;
        Message message = this.message;
        Drawable messageSideJavaLangObjectRefLayoutDirectionRTLDrawableJavaLangObjectRefLayoutDirectionLTRDrawable = null;
        boolean messageRead = false;
        MessageDirection messageDirection = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null message, the text and direction stay null and read stays false, so the
            // unread dimension and the non-incoming drawable are used.
            if (message != null) {
                    messageTextText  = message.getText();
                    messageDirection  = message.getDirection();
                    messageRead  = message.getRead();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(messageRead) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // Only MessageDirection.In counts as incoming; any other direction, or null, gets the
            // second drawable.
            boolean messageDirectionIn = messageDirection == MessageDirection.In;
            messageSideIndexMessageDirectionLayoutDirectionRTLLayoutDirectionLTR = GlobalUi.messageSideIndex(messageDirection);
            // Read state picks one of two dimension resources, which is applied below as the
            // text's top margin.
            dimenMessageReadMessageReadOrMessageUnreadBottomMargin  = messageText.getResources()
                    .getDimension(messageRead
                    ? 2131165306
                    : 2131165307);
            if((dirtyFlags & 0x3L) != 0) {
                if(messageDirectionIn) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            messageSideJavaLangObjectRefLayoutDirectionRTLDrawableJavaLangObjectRefLayoutDirectionLTRDrawable = AppCompatResources.getDrawable(messageText.getContext()
                    , messageDirectionIn ? 2131231006 : 2131231104);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // setLayoutDirection exists only from API 17. On older devices the frame keeps its
                // default direction, while margin, background and text are still applied.
                if (getBuildSdkInt() >= 17) {
                    this.frameLayout.setLayoutDirection(messageSideIndexMessageDirectionLayoutDirectionRTLLayoutDirectionLTR);
                }
                ViewBindingAdapters.setTopMargin(this.messageText
                        , dimenMessageReadMessageReadOrMessageUnreadBottomMargin);
                ViewBindingAdapter.setBackground(this.messageText
                        , messageSideJavaLangObjectRefLayoutDirectionRTLDrawableJavaLangObjectRefLayoutDirectionLTRDrawable);
                TextViewBindingAdapter.setText(this.messageText
                        , messageTextText);
        }
    }
}
