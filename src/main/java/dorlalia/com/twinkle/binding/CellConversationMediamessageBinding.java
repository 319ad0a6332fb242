/*
 * Binds a conversation media-message cell, which is a frame layout holding one image view. The
 * message and item-handler setters set bits 1 and 2, and invalidateAll sets bit 4. No object is
 * observed, so the cell changes only when a setter or invalidateAll runs. When bit 1 or 4 is set,
 * executeBindings reads the media uri, direction and read flag, then sets the layout direction,
 * top margin, background and image. On bit 4 it also attaches the click listener, which passes the
 * current message to the handler's onModelSelected.
 */
package dorlalia.com.twinkle.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.Message;
import dorlalia.com.twinkle.model.MessageDirection;
import dorlalia.com.twinkle.util.ViewBindingAdapters;
import dorlalia.com.twinkle.widget.ModelSelectionListener;

public class CellConversationMediamessageBinding extends PhotoItemBinding implements IndexedClickListener.ClickHandler {
    /**
     * Nothing is included and no id-only views exist, so the two slots are just the root frame and
     * the image.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout frameLayout;
    @Nullable
    private final View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public CellConversationMediamessageBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    private CellConversationMediamessageBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 0 means no local fields are observed, which is why onFieldChange always returns
        // false.
        super(component, root, 0, (ImageView) bindings[1]);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        this.clickListener = new IndexedClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onIndexedClick(int index, View view) {
        // A null handler makes the click do nothing, while a null message is passed through
        // unchanged.
        ModelSelectionListener itHandler = this.itemHandler;
        Message prof = this.photoMedia;
        boolean hasItemHandler = itHandler != null;
        if (hasItemHandler) {
            itHandler.onModelSelected(prof);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (65 == variableId) {
            this.setMessage((Message)variable);
        } else {
            if (69 != variableId) {
                return false;
            }
            this.setItemHandler((ModelSelectionListener)variable);
        }
        return true;
    }

    public void setMessage(@Nullable Message message) {
        this.photoMedia = message;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(65);
        super.requestRebind();
    }

    public void setItemHandler(@Nullable ModelSelectionListener itemHandler) {
        this.itemHandler = itemHandler;
        synchronized(this) {
            // Bit 2 is outside masks 5 and 4, so a handler change updates no view; the click reads
            // the field when it happens.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized(this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Message msg = this.photoMedia;
        String imageUrl = null;
        MessageDirection dir = null;
        float margin = 0.0F;
        int alignment = 0;
        Drawable bg = null;
        // Mask 5 is 1|4. With a null message the uri and direction stay null and read stays false.
        if ((dirty & 5L) != 0L) {
            boolean read = false;
            if (msg != null) {
                imageUrl = msg.getMediaUri();
                dir = msg.getDirection();
                read = msg.getRead();
            }
            if ((dirty & 5) != 0L) {
                dirty |= read ? 16L : 8L;
            }
            // A null direction is not In, so it gets the outbound background.
            boolean incoming = dir == MessageDirection.In;
            // The side index from GlobalUi is used as the frame's layout direction.
            alignment = GlobalUi.messageSideIndex(dir);
            // A read message gets margin_small and an unread one phone_spacing, both read as
            // dimensions from resources.
            margin = read ? imageView.getResources().getDimension(R.dimen.margin_small)
                          : imageView.getResources().getDimension(R.dimen.phone_spacing);
            if ((dirty & 5) != 0L) {
                dirty |= incoming ? 64L : 32L;
            }
            int bgRes = incoming ? R.drawable.meow_media_inbound : R.drawable.meow_media_outbound;
            bg = AppCompatResources.getDrawable(imageView.getContext(), bgRes);
        }
        if ((5L & dirty) != 0L) {
            // setLayoutDirection exists only from API 17, so on older builds the frame keeps its
            // default direction.
            if (ViewDataBinding.getBuildSdkInt() >= 17) {
                this.frameLayout.setLayoutDirection(alignment);
            }
            ViewBindingAdapters.setTopMargin(this.imageView, margin);
            ViewBindingAdapter.setBackground(this.imageView, bg);
            // Passes a null option and ic_image_grey to the loader together with the uri, which
            // may be null.
            ViewBindingAdapters.loadImageWithOptions(this.imageView, imageUrl,null, R.drawable.ic_image_grey, null);
        }
        if ((dirty & 4L) != 0L) {
            // The listener is attached only on invalidation because it never changes.
            this.imageView.setOnClickListener(clickListener);
        }
    }

}
