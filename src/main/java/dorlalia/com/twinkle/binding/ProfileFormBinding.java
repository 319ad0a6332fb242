/*
 * Binds a profile-editing form to a UserProfile and a ProfilePresenter. It covers eleven enum
 * spinners, a height text, a penalty warning with its title, and the visibility of the ethnicity
 * and religion follow-up views. setUserProfile, setProfileState and change notifications from the
 * registered profile each set bits in dirtyFlags and request a rebind. executeBindings snapshots
 * and clears those bits, reads only the values whose bits are set, and updates just the matching
 * views. Each spinner carries an InverseBindingListener that writes the user's selection back into
 * the profile. Clicks on the height text and on the ethnicity help icon reach onIndexedClick
 * through IndexedClickListener, which forwards them to the presenter.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.EducationLevel;
import dorlalia.com.twinkle.model.Ethnicity;
import dorlalia.com.twinkle.model.FitnessLevel;
import dorlalia.com.twinkle.model.Frequency;
import dorlalia.com.twinkle.model.OffspringStatus;
import dorlalia.com.twinkle.model.PoliticalAlignment;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.model.Religion;
import dorlalia.com.twinkle.model.Religiousness;
import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ProfilePresenter;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class ProfileFormBinding extends IncludedProfileBinding implements IndexedClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 0x200
     * before the first binding pass.
     */
    private long dirtyFlags = -1l;
    /**
     * Each of the eleven listeners below follows one pattern. It reads its spinner's selected
     * item, casts it to that property's enum type, and stores it on the currently bound profile.
     * If no profile is bound, the selection is simply not recorded.
     */
    private InverseBindingListener alcoholListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    Object alcohol = alcoholSpinner.getSelectedItem();
                    Profile profile = ProfileFormBinding.this.profile;
                    if (profile != null) {
                        profile.setAlcohol((Frequency) alcohol);
                    }
                }
            };
    private InverseBindingListener drugsListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    Object drugs = drugsSpinner.getSelectedItem();
                    Profile profile = ProfileFormBinding.this.profile;
                    if (profile != null) {
                        profile.setDrugs((Frequency) drugs);
                    }
                }
            };
    private InverseBindingListener eduLevelListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    Object eduLevel = educationSpinner.getSelectedItem();
                    Profile profile = ProfileFormBinding.this.profile;
                    if (profile != null) {
                        profile.setEduLevel((EducationLevel) eduLevel);
                    }
                }
            };
    private InverseBindingListener ethnicityListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    Object ethnicity = ethnicitySpinner.getSelectedItem();
                    Profile profile = ProfileFormBinding.this.profile;
                    if (profile != null) {
                        profile.setEthnicity((Ethnicity) ethnicity);
                    }
                }
            };
    private InverseBindingListener fitnessLevelListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    Object fitnessLevel = fitnessSpinner.getSelectedItem();
                    Profile profile = ProfileFormBinding.this.profile;
                    if (profile != null) {
                        profile.setFitnessLevel((FitnessLevel) fitnessLevel);
                    }
                }
            };
    private InverseBindingListener offspringListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    Object offspring = offspringSpinner.getSelectedItem();
                    Profile profile = ProfileFormBinding.this.profile;
                    if (profile != null) {
                        profile.setOffspring((OffspringStatus) offspring);
                    }
                }
            };
    private InverseBindingListener politicsListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    Object politics = politicsSpinner.getSelectedItem();
                    Profile profile = ProfileFormBinding.this.profile;
                    if (profile != null) {
                        profile.setPolitics((PoliticalAlignment) politics);
                    }
                }
            };
    private InverseBindingListener religionListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    Object religion = religionSpinner.getSelectedItem();
                    Profile profile = ProfileFormBinding.this.profile;
                    if (profile != null) {
                        profile.setReligion((Religion) religion);
                    }
                }
            };
    private InverseBindingListener religiousnessListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    Object religiousness = religiousnessSpinner.getSelectedItem();
                    Profile profile = ProfileFormBinding.this.profile;
                    if (profile != null) {
                        profile.setReligiousness((Religiousness) religiousness);
                    }
                }
            };
    /**
     * Shares the Ethnicity type with the primary ethnicity listener but writes through
     * setSecondEthnicity.
     */
    private InverseBindingListener secondEthnicityListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    Object secondEthnicity = secondEthnicitySpinner.getSelectedItem();
                    Profile profile = ProfileFormBinding.this.profile;
                    if (profile != null) {
                        profile.setSecondEthnicity((Ethnicity) secondEthnicity);
                    }
                }
            };
    private InverseBindingListener smokingListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    Object smoking = smokingSpinner.getSelectedItem();
                    Profile profile = ProfileFormBinding.this.profile;
                    if (profile != null) {
                        profile.setSmoking((Frequency) smoking);
                    }
                }
            };
    private final ScrollView scrollView;
    private final TextView titleText;
    private final TextView religionLabel;
    private final TextView ethnicityLabel;
    private final ImageView ethnicityHelpIcon;
    /**
     * Both click listeners are built once in the constructor and are attached to their views only
     * during the initial binding pass.
     */
    private final View.OnClickListener tooltipClickListener;
    private final View.OnClickListener heightClickListener;

    public ProfileFormBinding(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for 19 slots; the constructor below reads indices 0 through 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ProfileFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views that the base class exposes as fields are handed to its constructor straight
        // from their slots. Views used only by this class are assigned further down.
        super(bindingComponent, root, 1
            , (android.widget.Spinner) bindings[14]
            , (android.widget.Spinner) bindings[15]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.Spinner) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Spinner) bindings[4]
            , (androidx.gridlayout.widget.GridLayout) bindings[18]
            , (android.widget.Spinner) bindings[17]
            , (android.widget.Spinner) bindings[10]
            , (android.widget.Spinner) bindings[12]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.Spinner) bindings[13]
            );
        // Once mapBindings has located each bound view, that view's layout tag is cleared. Only
        // the header is found by id, so it gets no tag call.
        this.alcoholSpinner.setTag(null);
        this.drugsSpinner.setTag(null);
        this.educationSpinner.setTag(null);
        this.ethnicitySpinner.setTag(null);
        this.fitnessSpinner.setTag(null);
        this.heightText.setTag(null);
        this.penaltyWarning.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.religionLabel = (android.widget.TextView) bindings[11];
        this.religionLabel.setTag(null);
        this.ethnicityLabel = (android.widget.TextView) bindings[6];
        this.ethnicityLabel.setTag(null);
        this.ethnicityHelpIcon = (android.widget.ImageView) bindings[8];
        this.ethnicityHelpIcon.setTag(null);
        this.offspringSpinner.setTag(null);
        this.politicsSpinner.setTag(null);
        this.religionSpinner.setTag(null);
        this.religiousnessSpinner.setTag(null);
        this.secondEthnicitySpinner.setTag(null);
        this.smokingSpinner.setTag(null);
        setRootTag(root);
        // listeners
        tooltipClickListener = new IndexedClickListener(this, 2);
        heightClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Every mask tested in executeBindings includes 0x200, so this value forces every
                // view update at once. It is also the only bit that attaches the click listeners.
                dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 19 and 111 are the same ids the two setters pass to notifyPropertyChanged. Any other
        // id returns false, so the caller knows the variable was not taken.
        if (19 == variableId) {
            setProfileState((ProfilePresenter) variable);
        }
        else if (111 == variableId) {
            setUserProfile((UserProfile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onProfileFieldChanged((UserProfile) object, fieldId);
        }
        return false;
    }
    // Marks the dirty bit of the profile property identified by fieldId
    private boolean onProfileFieldChanged(UserProfile observable, int fieldId) {
        // Judging by the masks in executeBindings, the bits map as follows: 39 sets 0x4 (height),
        // 73 sets 0x8 (offspring), 26 sets 0x10 (ethnicity), 20 sets 0x20 (education), 92 sets
        // 0x40 (religion), 35 sets 0x80 (fitness) and 87 sets 0x100 (politics). Field id 0 sets
        // 0x1, which refreshes every profile-driven view.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 87) {
            synchronized (this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setProfileState(ProfilePresenter profileState) {
        // Unlike setUserProfile, this setter does not register the presenter for change
        // notifications. Its penalty values are therefore reread only when this setter or
        // invalidateAll runs.
        this.profileState = profileState;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setUserProfile(UserProfile profile) {
        // Observes the new profile in slot 0, replacing any earlier registration in that slot, so
        // later property changes arrive at onProfileFieldChanged.
        updateRegistration(0, profile);
        this.profile = profile;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // 0x1: profile, 0x2: profileState, 0x200: initial binding; other low bits are single profile properties
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProfilePresenter profileState = this.profileState;
        Profile profile = this.profile;
        boolean heightMissing = false;
        // Covers a presenter change (0x2) and the initial pass (0x200); profile bits play no part
        // in the penalty display.
        long stateFlags = dirtyFlags & 0x202L;
        String penaltyText;
        int penaltyVisibility;
        if (stateFlags != 0L) {
            String penaltyDaysText;
            boolean penaltyWarningShown;
            // When no presenter is bound, the warning and title end up GONE, and the title is
            // formatted with a null days argument.
            if (profileState != null) {
                penaltyDaysText = profileState.getPenaltyDaysText();
                penaltyWarningShown = profileState.getPenaltyWarningShown();
            } else {
                penaltyWarningShown = false;
                penaltyDaysText = null;
            }
            if (stateFlags != 0L) {
                dirtyFlags |= penaltyWarningShown ? 0x20000L : 0x10000L;
            }
            // The title is a string resource formatted with the presenter's days text and resolved
            // through the title view's resources.
            penaltyText = this.titleText.getResources().getString(2131886643, penaltyDaysText);
            penaltyVisibility = penaltyWarningShown ? View.VISIBLE : View.GONE;
        } else {
            penaltyVisibility = View.VISIBLE;
            penaltyText = null;
        }
        FitnessLevel profileFitness;
        int ethnicityVisibility;
        String formattedHeight;
        Ethnicity profileEthnicity;
        Frequency profileSmoking;
        Ethnicity profileSecondEthnicity;
        Frequency profileDrugs;
        Frequency profileAlcohol;
        OffspringStatus profileOffspring;
        PoliticalAlignment profilePolitics;
        Religiousness profileReligiousness;
        Religion profileReligion;
        EducationLevel profileEduLevel;
        int religionVisibility;
        // 0x3fd sets every bit from 0x1 to 0x200 except 0x2, so a change that touches only the
        // presenter skips all profile reads. For example, field id 73 sets 0x8. Of the masks
        // inside this block, only 0x209 contains it, so only the offspring value is read and only
        // offspringSpinner is updated.
        if ((dirtyFlags & 0x3fdL) != 0L) {
            profileFitness = (dirtyFlags & 0x281L) != 0L && profile != null ? profile.getFitnessLevel() : null;
            long ethnicityFlags = dirtyFlags & 0x211L;
            if (ethnicityFlags != 0L) {
                profileEthnicity = (profile != null) ? profile.getEthnicity() : null;
                // The primary ethnicity decides visibility. When none is chosen, the ethnicity
                // label, the help icon and the second-ethnicity spinner are set to GONE.
                boolean hasEthnicity = profileEthnicity != null;
                if (ethnicityFlags != 0L) {
                    dirtyFlags |= hasEthnicity ? 0x800L : 0x400L;
                }
                ethnicityVisibility = hasEthnicity ? View.VISIBLE : View.GONE;
            } else {
                ethnicityVisibility = View.VISIBLE;
                profileEthnicity = null;
            }
            // Smoking, second ethnicity, drugs, alcohol and religiousness have no field bit of
            // their own in onProfileFieldChanged. They are reread only for a new profile or during
            // the initial pass.
            if ((dirtyFlags & 0x201L) != 0L && profile != null) {
                profileSmoking = profile.getSmoking();
                profileSecondEthnicity = profile.getSecondEthnicity();
                profileDrugs = profile.getDrugs();
                profileAlcohol = profile.getAlcohol();
                profileReligiousness = profile.getReligiousness();
            } else {
                profileSmoking = null;
                profileSecondEthnicity = null;
                profileDrugs = null;
                profileAlcohol = null;
                profileReligiousness = null;
            }
            long religionFlags = dirtyFlags & 0x241L;
            if (religionFlags != 0L) {
                profileReligion = (profile != null) ? profile.getReligion() : null;
                // Religion works like ethnicity: with no religion chosen, the religion label and
                // the religiousness spinner are set to GONE.
                boolean hasReligion = profileReligion != null;
                if (religionFlags != 0L) {
                    dirtyFlags |= hasReligion ? 0x2000L : 0x1000L;
                }
                religionVisibility = hasReligion ? View.VISIBLE : View.GONE;
            } else {
                religionVisibility = View.VISIBLE;
                profileReligion = null;
            }
            long heightFlags = dirtyFlags & 0x205L;
            if (heightFlags != 0L) {
                // formatHeight receives null when no profile is bound. A null result marks the
                // height as missing, and the placeholder resource is shown instead.
                formattedHeight = GlobalUi.formatHeight((profile != null) ? profile.getHeight() : null);
                heightMissing = formattedHeight == null;
                if (heightFlags != 0L) {
                    dirtyFlags |= heightMissing ? 0x8000L : 0x4000L;
                }
            } else {
                formattedHeight = null;
            }
            if ((dirtyFlags & 0x301L) != 0L && profile != null) {
                profilePolitics = profile.getPolitics();
            } else {
                profilePolitics = null;
            }
            if ((dirtyFlags & 0x221L) != 0L && profile != null) {
                profileEduLevel = profile.getEduLevel();
            } else {
                profileEduLevel = null;
            }
            if ((dirtyFlags & 0x209L) != 0L && profile != null) {
                profileOffspring = profile.getOffspring();
            } else {
                profileOffspring = null;
            }
        } else {
            profileEduLevel = null;
            profileEthnicity = null;
            profileSmoking = null;
            profileFitness = null;
            ethnicityVisibility = View.VISIBLE;
            profileReligiousness = null;
            profileAlcohol = null;
            religionVisibility = View.VISIBLE;
            profilePolitics = null;
            profileOffspring = null;
            profileReligion = null;
            formattedHeight = null;
            profileSecondEthnicity = null;
            profileDrugs = null;
        }
        // heightMissing is assigned only inside the block above. That block always runs when these
        // bits are set, because 0x205 lies entirely within 0x3fd.
        long heightFlags = dirtyFlags & 0x205L;
        // placeholder text when the profile has no height
        String heightLabel = heightFlags != 0L ? heightMissing ? this.heightText.getResources().getString(2131886668) : formattedHeight : null;
        // These five spinners share the profile-or-initial mask, so they always refresh together.
        if ((dirtyFlags & 0x201L) != 0L) {
            ViewBindingAdapters.setSelectedEnum(this.alcoholSpinner, profileAlcohol, null, alcoholListener);
            ViewBindingAdapters.setSelectedEnum(this.drugsSpinner, profileDrugs, null, drugsListener);
            ViewBindingAdapters.setSelectedEnum(this.religiousnessSpinner, profileReligiousness, null, religiousnessListener);
            ViewBindingAdapters.setSelectedEnum(this.secondEthnicitySpinner, profileSecondEthnicity, null, secondEthnicityListener);
            ViewBindingAdapters.setSelectedEnum(this.smokingSpinner, profileSmoking, null, smokingListener);
        }
        if ((dirtyFlags & 0x221L) != 0L) {
            ViewBindingAdapters.setSelectedEnum(this.educationSpinner, profileEduLevel, null, eduLevelListener);
        }
        // The spinner value and the visibility of its dependent views change under the same mask,
        // so they cannot fall out of step.
        if ((dirtyFlags & 0x211L) != 0L) {
            ViewBindingAdapters.setSelectedEnum(this.ethnicitySpinner, profileEthnicity, null, ethnicityListener);
            this.ethnicityLabel.setVisibility(ethnicityVisibility);
            this.ethnicityHelpIcon.setVisibility(ethnicityVisibility);
            this.secondEthnicitySpinner.setVisibility(ethnicityVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0L) {
            ViewBindingAdapters.setSelectedEnum(this.fitnessSpinner, profileFitness, null, fitnessLevelListener);
        }
        if (heightFlags != 0L) {
            TextViewBindingAdapter.setText(this.heightText, heightLabel);
        }
        // The click listeners do not depend on any bound value, so they are attached once, during
        // the initial pass.
        if ((dirtyFlags & 0x200L) != 0L) {
            this.heightText.setOnClickListener(heightClickListener);
            this.ethnicityHelpIcon.setOnClickListener(tooltipClickListener);
        }
        // The warning and the title share one visibility: both are VISIBLE only when the presenter
        // reports that the warning is shown.
        if ((dirtyFlags & 0x202L) != 0L) {
            this.penaltyWarning.setVisibility(penaltyVisibility);
            TextViewBindingAdapter.setText(this.titleText, penaltyText);
            this.titleText.setVisibility(penaltyVisibility);
        }
        // The religiousness spinner's visibility follows whether a religion is set, not its own
        // value.
        if ((dirtyFlags & 0x241L) != 0L) {
            this.religionLabel.setVisibility(religionVisibility);
            ViewBindingAdapters.setSelectedEnum(this.religionSpinner, profileReligion, null, religionListener);
            this.religiousnessSpinner.setVisibility(religionVisibility);
        }
        if ((dirtyFlags & 0x209L) != 0L) {
            ViewBindingAdapters.setSelectedEnum(this.offspringSpinner, profileOffspring, null, offspringListener);
        }
        if ((dirtyFlags & 0x301L) != 0L) {
            ViewBindingAdapters.setSelectedEnum(this.politicsSpinner, profilePolitics, null, politicsListener);
        }
    }
    // callback impls
    @Override
    public final void onIndexedClick(int sourceId , android.view.View callbackArg_0) {
        // The presenter is read when the click happens, so clicks go to whichever presenter is
        // currently bound. With none bound, clicks do nothing.
        ProfilePresenter profileState = this.profileState;
        switch(sourceId) {
            case 2: {
                // profileState != null
                boolean profileStateJavaLangObjectNull = false;
                profileStateJavaLangObjectNull = (profileState) != (null);
                if (profileStateJavaLangObjectNull) {
                    // The tooltip is anchored at the clicked view, which is the ethnicity help
                    // icon, and its content comes from a string resource id.
                    profileState.showTooltip(callbackArg_0, 2131886307);
                }
                break;
            }
            case 1: {
                // profileState != null
                boolean profileStateJavaLangObjectNull = false;
                profileStateJavaLangObjectNull = (profileState) != (null);
                if (profileStateJavaLangObjectNull) {
                    profileState.showHeightDialog();
                }
                break;
            }
        }
    }
    static {
        sIncludes = null;
        // Only the header is looked up by view id. mapBindings places it at slot 18, which the
        // constructor passes to the base class as the GridLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 18);
    }
    }
