/*
 * Binds one chat message row. The icon shows the photo of a Match, cropped to a circle. The label
 * shows the message text on a background picked by direction. The root layout direction comes from
 * GlobalUi.messageSideIndex. setMedia sets 0x1, setDirection sets 0x2 and invalidateAll sets 0x4.
 * The media work runs under mask 0x5 and the message work under mask 0x6, so a full invalidate
 * refreshes both halves. No slot is observed, so changes inside a Match or Message only appear
 * after its setter is called again.
 */
package dorlalia.com.twinkle.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.percentlayout.widget.PercentRelativeLayout;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.model.Match;
import dorlalia.com.twinkle.model.Message;
import dorlalia.com.twinkle.model.MessageDirection;
import dorlalia.com.twinkle.model.PhotoMedia;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class MessageItemBindingImpl extends ImageTextItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // View fields.
    private final PercentRelativeLayout root;
    // Binding object lifecycle.
    private long dirtyFlags = -1L;

    public MessageItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: the root, the icon at bindings[1] and the label at bindings[2].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MessageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        // views
        this.icon.setTag(null);

        this.root = (PercentRelativeLayout) bindings[0];
        this.root.setTag(null);

        this.label.setTag(null);

        setRootTag(root);
        // init
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 54 carries a Match and id 65 carries a Message, despite the setter names. Any other
        // id returns false.
        if (54 == variableId) {
            setMedia((Match) variable);
        } else if (65 == variableId) {
            setDirection((Message) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMedia(Match _media) {
        this.entityModel = _media;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    public void setDirection(Message _message) {
        this.itemModel = _message;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsMasked = 0;
        synchronized(this) {
            dirtyFlagsMasked = dirtyFlags;
            dirtyFlags = 0;

        }
        Match mediaModel = this.entityModel;
        Message messageModel = this.itemModel;
        String mediaPhotoUri;

        // The photo URI is resolved through two null checks. A missing Match or a missing photo
        // both give a null URI.
        if ((dirtyFlagsMasked & 0x5L) != 0) {
            PhotoMedia mediaPhotoObj;
            if (mediaModel != null) {
                mediaPhotoObj = mediaModel.getPhoto();
            } else {
                mediaPhotoObj = null;
            }
            if (mediaPhotoObj != null) {
                mediaPhotoUri = mediaPhotoObj.getUri();
            } else {
                mediaPhotoUri = null;
            }
        } else {
            mediaPhotoUri = null;
        }

        // 0x6 is the message bit plus the full-invalidate bit. Its result is kept in a local so
        // the value, background and side can be computed together.
        long messageDirtyFlags = dirtyFlagsMasked & 0x6L;
        String directionText;
        int directionSIDE;
        Drawable labelBackground;
        if (messageDirtyFlags != 0) {
            MessageDirection directionEnum;
            if (messageModel != null) {
                directionText = messageModel.getText();
                directionEnum = messageModel.getDirection();
            } else {
                directionEnum = null;
                directionText = null;
            }

            // Any direction other than In, including null, takes the outgoing branch.
            boolean mediaDirectionIsIn = (directionEnum) == (MessageDirection.In);

            // evaluate display
            directionSIDE = GlobalUi.messageSideIndex(directionEnum);
            if (messageDirtyFlags != 0) {
                if (mediaDirectionIsIn) {
                    dirtyFlagsMasked |= 0x10L;
                } else {
                    dirtyFlagsMasked |= 0x8L;
                }
            }

            // incoming and outgoing messages use different label backgrounds
            Context labelContext;
            // The two directions load different drawable resources, both through
            // AppCompatResources with the label's context.
            int labelBackgroundRes;
            if (mediaDirectionIsIn) {
                labelContext = label.getContext();
                labelBackgroundRes = 2131231006;
            } else {
                labelContext = label.getContext();
                labelBackgroundRes = 2131231104;
            }
            labelBackground = AppCompatResources.getDrawable(labelContext, labelBackgroundRes);
        } else {
            directionText = null;
            labelBackground = null;
            // These defaults are never applied, because the view updates below also require 0x6.
            directionSIDE = 0;
        }

        if ((dirtyFlagsMasked & 0x5L) != 0) {
            // Even a null URI is passed on, so clearing the media still reaches the image loader.
            ViewBindingAdapters.loadImageWithOptions(this.icon, mediaPhotoUri, "circle", 0, null);
        }
        if ((dirtyFlagsMasked & 0x6L) != 0) {
            // setLayoutDirection is only available from API 17. Older devices keep the default
            // direction.
            if (ViewDataBinding.getBuildSdkInt() >= 17) {
                // The value from messageSideIndex is passed straight to setLayoutDirection, so it
                // must be one of View's layout-direction constants.
                this.root.setLayoutDirection(directionSIDE);
            }

            ViewBindingAdapter.setBackground(this.label, labelBackground);
            TextViewBindingAdapter.setText(this.label, directionText);
        }
    }

}
