/*
 * Binds the photo manager screen from a PhotoManagerViewModel, which is the only observed local
 * field. The bindings cover an avatar image, a note text and an upload button. A whole-object
 * change or setViewModel sets bit 1, field 5 sets bit 2, field 78 sets bit 4 and invalidateAll
 * sets bit 8. executeBindings reloads the avatar when a bit in mask 0xb (1, 2, 8) is set. It
 * recomputes the verification-based text and button visibility under mask 0xd (1, 4, 8), and it
 * sets the content description only on bit 8.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import dorlalia.com.twinkle.BR;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.model.PhotoMedia;
import dorlalia.com.twinkle.model.PhotoVerification;
import dorlalia.com.twinkle.util.ViewBindingAdapters;
import dorlalia.com.twinkle.viewmodel.PhotoManagerViewModel;

public class ActivityPhotoManagerBinding extends PhotoManagerBinding {

    /**
     * There are no included layouts, and six id-only views fill slots 4 to 9 of the ten-slot
     * array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.scrollContent, 5);
        sViewsWithIds.put(R.id.currentPhotosNote, 6);
        sViewsWithIds.put(R.id.uploadedPhotosLayout, 7);
        sViewsWithIds.put(R.id.thumbsRecyclerView, 8);
        sViewsWithIds.put(R.id.emptyThumbsNote, 9);
    }

    private long mDirtyFlags = -1;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final TextView emptyNote;

    public ActivityPhotoManagerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityPhotoManagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the view model, is observed; slot 0 is the root scroll view.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[1]
                , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[7]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ProgressBar) bindings[5]
                , (com.google.android.material.button.MaterialButton) bindings[3]
        );
        this.imageView.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.emptyNote = (TextView) bindings[2];
        this.emptyNote.setTag(null);
        this.uploadButton.setTag(null);
        setRootTag(root);
        // Sets the mask to 8, so the first pass also runs the content-description step.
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
        synchronized (this) {
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((PhotoManagerViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 112 is accepted; every other id returns false.
        boolean variableSet = true;
        if (112 == variableId) {
            setViewModel((PhotoManagerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PhotoManagerViewModel ViewModel) {
        // Re-registers slot 0 so that the old view model stops notifying and the new one's field
        // changes reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelAvatarUri = null;
        String uploadButtonText = null;
        int uploadButtonVis = 0;
        PhotoManagerViewModel viewModel = this.viewModel;

        // 0xf covers all four bits, so any change enters this block.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xbL) != 0) {
                // A null view model or a null avatar leaves the uri null, and that null is passed
                // to the image loader.
                PhotoMedia viewModelAvatar = viewModel != null ? viewModel.getAvatar() : null;
                if (viewModelAvatar != null) {
                    viewModelAvatarUri = viewModelAvatar.getUri();
                }
            }
            PhotoVerification photoVerification = null;
            boolean viewModelPhotoVerificationVerified = false;
            // Bits 1, 4 or 8 mean the verification state may have changed; a missing view model or
            // verification counts as not verified.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    photoVerification = viewModel.getPhotoVerification();
                }
                if (photoVerification != null) {
                    viewModelPhotoVerificationVerified = photoVerification.isVerified();
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModelPhotoVerificationVerified) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    }
                }
                // The label comes from emptyNote's resources. For example, with a null
                // verification, verified stays false, so label_add_photo is shown and the upload
                // button is VISIBLE; when verified, the button is GONE.
                uploadButtonText = emptyNote.getResources().getString(viewModelPhotoVerificationVerified ? R.string.label_add_verification_photo : R.string.label_add_photo);
                uploadButtonVis = viewModelPhotoVerificationVerified ? View.GONE : View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0x8) != 0) {
            // Getting the resources and formatting label_tap_to_manage with label_profile_picture
            // runs only on full invalidation, because neither string depends on the view model.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.imageView.setContentDescription(
                        this.imageView.getResources().getString(R.string.label_tap_to_manage, this.imageView.getResources().getString(R.string.label_profile_picture)));
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Passes the "circle" option and 0 along with the uri to the shared loader.
            ViewBindingAdapters.loadImageWithOptions(this.imageView, viewModelAvatarUri, "circle", 0, null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.emptyNote, uploadButtonText);
            this.uploadButton.setVisibility(uploadButtonVis);
        }
    }

    private boolean onChangeViewModel(PhotoManagerViewModel ViewModel, int fieldId) {
        // BR._all marks the whole object changed. Field 5 sets bit 2, which reloads only the
        // avatar, and field 78 sets bit 4, which recomputes only the text and button; any other
        // field returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 78) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
}
