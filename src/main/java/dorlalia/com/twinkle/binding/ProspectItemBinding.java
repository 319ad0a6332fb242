/*
 * Binds one prospect entry: its photo, its name, its shout text with an icon, a relative liked
 * date and a marker drawn over the photo when the prospect is new. setProspects and setActivity
 * set dirty bits and request a rebind; executeBindings reads the prospect once per pass and
 * updates each group of views only when that group's bits are set. The prospect's newStatus
 * ObservableBoolean is registered as observable field 0 during binding, so toggling it redraws
 * only the photo foreground. Clicks and long clicks on the root are passed with the current
 * prospect to the activity.
 */
package dorlalia.com.twinkle.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.emoji.widget.EmojiTextView;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.ProspectsActivity;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.listener.IndexedLongClickListener;
import dorlalia.com.twinkle.model.PhotoMedia;
import dorlalia.com.twinkle.model.Prospect;
import dorlalia.com.twinkle.util.ViewBindingAdapters;
import dorlalia.com.twinkle.widget.BetterForegroundImageView;

public class ProspectItemBinding extends ProspectsBindingBase implements IndexedClickListener.ClickHandler, IndexedLongClickListener.LongClickHandler  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is mapped by id; the five slots are the root (0) and the four views passed to super
     * by index.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    @Nullable
    private final android.view.View.OnLongClickListener longClickListener;

    /**
     * Bits: 0x1 newStatus changed, 0x2 activity, 0x4 prospect, 0x8 full rebind; starting at -1
     * marks everything pending.
     */
    private long dirtyFlags = -1L;
    public ProspectItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProspectItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (BetterForegroundImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (EmojiTextView) bindings[4]
            );
        this.photoView.setTag(null);
        this.nameText.setTag(null);
        this.rootLayout =  (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ageText.setTag(null);
        this.bioText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new IndexedClickListener(this, 1);
        this.longClickListener = new IndexedLongClickListener(this, 2);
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
        synchronized (this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the newStatus observable that executeBindings registers for the
                // current prospect.
                return onChangeObservable((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObservable(ObservableBoolean Observable, int fieldId) {
        // fieldId 0 sets bit 0x1, which lies only in the 0xd mask, so a flag change re-reads
        // newStatus and refreshes the photo foreground alone.
        if (fieldId == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        return false;
    }


    // Listener Stub Implementations
    @Override
    public final boolean onIndexedLongClick(int sourceId , android.view.View view) {
                // prospects
        Prospect prospects = mModel;
                // activity
        ProspectsActivity activity = mActivity;
        // localize variables for thread safety
        boolean result = false;
                // activity != null
        boolean activityNotNull = false;

        activityNotNull = (activity) != (null);
        if (activityNotNull) {
            result = activity.onProspectLongClick(view, prospects);
        }
        return result;
    }

    @Override
    public final void onIndexedClick(int sourceId , android.view.View view) {
                // prospects
        Prospect prospects = mModel;
                // activity
        ProspectsActivity activity = mActivity;
        // localize variables for thread safety

        if (((activity) != (null))) {
            // Without an activity the click is ignored.
            activity.openProspectProfile(view, prospects);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false; a value of the wrong type fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (9 == variableId) {
            setActivity((ProspectsActivity) variable);
        }
        else if (90 == variableId) {
            setProspects((Prospect) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable ProspectsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Copy and clear under the lock so bits set during this pass are kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            ProspectsActivity activity = mActivity;
            Prospect prospects = mModel;
            java.lang.String modelName = null;
            Drawable newStatusForeground = null;
            Drawable shoutDrawable = null;
            java.lang.String modelShout = null;
            int shoutVisibility = 0;
            java.lang.String photoDescription = null;
            ObservableBoolean modelNewStatus = null;
            PhotoMedia modelPhoto = null;
            java.lang.String modelPhotoUri = null;
            boolean boolModelNewStatus = false;
            java.lang.String likedDate = null;

        // 0xf matches any of the four bits; each inner block then tests its own mask.
        if ((dirtyFlags & 0xfL) != 0) {

                // 0xc is the prospect bit or the full-rebind bit; photo, name and shout all change
                // only when the prospect does.
                if ((dirtyFlags & 0xcL) != 0) {

                        if (prospects != null) {
                            // read prospects.shout
                            modelShout = prospects.getShout();
                            // read prospects.photo
                            modelPhoto = prospects.getPhoto();
                            // read prospects.name
                            modelName = prospects.getName();
                        }
                        // read prospects.shout == null
                        boolean modelShoutNull = (modelShout) == (null);
                    if((dirtyFlags & 0xcL) != 0) {
                        if(modelShoutNull) {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                        }
                    }

                    // read the photo description with prospects.name
                    photoDescription = photoView.getResources().getString(2131886709, modelName);

                    if (modelPhoto != null) {
                        // read prospects.photo.getUri()
                        modelPhotoUri = modelPhoto.getUri();
                    }

                        // read prospects.shout == null ? View.GONE : View.VISIBLE
                        shoutVisibility = ((modelShoutNull) ? (View.GONE) : (View.VISIBLE));

                        // read prospects.shout == null ? null : drawable
                        shoutDrawable = ((modelShoutNull) ? (null) : (AppCompatResources.getDrawable(bioText.getContext(), 2131230989)));
                }
                // 0xd covers the flag, the prospect and a full rebind, so the flag is re-read both
                // when it toggles and when the prospect is swapped.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (prospects != null) {
                            // read prospects.newStatus
                            modelNewStatus = prospects.getNewStatus();
                        }
                        // Registering on each pass moves observation to the current prospect's
                        // flag, so toggling the previous prospect's flag no longer triggers a
                        // rebind.
                        updateRegistration(0, modelNewStatus);

                        // read prospects.newStatus.get()
                        if (modelNewStatus != null) {
                            // A missing flag leaves the value false, which gives a null foreground
                            // below.
                            boolModelNewStatus = modelNewStatus.get();
                        }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(boolModelNewStatus) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }

                    // read prospects.newStatus.get() ? drawable : null
                        newStatusForeground = ((boolModelNewStatus) ? (AppCompatResources.getDrawable(photoView.getContext(), 2131231018)) : (null));
                }
                if ((dirtyFlags & 0xeL) != 0) {

                    // Stays 0 when no prospect is set, and that 0 is what formatRelativeDate
                    // receives.
                    long likedEpoch = 0L;
                        if (prospects != null) {
                            // read prospects.likedEpoch
                            likedEpoch = prospects.getLikedEpoch();
                        }

                        // read GlobalUi.formatRelativeDate(activity, prospects != null ? prospects.likedEpoch : 0L)
                        likedDate = GlobalUi.formatRelativeDate(activity, likedEpoch);
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // Receives null whenever newStatus is false or absent.
            this.photoView.setFourground(newStatusForeground);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if(getBuildSdkInt() >= 4) {
                this.photoView.setContentDescription(photoDescription);
            }
            // Runs only on prospect or full-rebind passes, so a newStatus toggle does not reload
            // the photo.
            ViewBindingAdapters.loadImageWithOptions(this.photoView, modelPhotoUri, "fade-in-circle", 0, null);
            // The prospect's name is written to ageText, and the liked date further down goes to
            // nameText.
            TextViewBindingAdapter.setText(this.ageText, modelName);
            TextViewBindingAdapter.setText(this.bioText, modelShout);
            TextViewBindingAdapter.setDrawableStart(this.bioText, shoutDrawable);
            this.bioText.setVisibility(shoutVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.nameText, likedDate);
        }
        // Bit 0x8 comes only from invalidateAll, so the listeners are attached once per full
        // rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
            this.rootLayout.setOnLongClickListener(longClickListener);
        }
    }
        @Override
        public void setProspects(@Nullable Prospect Prospects) {
            // The prospect itself is not registered as an observable; only its newStatus flag is,
            // during executeBindings.
            this.mModel = Prospects;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }
}
