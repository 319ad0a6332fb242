/*
 * Binds the edit-profile screen's fifteen views to a user profile, the edit-profile activity and a
 * profile presenter, in both directions. Setters and observed profile-field changes set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * object lock, reads only the profile and activity values that the set bits need, and pushes them
 * into the views. Edits flow back through InverseBindingListeners that write view text or spinner
 * selections into the profile. Indexed click, check and item-selected listeners route taps to the
 * activity, presenter or profile by a source id.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.EditProfileActivity;
import dorlalia.com.twinkle.listener.IndexedCheckedChangeListener;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.listener.IndexedItemSelectedListener;
import dorlalia.com.twinkle.model.Intent;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.model.Sexuality;
import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ProfilePresenter;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class EditProfileBinding2 extends EditProfileBinding implements IndexedClickListener.ClickHandler, IndexedCheckedChangeListener.CheckedChangeHandler, IndexedItemSelectedListener.ItemSelectedHandler  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Views the base class does not expose, taken from the mapBindings array in the private
     * constructor.
     */
    private final ScrollView rootScrollView;

    private final RadioButton occupationSubtitleButton;

    private final RadioButton eduSiteSubtitleButton;

    private final MaterialButton helpButton;

    private final TextView genderText;

    private final CheckBox transgenderCheckBox;

    private final ImageView tooltipIcon;

    /**
     * Listener instances are created once in the constructor and attached only on the pass where
     * bit 0x40 is set, so the same objects stay on the views across later rebinds.
     */
    private final View.OnClickListener helpClickListener;

    private final CompoundButton.OnCheckedChangeListener transgenderCheckedListener;

    private final View.OnClickListener tooltipClickListener;

    private final AdapterViewBindingAdapter.OnItemSelected intentSelectedListener;

    private final View.OnClickListener firstNameClickListener;

    private final View.OnClickListener birthdateClickListener;

    private final View.OnClickListener genderClickListener;

    private final View.OnClickListener occupationClickListener;

    private final View.OnClickListener occupationSubtitleClickListener;

    private final View.OnClickListener schoolClickListener;

    private final View.OnClickListener eduSiteSubtitleClickListener;

    /**
     * Bits record what must be rebound: 0x1 profile, 0x2 presenter, 0x4 activity, 0x8 age, 0x10
     * occupation, 0x20 education site, 0x40 full rebind. Starting at -1 makes hasPendingBindings
     * true until the constructor's invalidateAll replaces the value with 0x40. Every read and
     * write happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and fills a 15-slot array with the tagged views. The private
     * constructor indexes into that array, so its indices and casts must stay in step with the
     * layout.
     */
    public EditProfileBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private EditProfileBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves the single observable slot, local id 0, which
        // setUserProfile registers and onFieldChange switches on.
        super(bindingComponent, root, 1,
            (android.widget.TextView) bindings[3],
            (android.widget.EditText) bindings[13],
            (android.widget.TextView) bindings[10],
            (android.widget.EditText) bindings[1],
            (android.widget.Spinner) bindings[7],
            (android.widget.EditText) bindings[2],
            (android.widget.TextView) bindings[9],
            (android.widget.Spinner) bindings[8]
        );
        // Clears the layout tag that mapBindings used to locate each view.
        this.nameLabel.setTag(null);
        this.nameInput.setTag(null);
        this.bioLabel.setTag(null);
        this.bioInput.setTag(null);
        this.genderSpinner.setTag(null);
        this.cityInput.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.occupationSubtitleButton = (android.widget.RadioButton) bindings[11];
        this.occupationSubtitleButton.setTag(null);
        this.eduSiteSubtitleButton = (android.widget.RadioButton) bindings[12];
        this.eduSiteSubtitleButton.setTag(null);
        this.helpButton = (MaterialButton) bindings[14];
        this.helpButton.setTag(null);
        this.genderText = (android.widget.TextView) bindings[4];
        this.genderText.setTag(null);
        this.transgenderCheckBox = (android.widget.CheckBox) bindings[5];
        this.transgenderCheckBox.setTag(null);
        this.tooltipIcon = (android.widget.ImageView) bindings[6];
        this.tooltipIcon.setTag(null);
        this.cityLabel.setTag(null);
        this.sexualitySpinner.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        this.helpClickListener = new IndexedClickListener(this, 11);
        this.occupationClickListener = new IndexedClickListener(this, 7);
        this.birthdateClickListener = new IndexedClickListener(this, 2);
        this.schoolClickListener = new IndexedClickListener(this, 8);
        this.genderClickListener = new IndexedClickListener(this, 3);
        this.firstNameClickListener = new IndexedClickListener(this, 1);
        this.occupationSubtitleClickListener = new IndexedClickListener(this, 9);
        this.transgenderCheckedListener = new IndexedCheckedChangeListener(this, 4);
        this.eduSiteSubtitleClickListener = new IndexedClickListener(this, 10);
        this.intentSelectedListener = new IndexedItemSelectedListener(this, 6);
        this.tooltipClickListener = new IndexedClickListener(this, 5);
        // Sets only bit 0x40 and requests a rebind. The first executeBindings therefore installs
        // every listener and reads every value.
        invalidateAll();
    }
    /**
     * Attached to nameInput at the one-time setup. Each text change reads nameInput's text and
     * stores it as the profile's bio. With no profile set, the edit is dropped.
     */
    private InverseBindingListener bioListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userProfile.bio.get()
            String userProfileBio = TextViewBindingAdapter.getTextString(EditProfileBinding2.this.nameInput);
            Profile userProfile = EditProfileBinding2.this.userProfile;
            boolean userProfileNotNull = (userProfile) != (null);
            if (userProfileNotNull) {
                userProfile.setBio(userProfileBio);
            }
        }
    };
    /**
     * Attached to bioInput. Its text is stored through setFirstName, and nothing is stored while
     * userProfile is null.
     */
    private InverseBindingListener firstNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userProfile.firstName.get()
            String userProfileFirstName = TextViewBindingAdapter.getTextString(EditProfileBinding2.this.bioInput);
            Profile userProfile = EditProfileBinding2.this.userProfile;
            boolean userProfileNotNull = (userProfile) != (null);
            if (userProfileNotNull) {
                userProfile.setFirstName(userProfileFirstName);
            }
        }
    };
    /**
     * Passed to setSelectedEnum for genderSpinner. It casts the selected item to Intent, so the
     * cast throws if the spinner holds items of another type.
     */
    private InverseBindingListener intentListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userProfile.intent.get()
            Intent userProfileIntent = ((Intent) EditProfileBinding2.this.genderSpinner.getSelectedItem());
            Profile userProfile = EditProfileBinding2.this.userProfile;
            boolean userProfileNotNull = (userProfile) != (null);
            if (userProfileNotNull) {
                userProfile.setIntent(userProfileIntent);
            }
        }
    };
    /**
     * Attached to cityInput. Its text is written back as the profile's last-name initial.
     */
    private InverseBindingListener lastNameInitialListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userProfile.lastNameInitial.get()
            String userProfileLastNameInitial = TextViewBindingAdapter.getTextString(EditProfileBinding2.this.cityInput);
            Profile userProfile = EditProfileBinding2.this.userProfile;
            boolean userProfileNotNull = (userProfile) != (null);
            if (userProfileNotNull) {
                userProfile.setLastNameInitial(userProfileLastNameInitial);
            }
        }
    };
    /**
     * Attached to cityLabel at the one-time setup. Its text is written back as the occupation,
     * which the 0x51 block also pushes into cityLabel.
     */
    private InverseBindingListener occupationListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userProfile.occupation.get()
            String userProfileOccupation = TextViewBindingAdapter.getTextString(EditProfileBinding2.this.cityLabel);
            Profile userProfile = EditProfileBinding2.this.userProfile;
            boolean userProfileNotNull = (userProfile) != (null);
            if (userProfileNotNull) {
                userProfile.setOccupation(userProfileOccupation);
            }
        }
    };
    /**
     * Passed to setSelectedEnum for sexualitySpinner. The selected item is cast to Sexuality and
     * stored on the profile.
     */
    private InverseBindingListener sexualityListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userProfile.sexuality.get()
            Sexuality userProfileSexuality = ((Sexuality) EditProfileBinding2.this.sexualitySpinner.getSelectedItem());
            Profile userProfile = EditProfileBinding2.this.userProfile;
            boolean userProfileNotNull = (userProfile) != (null);
            if (userProfileNotNull) {
                userProfile.setSexuality(userProfileSexuality);
            }
        }
    };

    /**
     * Any set bit counts as pending, including the lone 0x40 left by invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
    }

    /**
     * Assigns 0x40 rather than OR-ing it in. Every view-update mask in executeBindings includes
     * 0x40, so this one bit reruns all blocks.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Only local field 0, the registered user profile, is observed. Changes reported for any other
     * local id are ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserProfile((UserProfile) object, fieldId);
        }
        return false;
    }

    /**
     * The ids match those each setter passes to notifyPropertyChanged. An unknown id returns false
     * and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setProfileState((ProfilePresenter) variable);
        }
        else if (9 == variableId) {
            setActivity((EditProfileActivity) variable);
        }
        else if (111 == variableId) {
            setUserProfile((UserProfile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 appears in none of executeBindings' masks, so a new presenter rebinds no view. It is
     * read only when the tooltip icon is clicked.
     */
    @Override
    public void setProfileState(ProfilePresenter ProfileState) {
        this.profileState = ProfileState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Bit 0x4 triggers the 0x45 and 0x65 blocks, which recompute the gender text and the
     * abbreviated education site. Both of those depend on the activity.
     */
    @Override
    public void setActivity(EditProfileActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * updateRegistration runs first so that observation moves from the previous profile to this
     * one under local id 0. Bit 0x1 is part of every profile-derived mask.
     */
    @Override
    public void setUserProfile(UserProfile UserProfile) {
        updateRegistration(0, UserProfile);
        this.userProfile = UserProfile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    /**
     * Maps a profile property id to a narrow dirty bit. For example, fieldId 72 sets 0x10, so only
     * the 0x51 block reruns: it rereads the occupation, sets cityLabel and enables the occupation
     * button. Any other id marks nothing and returns false, so the remaining properties refresh
     * only through id 0 or a new profile.
     */
    private boolean onChangeUserProfile(UserProfile UserProfile, int fieldId) {
        // all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // display age
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // occupation
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // education site
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared inside the lock, so a change arriving mid-pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the profile or activity is null: text becomes null, check states
        // false and the age 0.
        String userProfileBio = null;
        String userProfileOccupation = null;
        String userProfileLastNameInitial = null;
        Sexuality userProfileSexuality = null;
        Resources activityGetResources = null;
        String userProfileEducationSite = null;
        CharSequence activityAbbreviateEducationSite = null;
        Intent userProfileIntent = null;
        int userProfileDisplayAge = 0;
        String userProfileFirstName = null;
        Profile.Gender userProfileGender = null;
        boolean userProfileGenderTransgender = false;
        String userProfileDisplayAgeString = null;
        boolean userProfileOccupationNotNull = false;
        boolean userProfileEducationSiteNotNull = false;
        String userProfileGenderDisplayString = null;
        Profile.SubtitleSource userProfileSubtitleSource = null;
        boolean subtitleSourceEduSite = false;
        boolean subtitleSourceOccupation = false;

        EditProfileActivity activity = this.activity;
        Profile userProfile = this.userProfile;

        // Since 0x45 lies within 0x65, this reduces to the 0x45 test. Resources are fetched only
        // when the gender text is recomputed, and displayString receives null if there is no
        // activity.
        if ((dirtyFlags & 0x65L) != 0 && (dirtyFlags & 0x45L) != 0) {


                if (activity != null) {
                    // read activity.getResources()
                    activityGetResources = activity.getResources();
                }
        }
        // 0x7d is the union of every read mask below. Bit 0x2 is left out because the presenter
        // feeds no view.
        if ((dirtyFlags & 0x7dL) != 0) {


                if ((dirtyFlags & 0x51L) != 0) {


                        if (userProfile != null) {
                            // read userProfile.occupation
                            userProfileOccupation = userProfile.getOccupation();
                        }


                        // read userProfile.occupation != null
                        userProfileOccupationNotNull = userProfileOccupation != null;
                }
                if ((dirtyFlags & 0x45L) != 0) {


                        if (userProfile != null) {
                            // read userProfile.gender
                            userProfileGender = userProfile.getGender();
                        }


                        // Transgender state is read only under 0x41. Under 0x4 alone it stays
                        // false, but the checkbox is set only in the 0x41 block, so that false
                        // value is never applied.
                        if ((dirtyFlags & 0x41L) != 0 && userProfileGender != null) {
                            // read userProfile.gender.isTransgender()
                            userProfileGenderTransgender = userProfileGender.isTranssexual();
                        }
                        // read userProfile.gender.displayString(getResources())
                        userProfileGenderDisplayString = (userProfileGender != null) ? userProfileGender.displayString(activityGetResources) : null;
                }
                // A whole-profile change (0x1) or full rebind (0x40) rereads the fields that have
                // no narrow bit of their own. It also derives which subtitle button is checked.
                if ((dirtyFlags & 0x41L) != 0) {

                        if (userProfile != null) {
                            // read userProfile.bio
                           userProfileBio = userProfile.getBio();
                            // read userProfile.firstName
                           userProfileFirstName = userProfile.getFirstName();
                            // read userProfile.intent
                           userProfileIntent = userProfile.getIntent();
                            // read userProfile.sexuality
                           userProfileSexuality = userProfile.getSexuality();
                            // read userProfile.subtitleSource
                           userProfileSubtitleSource = userProfile.getSubtitleSource();
                            // read userProfile.lastNameInitial
                           userProfileLastNameInitial = userProfile.getLastNameInitial();
                        }


                        // read userProfile.subtitleSource == Profile.SubtitleSource.EduSite
                        subtitleSourceEduSite = (userProfileSubtitleSource) == (Profile.SubtitleSource.EduSite);
                        // read userProfile.subtitleSource == Profile.SubtitleSource.Occupation
                        subtitleSourceOccupation = (userProfileSubtitleSource) == (Profile.SubtitleSource.Occupation);
                }
                // Runs for education-site, activity or profile changes. The abbreviated text is
                // null when there is no activity.
                if ((dirtyFlags & 0x65L) != 0) {


                        if (userProfile != null) {
                            // read userProfile.educationSite
                            userProfileEducationSite = userProfile.getEducationSite();
                        }


                        if (activity != null) {
                            // read activity.abbreviateEducationSite(userProfile.educationSite)
                        activityAbbreviateEducationSite = activity.abbreviateEducationSite(userProfileEducationSite);
                        }
                        // The non-null flag is computed only under 0x61, the same mask that
                        // applies it to eduSiteSubtitleButton.
                        if ((dirtyFlags & 0x61L) != 0) {
                            // read userProfile.educationSite != null
                            userProfileEducationSiteNotNull = userProfileEducationSite != null;
                        }
                }
                // The age is cast to int and turned into text. With no profile the label shows
                // "0".
                if ((dirtyFlags & 0x49L) != 0) {


                        if (userProfile != null) {
                            // read userProfile.displayAge
                            userProfileDisplayAge = (int) userProfile.getDisplayAge();
                        }


                        // read "" + (userProfile.displayAge)
                        userProfileDisplayAgeString = ("" + userProfileDisplayAge);
                }
        }
        if ((dirtyFlags & 0x49L) != 0) {

               TextViewBindingAdapter.setText(this.nameLabel, userProfileDisplayAgeString);
        }
        // One-time setup, run only on passes that invalidateAll triggered. Listeners and length
        // limits set here persist across later partial rebinds.
        if ((dirtyFlags & 0x40L) != 0) {

               this.nameLabel.setOnClickListener(birthdateClickListener);
               // nameInput, which carries the bio, allows 600 characters; bioInput, which carries
               // the first name, allows 25.
               TextViewBindingAdapter.setMaxLength(this.nameInput, 600);
               TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, bioListener);
               this.bioLabel.setOnClickListener(schoolClickListener);
               TextViewBindingAdapter.setMaxLength(this.bioInput, 25);
               this.bioInput.setOnClickListener(firstNameClickListener);
               TextViewBindingAdapter.setTextWatcher(this.bioInput, null, null, null, firstNameListener);
               TextViewBindingAdapter.setTextWatcher(this.cityInput, null, null, null, lastNameInitialListener);
               this.occupationSubtitleButton.setOnClickListener(occupationSubtitleClickListener);
               this.eduSiteSubtitleButton.setOnClickListener(eduSiteSubtitleClickListener);
               this.helpButton.setOnClickListener(helpClickListener);
               this.genderText.setOnClickListener(genderClickListener);
               CompoundButtonBindingAdapter.setListeners(this.transgenderCheckBox, transgenderCheckedListener, null);
               this.tooltipIcon.setOnClickListener(tooltipClickListener);
               this.cityLabel.setOnClickListener(occupationClickListener);
               TextViewBindingAdapter.setTextWatcher(this.cityLabel, null, null, null, occupationListener);
        }
        // The intent spinner gets both a selection listener and an inverse listener, while the
        // sexuality spinner gets only its inverse listener.
        if ((dirtyFlags & 0x41L) != 0) {

               TextViewBindingAdapter.setText(this.nameInput, userProfileBio);
               TextViewBindingAdapter.setText(this.bioInput, userProfileFirstName);
               ViewBindingAdapters.setSelectedEnum(this.genderSpinner, userProfileIntent, intentSelectedListener, intentListener);
               TextViewBindingAdapter.setText(this.cityInput, userProfileLastNameInitial);
               CompoundButtonBindingAdapter.setChecked(this.occupationSubtitleButton, subtitleSourceOccupation);
               CompoundButtonBindingAdapter.setChecked(this.eduSiteSubtitleButton, subtitleSourceEduSite);
               CompoundButtonBindingAdapter.setChecked(this.transgenderCheckBox, userProfileGenderTransgender);
               ViewBindingAdapters.setSelectedEnum(this.sexualitySpinner, userProfileSexuality, null, sexualityListener);
        }
        // Shows the activity's abbreviation of the education site in bioLabel.
        if ((dirtyFlags & 0x65L) != 0) {

               TextViewBindingAdapter.setText(this.bioLabel, activityAbbreviateEducationSite);
        }
        // The occupation subtitle button is enabled only when an occupation exists, and cityLabel
        // shows that occupation.
        if ((dirtyFlags & 0x51L) != 0) {

               this.occupationSubtitleButton.setEnabled(userProfileOccupationNotNull);
               TextViewBindingAdapter.setText(this.cityLabel, userProfileOccupation);
        }
        // The education-site subtitle button is enabled only when an education site exists.
        if ((dirtyFlags & 0x61L) != 0) {

               this.eduSiteSubtitleButton.setEnabled(userProfileEducationSiteNotNull);
        }
        // Shows the gender's display string computed with the activity's resources.
        if ((dirtyFlags & 0x45L) != 0) {

               TextViewBindingAdapter.setText(this.genderText, userProfileGenderDisplayString);
        }
    }

    /**
     * Each case checks its target for null, so a tap before setActivity or setProfileState is
     * bound does nothing.
     */
    @Override
    public final void onIndexedClick(int sourceId, View view) {
        switch(sourceId) {
            case 1: {
                EditProfileActivity activity = this.activity;
                if (activity != null) {
                    activity.showNameUneditableMessage();
                }
                break;
            }
            case 2: {
                EditProfileActivity activity = this.activity;
                if (activity != null) {
                    activity.onBirthdateClicked();
                }
                break;
            }
            case 3: {
                EditProfileActivity activity = this.activity;
                if (activity != null) {
                    activity.showGenderDialog();
                }
                break;
            }
            // Uses the presenter rather than the activity, so this tooltip needs variable 19 set
            // through setVariable or setProfileState.
            case 5: {
                ProfilePresenter profileState = this.profileState;
                if (profileState != null) {
                    // string resource id of the tooltip text
                    profileState.showTooltip(view, 2131886310);
                }
                break;
            }
            case 7: {
                EditProfileActivity activity = this.activity;
                if (activity != null) {
                    activity.showOccupationPicker();
                }
                break;
            }
            case 8: {
                EditProfileActivity activity = this.activity;
                if (activity != null) {
                    activity.showSchoolPicker();
                }
                break;
            }
            // Cases 9 and 10 pass the subtitle source to the activity. The radio buttons' checked
            // state changes only when the profile later reports a change.
            case 9: {
                EditProfileActivity activity = this.activity;
                if (activity != null) {
                    activity.setSubtitleSource(Profile.SubtitleSource.Occupation);
                }
                break;
            }
            case 10: {
                EditProfileActivity activity = this.activity;
                if (activity != null) {
                    activity.setSubtitleSource(Profile.SubtitleSource.EduSite);
                }
                break;
            }
            case 11: {
                EditProfileActivity activity = this.activity;
                if (activity != null) {
                    activity.showEditProfileHelp();
                }
                break;
            }
       }
    }
    /**
     * The sourceId is not checked because only listener 4 uses this handler. A null profile drops
     * the new state.
     */
    @Override
    public final void onIndexedCheckedChanged(int sourceId, CompoundButton button, boolean isChecked) {
        Profile userProfile = this.userProfile;
        if (userProfile != null) {
            userProfile.updateTransgender(isChecked);
        }
    }
    /**
     * Passes the position, not the selected item, to the activity. The inverse intentListener
     * separately stores the item on the profile.
     */
    @Override
    public final void onIndexedItemSelected(int sourceId, AdapterView parent, View view, int position, long id) {
        EditProfileActivity activity = this.activity;
        if (activity != null) {
            activity.onIntentSelected(position);
        }
    }
}
