/*
 * Binds a profile-creation screen's views to a UserProfile, an activity and a submitting flag, and
 * sends view events back to them. Setters and observed profile changes OR bits into mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits, derives more bits from
 * current values (subtitle present, submitting, picked states) and updates only the views those
 * bits cover. Bio edits and spinner picks flow back into the profile through two inverse
 * listeners, while clicks, text changes and selections reach the activity through indexed
 * listeners that call back here with a source id.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.emoji.widget.EmojiEditText;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.CreateProfileActivity;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.listener.IndexedItemSelectedListener;
import dorlalia.com.twinkle.listener.IndexedTextWatcher;
import dorlalia.com.twinkle.model.Intent;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class CreateProfileBinding2 extends CreateProfileBinding implements IndexedItemSelectedListener.ItemSelectedHandler, IndexedClickListener.ClickHandler, IndexedTextWatcher.AfterTextHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to binding slots 7 to 11, the views located by id; slots 0 to 6 are filled
        // from tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_overlay, 7);
        sViewsWithIds.put(R.id.progress_indicator, 8);
        sViewsWithIds.put(R.id.next, 9);
        sViewsWithIds.put(R.id.back, 10);
        sViewsWithIds.put(R.id.skip, 11);
    }

    /**
     * Created once in the constructor, each with its own source id, so the shared handler methods
     * below can tell them apart.
     */
    private final AdapterViewBindingAdapter.OnItemSelected spinnerItemListener;
    private final View.OnClickListener firstClickListener;
    private final TextViewBindingAdapter.AfterTextChanged bioTextAttrChanged;
    private final View.OnClickListener secondClickListener;
    private InverseBindingListener bioChangedCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the edited text into the profile's bio; with no profile bound the text is not
            // stored anywhere.
            String textString = TextViewBindingAdapter.getTextString(nameInput);
            // Send data to your Model
            Profile locuserProfile2 = userProfile;

            if (locuserProfile2 != null) {
                locuserProfile2.setBio(textString);

            }
        }
    };
    // Profiles spinner
    private InverseBindingListener intentChangedCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The selected item is cast to Intent, so a spinner adapter holding other types throws
            // ClassCastException here; a null selection passes through as null.
            Object briefValue = genderSpinner.getSelectedItem();
            UserProfile userProfileInstance = userProfile;

            if (userProfileInstance != null) {
                userProfileInstance.setPickableIntent((Intent) briefValue);
            }
        }
    };
    // End Profiles spinner
    private long mDirtyFlags = -1L;
    private final ScrollView scrollView;
    private final MaterialButton firstButton;
    private final MaterialButton secondButton;

    public CreateProfileBinding2(DataBindingComponent g, View view) {
        // mapBindings fills a 12-slot array with the found views, which the private constructor
        // casts by slot; a view of another type in a slot throws.
        this(g, view, ViewDataBinding.mapBindings(g, view, 12, sIncludes, sViewsWithIds));
    }

    private CreateProfileBinding2(DataBindingComponent g, View view, Object[] bindings) {
        super(g, view, 1
                , (EmojiEditText) bindings[6]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (TextView) bindings[9]
                , (Spinner) bindings[5]
                , (TextView) bindings[4]
                , (FrameLayout) bindings[1]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
        );
        // The tags served only to locate views during mapBindings, so they are cleared once each
        // view is held in a field.
        this.nameInput.setTag(null);

        this.genderSpinner.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);

        this.firstButton = (MaterialButton) bindings[2];
        this.firstButton.setTag(null);

        this.secondButton = (MaterialButton) bindings[3];
        this.secondButton.setTag(null);

        this.genderLabel.setTag(null);
        this.progressOverlay.setTag(null);
        setRootTag(view);
        // listeners
        spinnerItemListener = new IndexedItemSelectedListener(this, 3);
        firstClickListener = new IndexedClickListener(this, 1);
        bioTextAttrChanged = new IndexedTextWatcher(this, 4);
        secondClickListener = new IndexedClickListener(this, 2);
        // Sets bit 0x20, so the first executeBindings attaches the listeners and fills every view.
        invalidateAll();
    }

    /**
     * Maps profile property ids to dirty bits: 0 gives 0x1, the same bit as replacing the profile;
     * 106 gives 0x8; 48 gives 0x10. Any other id returns false and marks nothing.
     */
    private boolean onProfileFieldChanged(UserProfile userProfile, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 106) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The initial -1 is replaced by invalidateAll in the constructor, so a new binding
            // reports pending work until its first executeBindings.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 requests a full rebind including listener setup
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the profile registered in setUserProfile, is observed; other field
        // ids are ignored.
        switch (localFieldId) {
            case 0:
                return onProfileFieldChanged((UserProfile) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onAfterTextChanged(int sourceId, Editable bio) {
        // Any change to the bio text passes false to updateContinueButton; the Editable itself is
        // not read.
        CreateProfileActivity activity1 = activity;

        if (activity1 != null) {

            activity1.updateContinueButton(false);
        }
    }

    @Override
    public final void onIndexedItemSelected(int sourceId, AdapterView parent, View view, int xPosition, long id) {
        CreateProfileActivity activity1 = activity;

        if (activity1 != null) {

            // Only the position is passed on, so the activity must map it onto its own item list.
            activity1.onIntentSelected(xPosition);
        }
    }

    @Override
    public final void onIndexedClick(int sourceId, View view) {

        switch (sourceId) {
            case 1:
                CreateProfileActivity activity2 = activity;

                if (activity2 != null) {

                    activity2.showOccupationPicker();
                }
                break;
            case 2:
                CreateProfileActivity activity3 = activity;

                if (activity3 != null) {

                    activity3.showEduSitePicker();
                }
                break;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean variableSet = true;

        // These ids match those passed to notifyPropertyChanged in the setters; an unknown id
        // changes nothing and returns false.
        if (9 == variableId) {
            setActivity((CreateProfileActivity) object);
        } else if (111 == variableId) {
            setUserProfile((UserProfile) object);
        } else if (102 == variableId) {
            // Unboxing into setSubmitting throws NullPointerException if object is null.
            setSubmitting((Boolean) object);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setUserProfile(UserProfile userProfil) {
        // Registering as local field 0 makes later property changes of this profile reach
        // onFieldChange, and replaces observation of the previous profile.
        updateRegistration(0, userProfil);
        this.userProfile = userProfil;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Bits: 0x1 profile, 0x2 activity, 0x4 submitting, 0x8 and 0x10 profile properties 106
            // and 48, 0x20 full rebind. Copying and clearing under the lock means changes arriving
            // during this pass set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        CreateProfileActivity activity1 = activity;

        UserProfile locuserProfile = userProfile;

        boolean submitting = this.submitting;
        boolean brief = false;
        // 0x21 means the profile was replaced or a full rebind was asked for; only then are
        // profile values read and the subtitle bit (0x80 present, 0x40 absent) derived.
        long dirtyFlags4 = dirtyFlags & 0x21L;
        Intent pickableIntent;
        String subtitle;
        boolean isSubtitlePresent;
        String bio;
        if (dirtyFlags4 != 0L) {
            if (locuserProfile != null) {
                pickableIntent = locuserProfile.getPickableIntent(); // spinner
                subtitle = locuserProfile.getSubtitle();
                bio = locuserProfile.getBio();
            } else {
                pickableIntent = null;
                subtitle = null;
                bio = null;
            }
            isSubtitlePresent = subtitle != null;
            if (dirtyFlags4 != 0L) {
                if (isSubtitlePresent) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            bio = null;
            pickableIntent = null;
            subtitle = null;
            isSubtitlePresent = false;
        }
        // Group 0x2d (0x20, 0x8, 0x4, 0x1) drives the overlay background and group 0x37 (0x20,
        // 0x10, 0x4, 0x2, 0x1) drives the spinner tint; each records submitting as 0x800/0x400 and
        // 0x8000/0x4000.
        if ((dirtyFlags & 0x3fL) != 0L) {
            if ((dirtyFlags & 0x2dL) != 0L) {
                if (submitting) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x37L) != 0L) {
                if (submitting) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        }
        String genderLabel = (0x80L & dirtyFlags) != 0L ? this.genderLabel.getResources().getString(2131886283, subtitle) : null;
        boolean onSubtitlePicked;
        boolean onBriefPicked;
        // Example: setSubmitting(true) alone gives flags 0x4, which adds 0x800 and 0x8000, so
        // onSubtitlePicked becomes !getSubtitleSourcePicked() and onBriefPicked becomes
        // !getIntentPicked().
        if ((0x8800L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x800L) != 0L) {
                onSubtitlePicked = !(locuserProfile != null ? locuserProfile.getSubtitleSourcePicked() : false);
            } else {
                onSubtitlePicked = false;
            }
            onBriefPicked = (dirtyFlags & 0x8000L) != 0L ? !(locuserProfile != null ? locuserProfile.getIntentPicked() : false) : false;
        } else {
            onBriefPicked = false;
            onSubtitlePicked = false;
        }
        // A null label here is never applied, because the text is set only under the same 0x21
        // test, so the label keeps its old text.
        if ((dirtyFlags & 0x21L) != 0L) {
            if (!isSubtitlePresent) {
                genderLabel = this.genderLabel.getResources().getString(2131886331);
            }
        } else {
            genderLabel = null;
        }
        long dirtyFlags2 = dirtyFlags & 0x2dL;
        Drawable progressOverlayR;
        if (dirtyFlags2 != 0L) {
            // The overlay gets a drawable only while submitting and the subtitle source is not
            // picked; otherwise the null drawable clears its background.
            if (!submitting) {
                onSubtitlePicked = false;
            }
            if (dirtyFlags2 != 0L) {
                dirtyFlags |= onSubtitlePicked ? 0x2000L : 0x1000L;
            }
            if (onSubtitlePicked) {
                progressOverlayR = AppCompatResources.getDrawable(progressOverlay.getContext(), 2131231124);
            } else {
                progressOverlayR = null;
            }
        } else {
            progressOverlayR = null;
        }
        long dirtyFlags3 = dirtyFlags & 0x37L;
        if (dirtyFlags3 != 0L) {
            // Example: submitting true and getIntentPicked() false give brief true, bit 0x200, and
            // the activity's error colors for the spinner.
            if (submitting) {
                brief = onBriefPicked;
            }
            if (dirtyFlags3 != 0L) {
                if (brief) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        }
        // With no activity bound, errorColors stays null even when brief is true.
        ColorStateList errorColors = (dirtyFlags & 0x200L) != 0L && activity1 != null ? activity1.getErrorColors() : null;
        long dirtyFlags6 = dirtyFlags & 0x37L;
        if (dirtyFlags6 == 0L || !brief) {
            errorColors = null;
        }
        // 0x20 comes only from invalidateAll, so the 600-character limit and the listeners are
        // attached on a full invalidation, not on each change.
        if ((0x20L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setMaxLength(this.nameInput, 600);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, bioTextAttrChanged, bioChangedCallback);
            // ClickListeners
            this.firstButton.setOnClickListener(firstClickListener);
            this.secondButton.setOnClickListener(secondClickListener);
            // End ClickListeners
        }
        if ((0x21L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.nameInput, bio);
            // The spinner gets two listeners: spinnerItemListener forwards the position to the
            // activity and intentChangedCallback writes the pick into the profile.
            ViewBindingAdapters.setSelectedEnum(this.genderSpinner, pickableIntent, this.spinnerItemListener, this.intentChangedCallback);
            TextViewBindingAdapter.setText(this.genderLabel, genderLabel);
        }
        //Spinner
        if (dirtyFlags6 != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.genderSpinner.setBackgroundTintList(errorColors);
        }
        if ((dirtyFlags & 0x2dL) != 0L) {
            ViewBindingAdapter.setBackground(this.progressOverlay, progressOverlayR);
        }

    }

    @Override
    public void setActivity(CreateProfileActivity activit) {
        this.activity = activit;
        synchronized(this) {
            // Bit 0x2 lies only in group 0x37, so a new activity re-evaluates just the spinner
            // tint.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setSubmitting(boolean submittin) {
        this.submitting = submittin;
        synchronized(this) {
            // Bit 0x4 lies in both groups, so toggling submitting refreshes the overlay and the
            // spinner tint but not the text fields.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }
}
