/*
 * Abstract data-binding holder for a conversation screen. It keeps final references to the header,
 * the message list, the compose row and overlay views, and three bound variables: the activity, a
 * draft message and a profile record. A concrete subclass passes the views in through the
 * constructor and implements the three abstract setters. The base ViewDataBinding receives the
 * binding component, the root view and the local field count so it can track observed fields.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;

import dorlalia.com.twinkle.ConversationActivity;
import dorlalia.com.twinkle.model.DraftMessage;
import dorlalia.com.twinkle.model.ProfileRecord;
import dorlalia.com.twinkle.widget.CloseButtonImageView;

public abstract class ConversationBinding extends ViewDataBinding {
    public final Barrier barrier;
    public final RelativeLayout composeLayout;
    public final androidx.recyclerview.widget.RecyclerView messagesList;
    public final FrameLayout contentFrame;
    public final View overlay;
    public final TextView viewTitle;
    public final AppCompatImageButton backButton;
    public final TextView statusHint;
    public final FrameLayout closeContainer;
    public final CloseButtonImageView mediaCloseButton;
    public final EmojiEditText messageInput;
    public final AppCompatImageButton sendButton;
    public final TextView snackbarText;
    /**
     * These are protected, so only this class, its subclasses and the package touch them directly;
     * the abstract setters below are the public way to assign them.
     */
    protected ConversationActivity mActivity;
    protected DraftMessage mDetails;
    protected ProfileRecord mConversation;

    /**
     * Each view argument is stored as-is in its public final field. _localFieldCount tells
     * ViewDataBinding how many observable slots a subclass may register listeners on, numbered
     * from 0.
     */
    protected ConversationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrier, RelativeLayout composeLayout, RecyclerView messagesList,
         FrameLayout contentFrame, View overlay,
        TextView viewTitle, AppCompatImageButton backButton,
        TextView statusHint, FrameLayout closeContainer, CloseButtonImageView mediaCloseButton, EmojiEditText messageInput,
        AppCompatImageButton sendButton, TextView snackbarText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.composeLayout = composeLayout;
        this.messagesList = messagesList;
        this.contentFrame = contentFrame;
        this.overlay = overlay;
        this.viewTitle = viewTitle;
        this.backButton = backButton;
        this.statusHint = statusHint;
        this.closeContainer = closeContainer;
        this.mediaCloseButton = mediaCloseButton;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
        this.snackbarText = snackbarText;
    }

    /**
     * These are the setters for the three bound variables; what they do to the views is up to the
     * implementing subclass.
     */
    public abstract void setActivity(ConversationActivity activity);

    public abstract void setDetails(DraftMessage details);

    public abstract void setConversation(ProfileRecord conversation);

}
