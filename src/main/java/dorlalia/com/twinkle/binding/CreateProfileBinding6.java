/*
 * Connects a profile-creation screen's views to four variables: a RegistrationModel, a saving
 * flag, a CreateProfileActivity and a UserProfile. Setters and observed-object callbacks each OR a
 * bit into mDirtyFlags and request a rebind. executeBindings then snapshots and clears those bits,
 * recomputes only the values whose masks they hit, and writes them into the views. The first pass
 * (bit 0x400 from invalidateAll) also attaches indexed listeners, whose callbacks return through
 * the three onIndexed handlers and are forwarded to the activity or the profile. Text typed into
 * the two name fields is written back into the profile by two inverse listeners.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dorlalia.com.twinkle.CreateProfileActivity;
import dorlalia.com.twinkle.Global;
import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedCheckedChangeListener;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.listener.IndexedTextChangeListener;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.model.ProfileAdjunct;
import dorlalia.com.twinkle.model.RegistrationModel;
import dorlalia.com.twinkle.model.Sexuality;
import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

/**
 * Implements all three indexed-listener handler interfaces so that one object receives every view
 * callback. Callbacks are told apart by the integer index each listener was given in the
 * constructor.
 */
public class CreateProfileBinding6 extends CreateProfileBinding5 implements IndexedCheckedChangeListener.CheckedChangeHandler, IndexedClickListener.ClickHandler,IndexedTextChangeListener.TextChangedHandler {
        /**
         * No included layouts, so mapBindings has only this layout's own views to collect.
         */
        @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes = null;
        /**
         * Views with an id but no binding expression; mapBindings puts each at the given slot,
         * filling slots 18-21 of its 22-entry array.
         */
        @Nullable
        private static final SparseIntArray sViewsWithIds = new SparseIntArray();
        static {
            sViewsWithIds.put(R.id.profileDateEditText, 18);
            sViewsWithIds.put(R.id.profileLastNameInitialEditText, 19);
            sViewsWithIds.put(R.id.profileAgeLabel, 20);
            sViewsWithIds.put(R.id.signupSubmitButton, 21);
        }
        // views
        @NonNull
        private final ScrollView scrollView;
        @NonNull
        private final TextInputEditText firstNameInput;
        @NonNull
        private final TextInputEditText lastNameInitialInput;
        // listeners
        private final CompoundButton.OnCheckedChangeListener bisexualCheckedListener;
        private final CompoundButton.OnCheckedChangeListener homosexualCheckedListener;
        private final View.OnClickListener dateOfBirthClickListener;
        private final View.OnClickListener infoClickListener;
        private final View.OnClickListener avatarClickListener;
        private final CompoundButton.OnCheckedChangeListener straightCheckedListener;
        private final TextViewBindingAdapter.OnTextChanged lastNameInitialandroidTextAttrChanged;
        private final CompoundButton.OnCheckedChangeListener maleCheckedListener;
        private final TextViewBindingAdapter.OnTextChanged firstNameandroidTextAttrChanged;
        private final CompoundButton.OnCheckedChangeListener transgenderCheckedListener;
        private final View.OnClickListener photoClickListener;
        private final CompoundButton.OnCheckedChangeListener femaleCheckedListener;
        private final View.OnClickListener cityClickListener;
        // Inverse Binding Event Handlers
        private InverseBindingListener firstNameAttrListener = new InverseBindingListener() {
        // Reads the first-name field's current text and stores it into mUserProfile. It runs from
        // the text watcher attached in executeBindings and does nothing while no profile is set.
        @Override
        public void onChange() {
            // Inverse of userProfile.firstName
            String firstNameVal = TextViewBindingAdapter.getTextString(firstNameInput);
            // userProfile
            Profile userProfile = mUserProfile;

            if (userProfile != null) {
                userProfile.setFirstName(firstNameVal);
            }
        }
    };
        /**
         * Same write-back for the last-name-initial field, into the profile's lastNameInitial.
         */
        private InverseBindingListener lastNameInitialAttrListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userProfile.lastNameInitial
            String lastNameInitialVal = TextViewBindingAdapter.getTextString(lastNameInitialInput);
            // userProfile
            Profile userProfile = mUserProfile;

            if (userProfile != null) {
                userProfile.setLastNameInitial(lastNameInitialVal);
            }
        }
    };

        // dirty flags
        private long mDirtyFlags = -1L;

        /**
         * Collects the 22 views under root, with the id map supplying slots 18-21, and passes them
         * to the private constructor.
         */
        public CreateProfileBinding6(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
        }
        private CreateProfileBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // The 3 is the number of observed-object slots in the base class. It matches
            // localFieldIds 0-2 in onFieldChange: registration, the date-of-birth field and the
            // user profile.
            super(bindingComponent, root, 3
                , (TextView) bindings[5]
                , (TextView) bindings[20]
                , (TextView) bindings[4]
                , (TextInputLayout) bindings[18]
                , (RadioButton) bindings[8]
                , (RadioGroup) bindings[7]
                , (TextView) bindings[6]
                , (RadioButton) bindings[9]
                , (TextInputLayout) bindings[19]
                , (ImageView) bindings[3]
                , (ImageView) bindings[16]
                , (TextView) bindings[17]
                , (TextView) bindings[21]
                , (RadioButton) bindings[14]
                , (RadioButton) bindings[15]
                , (RadioGroup) bindings[12]
                , (RadioButton) bindings[13]
                , (CheckBox) bindings[10]
                , (ImageView) bindings[11]
                );
            // Clears the tags that mapBindings used to locate these views.
            this.headerText.setTag(null);
            this.hintText.setTag(null);
            this.maleButton.setTag(null);
            this.genderGroup.setTag(null);
            this.ageLabel.setTag(null);
            this.femaleButton.setTag(null);
            this.avatarImage.setTag(null);
            // Three views are kept only by this class because the parent constructor does not take
            // them.
            this.scrollView = (ScrollView) bindings[0];
            this.scrollView.setTag(null);
            this.firstNameInput = (TextInputEditText) bindings[1];
            this.firstNameInput.setTag(null);
            this.lastNameInitialInput = (TextInputEditText) bindings[2];
            this.lastNameInitialInput.setTag(null);
            this.photoImage.setTag(null);
            this.cityLabel.setTag(null);
            this.optionOneButton.setTag(null);
            this.optionTwoButton.setTag(null);
            this.optionGroup.setTag(null);
            this.straightButton.setTag(null);
            this.termsCheckBox.setTag(null);
            this.infoImage.setTag(null);
            // Stores this binding on the root view so it can be looked up from that view later.
            setRootTag(root);
            // listeners
            bisexualCheckedListener = new IndexedCheckedChangeListener(this, 10);
            // Each listener carries the index that selects its case in the handlers below. Indexes
            // 1 and 2 are text changes; 3, 4, 8, 12 and 13 are clicks; 5-7 and 9-11 are checked
            // changes.
            homosexualCheckedListener = new IndexedCheckedChangeListener(this, 11);
            dateOfBirthClickListener = new IndexedClickListener(this, 4);
            infoClickListener = new IndexedClickListener(this, 8);
            avatarClickListener = new IndexedClickListener(this, 3);
            straightCheckedListener = new IndexedCheckedChangeListener(this, 9);
            lastNameInitialandroidTextAttrChanged = new IndexedTextChangeListener(this, 2);
            maleCheckedListener = new IndexedCheckedChangeListener(this, 6);
            firstNameandroidTextAttrChanged = new IndexedTextChangeListener(this, 1);
            transgenderCheckedListener = new IndexedCheckedChangeListener(this, 7);
            photoClickListener = new IndexedClickListener(this, 12);
            femaleCheckedListener = new IndexedCheckedChangeListener(this, 5);
            cityClickListener = new IndexedClickListener(this, 13);
            // Schedules the first full pass, which is also the pass that attaches these listeners
            // to the views.
            invalidateAll();
        }


        /**
         * Reports pending work while any dirty bit is set. mDirtyFlags starts at -1 (all bits
         * set), so a fresh binding counts as pending.
         */
        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Replaces the flags with 0x400 alone. Every mask tested in executeBindings contains
         * 0x400, so the next pass recomputes every value, rewrites every view and attaches the
         * listeners.
         */
        @Override
        public void invalidateAll() {
            synchronized (this) {
                mDirtyFlags = 1024L;
            }
            requestRebind();
        }

        /**
         * Dispatches a property notification by the slot its object was registered under. A true
         * result makes the base class schedule a rebind; false means the change does not affect
         * this layout.
         */
        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            switch (localFieldId) {
                case 0 :
                    return onRegistrationModelChanged((RegistrationModel) object, fieldId);
                case 1 :
                    return onDateOfBirthChanged((ObservableField<String>) object, fieldId);
                case 2 :
                    return onUserProfileFieldChanged((UserProfile) object, fieldId);
            }
            return false;
        }
        /**
         * Only the all-properties notification (fieldId 0) sets bit 0x1, which feeds the
         * clickability of hintText.
         */
        private boolean onRegistrationModelChanged(RegistrationModel Registration, int fieldId) {
            if (fieldId == 0) {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
        }
        /**
         * Fires when the ObservableField subscribed in slot 1 changes its value. Bit 0x2 makes the
         * next pass re-read the date of birth for the hint text and its error tint.
         */
        private boolean onDateOfBirthChanged(ObservableField<String> DateOfBirth, int fieldId) {
            if (fieldId == 0) {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            return false;
        }
        /**
         * Gives each relevant profile property its own bit so that only affected views refresh.
         * 0x20 feeds the header mask 0x424, 0x40 the gender highlight mask 0x44c, 0x80 the gender
         * button mask 0x484, 0x100 the sexuality highlight mask 0x50c and 0x200 the sexuality
         * button mask 0x604. fieldId 0 sets 0x4, which every profile-dependent mask contains.
         */
        private boolean onUserProfileFieldChanged(UserProfile UserProfileField, int fieldId) {
            if (fieldId == 0) {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            else if (fieldId == 16) {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            else if (fieldId == 38) {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            else if (fieldId == 79) {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            else if (fieldId == 99) {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            else if (fieldId == 80) {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            return false;
        }

        /**
         * Takes and clears the dirty bits under the lock, so a change arriving during the pass
         * schedules another pass. The method first computes values for each dirty mask, then
         * writes only the views whose mask is hit. While computing, it ORs high bits into the
         * local copy to record the branch taken (saving or not, date set or not, age known or
         * not), and later steps test those bits.
         */
        @Override
        protected void executeBindings() {
            long dirtyFlags;
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0L;
            }
            // Reads each variable once so the whole pass works from one consistent set.
            RegistrationModel registration = mRegistration;
            boolean saving = mSaving;
            CreateProfileActivity activity = mActivity;
            UserProfile userProfile = mUserProfile;
            // registration.adjunct.dateOfBirth == null
            boolean registrationDateOfBirthMissing;
            // hintText is clickable only while the date of birth is missing. A null registration,
            // a null adjunct or a null date each count as missing.
            if ((dirtyFlags & 0x401L) != 0L) {
                ProfileAdjunct registrationAdjunct;
                if (registration != null) {
                    registrationAdjunct = registration.getAdjunct();
                } else {
                    registrationAdjunct = null;
                }
                registrationDateOfBirthMissing = (registrationAdjunct != null ? registrationAdjunct.getDateOfBirth() : null) == null;
            } else {
                registrationDateOfBirthMissing = false;
            }
            // Records the saving state for each of the three error highlights whose inputs
            // changed. 0x10000000, 0x40000000 and 0x1000000000 mean saving for the date-of-birth,
            // gender and sexuality checks respectively.
            if ((dirtyFlags & 0x55eL) != 0L) {
                if ((dirtyFlags & 0x41eL) != 0L) {
                    if (saving) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x44cL) != 0L) {
                    if (saving) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                if ((dirtyFlags & 0x50cL) != 0L) {
                    if (saving) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
            }
            // The age label is fetched only when the activity changes or on a full pass, because
            // the activity is the lookup's argument.
            String ageLabelText = (dirtyFlags & 0x410L) != 0L ? Global.getSingleLineString(activity, 2131886419) : null;
            boolean dateOfBirthUnset;
            ObservableField<String> userProfileDateOfBirthOF;
            String userProfileDateOfBirth;
            boolean femalePicked;
            boolean malePicked;
            String femaleTextStyle;
            short userProfileDisplayAge;
            boolean displayAgeKnown;
            boolean straightPicked;
            String maleTextStyle;
            String straightTextStyle;
            boolean homosexualPicked;
            boolean bisexualPicked;
            String homosexualTextStyle;
            String userProfileFirstName;
            String bisexualTextStyle;
            boolean userProfileTransgender;
            String userProfileLastNameInitial;
            // 0x6a6 is the union of all profile-derived masks. When none is hit, every derived
            // value takes its default in the final else branch.
            if ((dirtyFlags & 0x6a6L) != 0L) {
                long sexualityFlags = dirtyFlags & 0x604L;
                if (sexualityFlags != 0L) {
                    Sexuality userProfilePickableSexuality;
                    if (userProfile != null) {
                        userProfilePickableSexuality = userProfile.getPickableSexuality();
                    } else {
                        userProfilePickableSexuality = null;
                    }
                    // A null profile or no sexuality leaves all three false. The picked option
                    // gets bold text and the others normal.
                    straightPicked = userProfilePickableSexuality == Sexuality.Straight;
                    homosexualPicked = userProfilePickableSexuality == Sexuality.Homosexual;
                    bisexualPicked = userProfilePickableSexuality == Sexuality.Bisexual;
                    if (sexualityFlags != 0L) {
                        dirtyFlags |= straightPicked ? 67108864L : 33554432L;
                    }
                    if ((dirtyFlags & 0x604L) != 0L) {
                        dirtyFlags |= homosexualPicked ? 16384L : 8192L;
                    }
                    if ((dirtyFlags & 0x604L) != 0L) {
                        dirtyFlags |= bisexualPicked ? 17179869184L : 8589934592L;
                    }
                    straightTextStyle = straightPicked ? "bold" : "normal";
                    homosexualTextStyle = homosexualPicked ? "bold" : "normal";
                    bisexualTextStyle = bisexualPicked ? "bold" : "normal";
                } else {
                    straightPicked = false;
                    homosexualPicked = false;
                    straightTextStyle = null;
                    bisexualPicked = false;
                    homosexualTextStyle = null;
                    bisexualTextStyle = null;
                }
                // Re-subscribes slot 1 to the profile's current date-of-birth field, so a later
                // date change arrives through onDateOfBirthChanged. A null profile passes null and
                // drops the earlier subscription.
                long dateOfBirthFlags = dirtyFlags & 0x406L;
                if (dateOfBirthFlags != 0L) {
                    if (userProfile != null) {
                        userProfileDateOfBirthOF = userProfile.getDateOfBirthOF();
                    } else {
                        userProfileDateOfBirthOF = null;
                    }
                    updateRegistration(1, userProfileDateOfBirthOF);
                    if (userProfileDateOfBirthOF != null) {
                        userProfileDateOfBirth = userProfileDateOfBirthOF.get();
                    } else {
                        userProfileDateOfBirth = null;
                    }
                    // dateOfBirthUnset decides the hint text and, while saving, the error tint.
                    // Bit 0x80000000 (date present) later selects the formatted date.
                    dateOfBirthUnset = userProfileDateOfBirth == null;
                    if (dateOfBirthFlags != 0L) {
                        if (dateOfBirthUnset) {
                            dirtyFlags |= 0x100000000L;
                        } else {
                            dirtyFlags |= 0x80000000L;
                        }
                    }
                } else {
                    userProfileDateOfBirthOF = null;
                    userProfileDateOfBirth = null;
                    dateOfBirthUnset = false;
                }
                // Same pattern for the picked gender, which drives the two gender radio buttons.
                long genderFlags = dirtyFlags & 0x484L;
                if (genderFlags != 0L) {
                    Profile.PickableGender userProfilePickableGender;
                    if (userProfile != null) {
                        userProfilePickableGender = userProfile.getPickableGender();
                    } else {
                        userProfilePickableGender = null;
                    }
                    femalePicked = userProfilePickableGender == Profile.PickableGender.Female;
                    malePicked = userProfilePickableGender == Profile.PickableGender.Male;
                    if (genderFlags != 0L) {
                        dirtyFlags |= femalePicked ? 1048576L : 524288L;
                    }
                    if ((dirtyFlags & 0x484L) != 0L) {
                        dirtyFlags |= malePicked ? 16777216L : 8388608L;
                    }
                    femaleTextStyle = femalePicked ? "bold" : "normal";
                    maleTextStyle = malePicked ? "bold" : "normal";
                } else {
                    femalePicked = false;
                    malePicked = false;
                    femaleTextStyle = null;
                    maleTextStyle = null;
                }
                // The names and the checkbox state refresh only on the profile-wide bit 0x4 or a
                // full pass.
                if ((dirtyFlags & 0x404L) != 0L) {
                    Profile.Gender userProfileGender;
                    if (userProfile != null) {
                        userProfileGender = userProfile.getGender();
                        userProfileFirstName = userProfile.getFirstName();
                        userProfileLastNameInitial = userProfile.getLastNameInitial();
                    } else {
                        userProfileGender = null;
                        userProfileFirstName = null;
                        userProfileLastNameInitial = null;
                    }
                    // A null gender counts as not transgender.
                    userProfileTransgender = userProfileGender != null ? userProfileGender.isTranssexual() : false;
                } else {
                    userProfileTransgender = false;
                    userProfileFirstName = null;
                    userProfileLastNameInitial = null;
                }
                // A display age of 0 or less, which is also the value used with no profile, counts
                // as unknown. For example, 27 sets 0x10000 and gives the age-formatted header,
                // while 0 sets 0x8000 and gives the fallback header further down.
                long displayAgeFlags = dirtyFlags & 0x424L;
                if (displayAgeFlags != 0L) {
                    if (userProfile != null) {
                        userProfileDisplayAge = userProfile.getDisplayAge();
                    } else {
                        userProfileDisplayAge = 0;
                    }
                    displayAgeKnown = userProfileDisplayAge > 0;
                    if (displayAgeFlags != 0L) {
                        if (displayAgeKnown) {
                            dirtyFlags |= 0x10000L;
                        } else {
                            dirtyFlags |= 0x8000L;
                        }
                    }
                } else {
                    userProfileDisplayAge = 0;
                    displayAgeKnown = false;
                }
            } else {
                femalePicked = false;
                malePicked = false;
                maleTextStyle = null;
                userProfileTransgender = false;
                bisexualTextStyle = null;
                femaleTextStyle = null;
                userProfileLastNameInitial = null;
                userProfileFirstName = null;
                straightPicked = false;
                straightTextStyle = null;
                dateOfBirthUnset = false;
                userProfileDateOfBirthOF = null;
                userProfileDateOfBirth = null;
                homosexualPicked = false;
                homosexualTextStyle = null;
                bisexualPicked = false;
                userProfileDisplayAge = 0;
                displayAgeKnown = false;
            }
            String headerTextValue;
            // The header string takes the age as its format argument and is built only on the
            // known-age bit.
            if ((dirtyFlags & 0x10000L) != 0L) {
                Resources resources = headerText.getResources();
                headerTextValue = resources.getString(2131886133, userProfileDisplayAge);
            } else {
                headerTextValue = null;
            }
            boolean genderNotPicked;
            boolean sexualityNotPicked;
            // 0x1050000000 is the union of the three saving bits set above, so these three values
            // are read only while saving.
            if ((dirtyFlags & 0x1050000000L) != 0L) {
                if ((dirtyFlags & 0x10000000L) != 0L) {
                    // Re-fetches the date field here because this branch can run when the 0x6a6
                    // block did not. For example, a setSaving(true) pass with only bit 0x8 set
                    // leaves userProfileDateOfBirthOF null.
                    ObservableField<String> dateOfBirthField = userProfile != null ? userProfile.getDateOfBirthOF() : userProfileDateOfBirthOF;
                    updateRegistration(1, dateOfBirthField);
                    dateOfBirthUnset = (dateOfBirthField != null ? dateOfBirthField.get() : userProfileDateOfBirth) == null;
                    if ((dirtyFlags & 0x406L) != 0L) {
                        if (dateOfBirthUnset) {
                            dirtyFlags |= 0x100000000L;
                        } else {
                            dirtyFlags |= 0x80000000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x1000000000L) != 0L) {
                    // A null profile counts as nothing picked, in the same way as the gender check
                    // below.
                    sexualityNotPicked = !(userProfile != null ? userProfile.getSexualityPicked() : false);
                } else {
                    sexualityNotPicked = false;
                }
                if ((dirtyFlags & 0x40000000L) != 0L) {
                    genderNotPicked = !(userProfile != null ? userProfile.getGenderPicked() : false);
                } else {
                    genderNotPicked = false;
                }
            } else {
                sexualityNotPicked = false;
                genderNotPicked = false;
            }
            // Uses the fallback header when the age is unknown. When the header mask is not dirty
            // the value is nulled, and the header is left untouched below.
            if ((dirtyFlags & 0x424L) != 0L) {
                if (!displayAgeKnown) {
                    headerTextValue = headerText.getResources().getString(2131886331);
                }
            } else {
                headerTextValue = null;
            }
            long dateOfBirthErrorFlags = dirtyFlags & 0x41eL;
            // a missing date of birth is only flagged while saving
            boolean dateOfBirthError;
            // Example: setSaving(true) with no date of birth gives dateOfBirthError true and bit
            // 0x400000, which puts the activity's error colours on hintText. With saving false the
            // error is false and the tint is cleared.
            if (dateOfBirthErrorFlags != 0L) {
                if (saving) {
                    dateOfBirthError = dateOfBirthUnset;
                } else {
                    dateOfBirthError = false;
                }
                if (dateOfBirthErrorFlags != 0L) {
                    if (dateOfBirthError) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
            } else {
                dateOfBirthError = false;
            }
            // genderNotPicked is forced false while not saving, so the group background is
            // cleared. While saving with no gender picked, the group gets the highlight drawable.
            long genderStarFlags = dirtyFlags & 0x44cL;
            Drawable genderGroupBackground;
            if (genderStarFlags != 0L) {
                if (!saving) {
                    genderNotPicked = false;
                }
                if (genderStarFlags != 0L) {
                    dirtyFlags |= genderNotPicked ? 262144L : 131072L;
                }
                if (genderNotPicked) {
                    genderGroupBackground = AppCompatResources.getDrawable(genderGroup.getContext(), 2131231124);
                } else {
                    genderGroupBackground = null;
                }
            } else {
                genderGroupBackground = null;
            }
            // The sexuality highlight follows the same rule and uses the same drawable resource as
            // the gender group.
            long sexualityStarFlags = dirtyFlags & 0x50cL;
            boolean sexualityMissing = false;
            Drawable optionGroupBackground;
            if (sexualityStarFlags != 0L) {
                if (saving) {
                    sexualityMissing = sexualityNotPicked;
                }
                if (sexualityStarFlags != 0L) {
                    dirtyFlags |= sexualityMissing ? 4096L : 2048L;
                }
                if (sexualityMissing) {
                    optionGroupBackground = AppCompatResources.getDrawable(optionGroup.getContext(), 2131231124);
                } else {
                    optionGroupBackground = null;
                }
            } else {
                optionGroupBackground = null;
            }
            // Error colours come from the activity only on the error bit. Without an activity the
            // tint is null.
            ColorStateList hintTextTint = (dirtyFlags & 0x400000L) != 0L && activity != null ? activity.getErrorColors() : null;
            String hintTextValue = (dirtyFlags & 0x80000000L) != 0L
                    ? GlobalUi.formatDate(userProfile != null ? userProfile.getDateOfBirth() : null) : null;
            long tintFlags = dirtyFlags & 0x41eL;
            // A pass where the date-of-birth error mask is dirty but no error exists writes a null
            // tint, removing any earlier error colour.
            if (tintFlags == 0L || !dateOfBirthError) {
                hintTextTint = null;
            }
            // hintText shows the formatted date when one is set and a fixed resource string when
            // it is not.
            long hintTextFlags = dirtyFlags & 0x406L;
            if (hintTextFlags != 0L) {
                if (dateOfBirthUnset) {
                    hintTextValue = hintText.getResources().getString(2131886189);
                }
            } else {
                hintTextValue = null;
            }
            if ((dirtyFlags & 0x424L) != 0L) {
                // Header text is applied only when the header mask is dirty, so the nulls assigned
                // on other passes never reach the view.
                TextViewBindingAdapter.setText(this.headerText, headerTextValue);
            }
            if (hintTextFlags != 0L) {
                TextViewBindingAdapter.setText(this.hintText, hintTextValue);
            }
            // setBackgroundTintList exists only from API 21, so on older devices the tint is not
            // written.
            if (tintFlags != 0L && getBuildSdkInt() >= 21) {
                this.hintText.setBackgroundTintList(hintTextTint);
            }
            if ((dirtyFlags & 0x401L) != 0L) {
                // setOnClick attaches the listener and sets clickability from the flag computed at
                // the start. Clicks therefore reach the age editor only while the registration has
                // no date of birth.
                ViewBindingAdapter.setOnClick(this.hintText, dateOfBirthClickListener, registrationDateOfBirthMissing);
            }
            // Gender button states and text styles refresh on bit 0x80, bit 0x4 or a full pass.
            if ((dirtyFlags & 0x484L) != 0L) {
                ViewBindingAdapters.setTextStyle(this.maleButton, femaleTextStyle);
                CompoundButtonBindingAdapter.setChecked(this.maleButton, femalePicked);
                ViewBindingAdapters.setTextStyle(this.femaleButton, maleTextStyle);
                CompoundButtonBindingAdapter.setChecked(this.femaleButton, malePicked);
            }
            // one-time view setup, done when all bindings are invalidated
            if ((dirtyFlags & 0x400L) != 0L) {
                RadioButton femaleRadio = this.maleButton;
                ViewBindingAdapters.setDrawableTintList(femaleRadio, AppCompatResources.getDrawable(femaleRadio.getContext(), 2131230955),
                        AppCompatResources.getColorStateList(this.maleButton.getContext(), 2131099802));
                CompoundButtonBindingAdapter.setListeners(this.maleButton, femaleCheckedListener, null);
                RadioButton maleRadio = this.femaleButton;
                ViewBindingAdapters.setDrawableTintList(maleRadio, AppCompatResources.getDrawable(maleRadio.getContext(), 2131231022),
                        AppCompatResources.getColorStateList(this.femaleButton.getContext(), 2131099815));
                CompoundButtonBindingAdapter.setListeners(this.femaleButton, maleCheckedListener, null);
                this.avatarImage.setOnClickListener(avatarClickListener);
                // First names are capped at 25 characters. The watcher reports each edit to index
                // 1 and writes the text back through firstNameAttrListener.
                TextViewBindingAdapter.setMaxLength(this.firstNameInput, 25);
                TextViewBindingAdapter.setTextWatcher(this.firstNameInput, null, firstNameandroidTextAttrChanged, null, this.firstNameAttrListener);
                // The last-name-initial watcher works the same way, using index 2 and its own
                // inverse listener.
                TextViewBindingAdapter.setTextWatcher(this.lastNameInitialInput, null, lastNameInitialandroidTextAttrChanged, null, lastNameInitialAttrListener);
                this.photoImage.setOnClickListener(photoClickListener);
                this.cityLabel.setOnClickListener(cityClickListener);
                CompoundButtonBindingAdapter.setListeners(this.optionOneButton, bisexualCheckedListener, null);
                CompoundButtonBindingAdapter.setListeners(this.optionTwoButton, homosexualCheckedListener, null);
                CompoundButtonBindingAdapter.setListeners(this.straightButton, straightCheckedListener, null);
                // termsCheckBox reports to index 7, which updates the profile's transgender flag.
                CompoundButtonBindingAdapter.setListeners(this.termsCheckBox, transgenderCheckedListener, null);
                this.infoImage.setOnClickListener(infoClickListener);
            }
            if ((dirtyFlags & 0x44cL) != 0L) {
                // A null background removes an earlier highlight from the gender group.
                ViewBindingAdapter.setBackground(this.genderGroup, genderGroupBackground);
            }
            if ((dirtyFlags & 0x410L) != 0L) {
                TextViewBindingAdapter.setText(this.ageLabel, ageLabelText);
            }
            if ((dirtyFlags & 0x404L) != 0L) {
                // TextViewBindingAdapter.setText skips the write when the text is unchanged.
                // Without that, writing back text the inverse listener just stored would re-fire
                // the watcher.
                TextViewBindingAdapter.setText(this.firstNameInput, userProfileFirstName);
                TextViewBindingAdapter.setText(this.lastNameInitialInput, userProfileLastNameInitial);
                CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, userProfileTransgender);
            }
            if ((dirtyFlags & 0x604L) != 0L) {
                ViewBindingAdapters.setTextStyle(this.optionOneButton, bisexualTextStyle);
                CompoundButtonBindingAdapter.setChecked(this.optionOneButton, bisexualPicked);
                ViewBindingAdapters.setTextStyle(this.optionTwoButton, homosexualTextStyle);
                CompoundButtonBindingAdapter.setChecked(this.optionTwoButton, homosexualPicked);
                ViewBindingAdapters.setTextStyle(this.straightButton, straightTextStyle);
                CompoundButtonBindingAdapter.setChecked(this.straightButton, straightPicked);
            }
            // A null background removes an earlier highlight from the sexuality group.
            if ((dirtyFlags & 0x50cL) != 0L) {
                ViewBindingAdapter.setBackground(this.optionGroup, optionGroupBackground);
            }
        }
        // Listener Stub Implementations
        @Override
        public final void onIndexedTextChanged(int Index, CharSequence s, int start, int before, int count) {
        // Index 1 (first name) passes the raw change to the activity's validateFirstName; index 2
        // (last name initial) calls doNothing. Both are skipped while no activity is set.
        switch(Index) {
            case 2: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                CreateProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.doNothing();
                }
                break;
            }
            case 1: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                CreateProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.validateFirstName(s, start, before, count);
                }
                break;
            }
        }
    }
        @Override
        public final void onIndexedClick(int Index, View callbackArg_0) {
        // Indexes 3 and 8 show tooltips anchored on the clicked view with different text
        // resources. Indexes 12 and 13 both open the sexuality help, and index 4 opens the age
        // editor.
        switch(Index) {
            case 13: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                CreateProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.showSexualityHelp();
                }
                break;
            }
            case 8: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                CreateProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.showTooltip(callbackArg_0, 2131951883, 2131886803);
                }
                break;
            }
            case 12: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                CreateProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.showSexualityHelp();
                }
                break;
            }
            case 3: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                CreateProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.showTooltip(callbackArg_0, 2131951883, 2131886500);
                }
                break;
            }
            case 4: {
                // userProfile != null
                boolean userProfileJavaLangObjectNull = false;
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // userProfile
                UserProfile userProfile = mUserProfile;
                // activity
                CreateProfileActivity activity = mActivity;

                // The age editor starts from the profile's current date of birth. It needs both a
                // profile and an activity; otherwise the click is ignored.
                userProfileJavaLangObjectNull = (userProfile) != (null);
                if (userProfileJavaLangObjectNull) {

                    // userProfile.dateOfBirth
                    String userProfileDateOfBirth = userProfile.getDateOfBirth();

                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {
                        GlobalUi.openAgeEditor(userProfileDateOfBirth, activity.getSupportFragmentManager());
                    }
                }
                break;
            }
        }
    }
        @Override
        public final void onIndexedCheckedChanged(int Index, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // Indexes 5, 6 and 9-11 act only when a button becomes checked, so unchecking the previous
        // choice in a group makes no call. Index 7 passes both states on.
        switch(Index) {
            case 10: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                CreateProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (callbackArg_1 && activityJavaLangObjectNull) {
                    activity.setSexuality(Sexuality.Bisexual);
                }
                break;
            }
            case 11: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                CreateProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (callbackArg_1 && activityJavaLangObjectNull) {
                    activity.setSexuality(Sexuality.Homosexual);
                }
                break;
            }
            case 9: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                CreateProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (callbackArg_1 && activityJavaLangObjectNull) {
                    activity.setSexuality(Sexuality.Straight);
                }
                break;
            }
            case 6: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // isChecked
                boolean isChecked = callbackArg_1;
                // activity
                CreateProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (isChecked && activityJavaLangObjectNull) {

                    activity.selectGender(Profile.PickableGender.Male);
                }
                break;
            }
            case 5: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // isChecked
                boolean isChecked = callbackArg_1;
                // activity
                CreateProfileActivity activity = mActivity;

                activityJavaLangObjectNull = (activity) != (null);
                if (isChecked && activityJavaLangObjectNull) {

                    activity.selectGender(Profile.PickableGender.Female);
                }
                break;
            }
            case 7: {
                // userProfile != null
                boolean userProfileJavaLangObjectNull = false;
                // isChecked
                boolean isChecked = callbackArg_1;
                // userProfile
                UserProfile userProfile = mUserProfile;

                userProfileJavaLangObjectNull = (userProfile) != (null);
                if (userProfileJavaLangObjectNull) {

                    // The checkbox change goes straight to the profile, not through the activity.
                    userProfile.updateTransgender(isChecked);
                }
                break;
            }
        }
    }
        /**
         * Routes a value by id to the matching setter; these are the ids each setter passes to
         * notifyPropertyChanged. Any other id returns false and changes nothing.
         */
        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
        if (91 == variableId) {
            setRegistration((RegistrationModel) variable);
        }
        else if (102 == variableId) {
            setSaving((Boolean) variable);
        }
        else if (9 == variableId) {
            setActivity((CreateProfileActivity) variable);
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
         * Subscribes slot 0 to the new model, dropping the old subscription, so later property
         * changes reach onRegistrationModelChanged. Bit 0x1 refreshes hintText's clickability.
         */
        @Override
        public void setRegistration(@Nullable RegistrationModel Registration) {
            updateRegistration(0, Registration);

            this.mRegistration = Registration;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Notifies observers of this binding's own variable, then schedules executeBindings.
            notifyPropertyChanged(91);
            super.requestRebind();
        }
        /**
         * A plain value with no subscription. Bit 0x8 re-evaluates the three error highlights, for
         * example turning them on when saving starts with fields unfilled.
         */
        @Override
        public void setSaving(boolean Saving) {
            this.mSaving = Saving;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(102);
            super.requestRebind();
        }
        /**
         * Bit 0x10 refreshes the age label and the error colours taken from the activity.
         * Listeners read mActivity when they fire, so they need no rebinding.
         */
        @Override
        public void setActivity(@Nullable CreateProfileActivity Activity) {
            this.mActivity = Activity;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(9);
            super.requestRebind();
        }
        /**
         * Subscribes slot 2 to the new profile. Bit 0x4 is in every profile-dependent mask, so
         * every profile view refreshes and the next pass re-subscribes slot 1 to this profile's
         * date-of-birth field.
         */
        @Override
        public void setUserProfile(@Nullable UserProfile UserProfile) {
            updateRegistration(2, UserProfile);

            this.mUserProfile = UserProfile;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(111);
            super.requestRebind();
        }
}
