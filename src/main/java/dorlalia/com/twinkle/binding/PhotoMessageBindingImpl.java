/*
 * Binds a chat photo-message row. The left image is loaded as a circle from the Match's photo, and
 * the right image shows the message's media inside a bubble chosen by direction; the row's layout
 * direction also follows the message direction. Setters store a variable, set its dirty bit and
 * request a rebind, and executeBindings takes a snapshot of the bits, clears them and updates only
 * the views whose mask matches. A click on the right image reaches onIndexedClick, which passes
 * the current message to the stored ModelSelectionListener.
 */
package dorlalia.com.twinkle.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.percentlayout.widget.PercentRelativeLayout;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.Match;
import dorlalia.com.twinkle.model.Message;
import dorlalia.com.twinkle.model.MessageDirection;
import dorlalia.com.twinkle.model.PhotoMedia;
import dorlalia.com.twinkle.util.ViewBindingAdapters;
import dorlalia.com.twinkle.widget.ModelSelectionListener;

public class PhotoMessageBindingImpl extends SettingsBinding implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    /**
     * Dirty bits: 1 match, 2 message, 4 action handler, 8 full invalidate. Access holds this
     * object's lock.
     */
    private long dirtyFlags = -1L;

    private final PercentRelativeLayout rootLayout;

    private final View.OnClickListener callback1;

    public PhotoMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views, all found by binding tags: the root at 0, the left image at 1 and the right
        // image at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private PhotoMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local field slots are set aside, because none of the variables is observed, so
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2]);
        this.leftImage.setTag(null);
        this.rootLayout = (PercentRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rightImage.setTag(null);
        setRootTag(root);
        // Index 1 identifies a click on the right image in onIndexedClick.
        this.callback1 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onIndexedClick(int index, View view) {
        // Reads both fields once; the message passed on may be null, and with no listener the
        // click is dropped.
        final ModelSelectionListener meterWidget = this.meterWidget;
        final Message profileSettings = this.profileSettings;
        boolean meterWidgetJavaLangObjectNull = meterWidget != null;
        if (meterWidgetJavaLangObjectNull) {
            meterWidget.onModelSelected(profileSettings);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Maps ids 54, 65 and 69 to their setters and returns false for any other id.
        if (54 == variableId) {
            setPhotoMessage((Match) variable);
        } else if (65 == variableId) {
            setMessage((Message) variable);
        } else if (69 == variableId) {
            setActionHandler((ModelSelectionListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Match matchResult = this.matchResult;
        Message message = this.profileSettings;
        String photoUri = null;
        String messageGetMediaUri = null;
        int layoutDir = 0;
        Drawable bubbleDrawable = null;

        // Mask 0x9 means the match changed or a full invalidate; a missing match or photo leaves
        // the URI null.
        if ((dirtyFlags & 0x9L) != 0) {

            PhotoMedia matchResultGetPhoto = null;
            if (matchResult != null)
                matchResultGetPhoto = matchResult.getPhoto();

            if (matchResultGetPhoto != null) {
                photoUri = matchResultGetPhoto.getUri();
            }
        }
        // Mask 0xa means the message changed or a full invalidate; with no message the direction
        // is null, so the row counts as not incoming.
        if ((dirtyFlags & 0xaL) != 0) {

            MessageDirection direction = null;

            if (message != null) {
                messageGetMediaUri = message.getMediaUri();
                direction = message.getDirection();
            }

            boolean incoming = direction == MessageDirection.In;

            // The index from GlobalUi.messageSideIndex is applied further down as the root's
            // layout direction.
            layoutDir = GlobalUi.messageSideIndex(direction);

            if ((dirtyFlags & 0xaL) != 0) {
                if (incoming) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // Incoming and outgoing messages use different bubble backgrounds
            Context context;
            int bubbleRes;
            // An incoming message (MessageDirection.In) picks the first bubble drawable, while an
            // outgoing or null direction picks the second; both are loaded with the right image's
            // context.
            if (incoming) {
                context = this.rightImage.getContext();
                bubbleRes = 2131231006;
            } else {
                context = this.rightImage.getContext();
                bubbleRes = 2131231104;
            }
            bubbleDrawable = AppCompatResources.getDrawable(context, bubbleRes);
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // Runs under the same mask as the URI lookup, so a null URI is passed when there is no
            // photo.
            ViewBindingAdapters.loadImageWithOptions(this.leftImage, photoUri, "circle", 0, null);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // View.setLayoutDirection exists from API 17 on, so older devices keep the default
            // direction.
            if (ViewDataBinding.getBuildSdkInt() >= 17) {
                this.rootLayout.setLayoutDirection(layoutDir);
            }
            ViewBindingAdapter.setBackground(this.rightImage, bubbleDrawable);
            ViewBindingAdapters.loadImageWithOptions(this.rightImage, messageGetMediaUri, null, 2131231050, null);
        }

        // The listener never changes, so it is attached only on a full invalidate.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rightImage.setOnClickListener(callback1);
        }
    }

    public void setPhotoMessage(Match photoMessage) {
        this.matchResult = photoMessage;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    public void setMessage(Message profileSettings) {
        this.profileSettings = profileSettings;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    /**
     * The handler is read at click time in onIndexedClick, so it takes effect without any view
     * update.
     */
    public void setActionHandler(ModelSelectionListener meterWidget) {
        this.meterWidget = meterWidget;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
}
