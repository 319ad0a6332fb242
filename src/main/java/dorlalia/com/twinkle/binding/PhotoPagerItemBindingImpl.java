/*
 * Gives a pager item's PhotoView a transition name derived from its position. setPosition sets 0x1
 * and invalidateAll sets 0x4. On either bit, executeBindings asks PhotoPagerActivity.getPhotoKey
 * for the key of that position and applies it as the view's transition name. setMedia only stores
 * the media: it sets no bit and no rebind follows from it.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dorlalia.com.twinkle.PhotoPagerActivity;
import dorlalia.com.twinkle.model.PhotoMedia;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerItemBindingImpl extends PhotoMediaBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // Binding object lifecycle.
    private long dirtyFlags = -1L;

    public PhotoPagerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private PhotoPagerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No slot is observed, and the single mapped view, bindings[0], is the PhotoView.
        super(bindingComponent, root, 0, (PhotoView) bindings[0]);
        // views
        this.photoView.setTag(null);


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
        // Id 88 carries the position and id 77 carries the media. Any other id returns false.
        if (88 == variableId) {
            setPosition((Integer) variable);
        } else if (77 == variableId) {
            setMedia((PhotoMedia) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMedia(PhotoMedia _media) {
        this.media = _media;
    }

    @Override
    public void setPosition(Integer _position) {
        this.position = _position;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsMasked = 0;
        synchronized(this) {
            dirtyFlagsMasked = dirtyFlags;
            dirtyFlags = 0;

        }
        Integer modelPosition = this.position;
        String photoTransitionId = null;

        if ((dirtyFlagsMasked & 0x5L) != 0) {
            // safeUnbox turns a null position into 0. For example, an unset position gives
            // getPhotoKey(0).
            int photoKeyPRIMITIVE = ViewDataBinding.safeUnbox(modelPosition);

            photoTransitionId = PhotoPagerActivity.getPhotoKey(photoKeyPRIMITIVE);
        }

        // Transition names only exist from API 21, so older devices skip the call while the key is
        // still computed.
        if ((dirtyFlagsMasked & 0x5L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.photoView.setTransitionName(photoTransitionId);
        }
    }
}
