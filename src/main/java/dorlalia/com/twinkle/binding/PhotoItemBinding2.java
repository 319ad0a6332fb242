/*
 * Binds a photo list item made of a container, an image loaded from the media's URI and a caption
 * text. setCaption and setMedia each set a dirty bit and request a rebind. executeBindings reloads
 * the image when the media changed and resets the text when the caption changed, while a full
 * invalidation redoes both and also attaches the click listener. The container's listener is an
 * IndexedClickListener that reports clicks back to this binding's onIndexedClick with source id 1.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.PhotoMedia;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class PhotoItemBinding2 extends PhotoMediaBinding2 implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    private final ImageView imageView;
    private final TextView captionView;
    private final View.OnClickListener clickListener;
    /**
     * Bit 0x1 is the caption, 0x2 the media and 0x4 a full refresh.
     */
    private long mDirtyFlags = -1L;
    public PhotoItemBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings finds three tagged views: index 0 is the container, 1 the image and 2 the
        // caption.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PhotoItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.captionView = (TextView) bindings[2];
        this.captionView.setTag(null);
        setRootTag(root);
        // The final listener must be created in the constructor, before invalidateAll schedules
        // the first pass that attaches it under bit 0x4.
        this.clickListener = new IndexedClickListener(this, 1);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the caption and media ids are handled; any other id returns false.
        if (71 == variableId) {
            setCaption((String) variable);
        }
        else if (77 == variableId) {
            setMedia((PhotoMedia) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCaption(String Caption) {
        this.caption = Caption;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public void setMedia(PhotoMedia Media) {
        this.photoMedia = Media;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String caption = this.caption;
        PhotoMedia media = this.photoMedia;
        String mediaUri = null;

        // Mask 0x6 is a media change or a full refresh; a null media leaves the URI null, and that
        // null is what the image loader receives.
        if ((dirtyFlags & 0x6L) != 0) {
            if (media != null) {
                mediaUri = media.getUri();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener never changes, so it is attached only on a full refresh.
            this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapters.loadImageWithOptions(this.imageView, mediaUri, null, 0, null);
        }
        // Mask 0x5 is a caption change or a full refresh, so replacing only the media leaves the
        // text alone.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.captionView, caption);
        }
    }

    @Override
    public final void onIndexedClick(int sourceId , View callbackArg_0) {
    }
}
