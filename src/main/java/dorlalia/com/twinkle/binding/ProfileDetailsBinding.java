/*
 * Fills a profile details panel from a Profile and a Resources object, giving each attribute a
 * label whose text is localized through resources and which is hidden when the attribute is null.
 * Observable changes reach onFieldChange, which sets one bit per property; setProfile,
 * setResources and invalidateAll set their own bits. executeBindings snapshots and clears the
 * mask, then recomputes and writes only the groups whose mask overlaps it. Text groups include the
 * resources bit 0x2, while visibility groups leave it out, because visibility depends only on
 * whether a value is null.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.model.EducationLevel;
import dorlalia.com.twinkle.model.Ethnicity;
import dorlalia.com.twinkle.model.FitnessLevel;
import dorlalia.com.twinkle.model.Frequency;
import dorlalia.com.twinkle.model.OffspringStatus;
import dorlalia.com.twinkle.model.PoliticalAlignment;
import dorlalia.com.twinkle.model.Profile;

public class ProfileDetailsBinding extends ProfileDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits used: 0x1 profile object, 0x2 resources, 0x4 to 0x100 the single properties named in
     * onProfileFieldChanged, and 0x200 full invalidation. Starting at all ones keeps a binding
     * pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 12 and 13 are filled by id and cast to Guideline and Barrier in the private
        // constructor; slot 0 is the root and slots 1 to 11 are the text views.
        sViewsWithIds.put(2131362123, 12);
        sViewsWithIds.put(2131361903, 13);
    }

    // views
    @NonNull
    private final ConstraintLayout root;

    public ProfileDetailsBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Fourteen slots: the root, eleven text views, the guideline and the barrier.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, ProfileDetailsBinding.includedLayouts, sViewsWithIds));
    }

    private ProfileDetailsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {

        // The 1 reserves one observable field, slot 0, which setProfile fills through
        // updateRegistration.
        super(bindingComponent, root, 1, (TextView)bindings[8], (Barrier)bindings[13], (TextView)bindings[11], (TextView)bindings[9], (TextView)bindings[4], (TextView)bindings[6], (TextView)bindings[5], (Guideline)bindings[12], (TextView)bindings[1], (TextView)bindings[3], (TextView)bindings[10], (TextView)bindings[2], (TextView)bindings[7]);
        // Tags are cleared once the views have been captured from the mapped array.
        this.alcoholLabel.setTag((Object)null);
        this.bioText.setTag((Object)null);
        this.drugsLabel.setTag((Object)null);
        this.eduLevelLabel.setTag((Object)null);
        this.ethnicityLabel.setTag((Object)null);
        this.fitnessLabel.setTag((Object)null);
        this.heightLabel.setTag((Object)null);
        this.root = (ConstraintLayout)bindings[0];
        this.root.setTag((Object)null);
        this.offspringLabel.setTag((Object)null);
        this.politicsLabel.setTag((Object)null);
        this.religionLabel.setTag((Object)null);
        this.smokingLabel.setTag((Object)null);
        setRootTag(root);
        // Raises 0x200 so the first pass writes every group.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 512 is 0x200, which each per-group mask such as 0x243 or 0x205 includes, so the next
            // pass rewrites text and visibility of every label.
            this.mDirtyFlags = 512L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            case 0: {
                // Slot 0 is the profile registered in setProfile; any other slot is ignored.
                return this.onProfileFieldChanged((Profile)o, n2);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * n is the property id; 0 means the whole object changed and raises 0x1, which every group
     * mask covers. A known id raises only its own bit, and an unknown id returns false so no
     * rebind is requested.
     */
    private boolean onProfileFieldChanged(final Profile profile, final int n) {
        boolean b = true;
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return b;
            }
        }

        // height
        if (n == 39) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return b;
            }
        }

        // religion
        if (n == 92) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return b;
            }
        }

        // offspring
        if (n == 73) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return b;
            }
        }

        // education level
        if (n == 20) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return b;
            }
        }

        // fitness level
        if (n == 35) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return b;
            }
        }

        // ethnicity
        if (n == 26) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return b;
            }
        }

        // politics
        if (n == 87) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
                return b;
            }
        }

        b = false;
        return b;
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        boolean b = true;
        // 89 and 96 match the ids that setProfile and setResources notify; returning false tells
        // the caller the variable does not belong to this layout.
        if (89 == n) {
            this.setProfile((Profile)o);
            return b;
        }
        if (96 == n) {
            this.setResources((Resources)o);
            return b;
        }
        b = false;
        return b;
    }

    public void setProfile(@Nullable final Profile profile) {
        // Moves the slot-0 listener off the old profile and onto the new one before the field is
        // replaced, so later property changes of the new profile reach onFieldChange.
        this.updateRegistration(0, profile);
        this.profile = profile;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change made during the pass sets fresh bits
            // and triggers another rebind rather than being wiped.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        final Profile profile = this.profile;
        final Resources resources = this.resources;

        Integer height;
        Ethnicity ethnicity;
        Ethnicity secondEthnicity;
        EducationLevel eduLevel;
        FitnessLevel fitnessLevel;
        String heightText;
        int heightVisibility;
        Frequency smoking = null;
        Frequency drugs;
        Frequency alcohol;
        OffspringStatus offspring;
        PoliticalAlignment politics;
        int politicsVisibility;
        int offspringVisibility;
        int fitnessVisibility;
        boolean noSecondEthnicity;
        int religionVisibility;
        int ethnicityVisibility;
        int smokingVisibility;
        int alcoholVisibility;
        int drugsVisibility;
        int eduVisibility;
        Drawable drawable;
        String subtitleComplement;
        int bioVisibility;
        // 0x3FF covers all ten bits; when none is set, every local is defaulted in the else branch
        // and no view is written.
        if ((mDirtyFlags & 0x3FFL) != 0x0L) {
            // 0x243 is full invalidation, fitness property, resources or profile; for example a
            // resources change alone (0x2) matches, so the fitness text is localized again.
            if ((mDirtyFlags & 0x243L) != 0x0L) {
                if (profile != null) {
                    fitnessLevel = profile.getFitnessLevel();
                }
                else {
                    fitnessLevel = null;
                }
                // 0x241 drops 0x2: a resources change leaves visibility alone, since visibility
                // only tests the value for null.
                if ((mDirtyFlags & 0x241L) != 0x0L) {
                    final boolean b = fitnessLevel == null;
                    if ((mDirtyFlags & 0x241L) != 0x0L) {
                        if (b) {
                            // These high bits go into the local copy only, as the field was
                            // already cleared; they record which branch was taken.
                            mDirtyFlags |= 0x8000L;
                        }
                        else {
                            mDirtyFlags |= 0x4000L;
                        }
                    }
                    if (b) {
                        // 8 is View.GONE and 0 is View.VISIBLE, so a missing value collapses its
                        // label.
                        fitnessVisibility = 8;
                    }
                    else {
                        fitnessVisibility = 0;
                    }
                }
                else {
                    fitnessVisibility = 0;
                }
            }
            else {
                fitnessLevel = null;
                fitnessVisibility = 0;
            }
            // 0x283 is the ethnicity group: full pass, ethnicity property, resources or profile.
            if ((mDirtyFlags & 0x283L) != 0x0L) {
                if (profile != null) {
                    secondEthnicity = profile.getSecondEthnicity();
                    ethnicity = profile.getEthnicity();
                }
                else {
                    secondEthnicity = null;
                    ethnicity = null;
                }
                // Decides later whether the second ethnicity is appended to the label.
                noSecondEthnicity = secondEthnicity == null;
                if ((mDirtyFlags & 0x283L) != 0x0L) {
                    if (noSecondEthnicity) {
                        // Marks the no-second-ethnicity case; its counterpart 0x4000000 is the bit
                        // tested when building the second part.
                        mDirtyFlags |= 0x8000000L;
                    }
                    else {
                        mDirtyFlags |= 0x4000000L;
                    }
                }
                if ((mDirtyFlags & 0x281L) != 0x0L) {
                    final boolean b3 = ethnicity == null;
                    if ((mDirtyFlags & 0x281L) != 0x0L) {
                        if (b3) {
                            mDirtyFlags |= 0x200000L;
                        }
                        else {
                            mDirtyFlags |= 0x100000L;
                        }
                    }
                    if (b3) {
                        ethnicityVisibility = 8;
                    }
                    else {
                        ethnicityVisibility = 0;
                    }
                }
                else {
                    ethnicityVisibility = 0;
                }
            }
            else {
                ethnicity = null;
                secondEthnicity = null;
                ethnicityVisibility = 0;
                noSecondEthnicity = false;
            }
            // Smoking, alcohol and drugs have no property bits of their own in
            // onProfileFieldChanged, so only a full pass, a resources change or a profile-wide
            // change refreshes them.
            if ((mDirtyFlags & 0x203L) != 0x0L) {
                if (profile != null) {
                    // smoking starts as null at its declaration, so it stays null whenever the
                    // profile is null or this group is skipped.
                    smoking = profile.getSmoking();
                    alcohol = profile.getAlcohol();
                    drugs = profile.getDrugs();
                }
                else {
                    drugs = null;
                    alcohol = null;
                }
                if ((mDirtyFlags & 0x201L) != 0x0L) {
                    final boolean b4 = smoking == null;
                    final boolean b5 = alcohol == null;
                    final boolean b6 = drugs == null;
                    if ((mDirtyFlags & 0x201L) != 0x0L) {
                        if (b4) {
                            mDirtyFlags |= 0x20000000L;
                        }
                        else {
                            mDirtyFlags |= 0x10000000L;
                        }
                    }
                    if ((mDirtyFlags & 0x201L) != 0x0L) {
                        if (b5) {
                            mDirtyFlags |= 0x20000L;
                        }
                        else {
                            mDirtyFlags |= 0x10000L;
                        }
                    }
                    if ((mDirtyFlags & 0x201L) != 0x0L) {
                        if (b6) {
                            mDirtyFlags |= 0x800L;
                        }
                        else {
                            mDirtyFlags |= 0x400L;
                        }
                    }
                    if (b4) {
                        smokingVisibility = 8;
                    }
                    else {
                        smokingVisibility = 0;
                    }
                    if (b5) {
                        alcoholVisibility = 8;
                    }
                    else {
                        alcoholVisibility = 0;
                    }
                    if (b6) {
                        drugsVisibility = 8;
                    }
                    else {
                        drugsVisibility = 0;
                    }
                }
                else {
                    smokingVisibility = (drugsVisibility = (alcoholVisibility = 0));
                }
            }
            else {
                drugs = null;
                alcohol = null;
                smokingVisibility = (alcoholVisibility = (drugsVisibility = 0));
            }
            // The subtitle uses 0x201 only, so a resources change neither reloads the icon nor
            // resets the text.
            if ((mDirtyFlags & 0x201L) != 0x0L) {
                Profile.SubtitleSource subtitleSource = null;
                if (profile != null) {
                    subtitleSource = profile.getSubtitleSource();
                    subtitleComplement = profile.getSubtitleComplement();
                }
                else {
                    subtitleComplement = null;
                }
                // b7 picks one of two drawables for the start of bioText; b8 hides bioText when
                // there is no complement text.
                final boolean b7 = subtitleSource == Profile.SubtitleSource.EduSite;
                final boolean b8 = subtitleComplement == null;
                if ((mDirtyFlags & 0x201L) != 0x0L) {
                    if (b7) {
                        mDirtyFlags |= 0x80000000L;
                    }
                    else {
                        mDirtyFlags |= 0x40000000L;
                    }
                }
                if ((mDirtyFlags & 0x201L) != 0x0L) {
                    if (b8) {
                        mDirtyFlags |= 0x200000000L;
                    }
                    else {
                        mDirtyFlags |= 0x100000000L;
                    }
                }
                Drawable subtitleIcon;
                if (b7) {
                    // Loaded through bioText's context so the drawable matches the theme that view
                    // was inflated with.
                    subtitleIcon = AppCompatResources.getDrawable(this.bioText.getContext(), 2131231098);
                }
                else {
                    subtitleIcon = AppCompatResources.getDrawable(this.bioText.getContext(), 2131230947);
                }
                drawable = subtitleIcon;
                if (b8) {
                    bioVisibility = 8;
                }
                else {
                    bioVisibility = 0;
                }
            }
            else {
                drawable = null;
                subtitleComplement = null;
                bioVisibility = 0;
            }
            // 0x205 leaves out resources because formatHeight is given only the height; text and
            // visibility share this one mask.
            if ((mDirtyFlags & 0x205L) != 0x0L) {
                if (profile != null) {
                    height = profile.getHeight();
                }
                else {
                    height = null;
                }
                heightText = GlobalUi.formatHeight(height);
                final boolean b9 = height == null;
                if ((mDirtyFlags & 0x205L) != 0x0L) {
                    if (b9) {
                        mDirtyFlags |= 0x2000000L;
                    }
                    else {
                        mDirtyFlags |= 0x1000000L;
                    }
                }
                if (b9) {
                    heightVisibility = 8;
                }
                else {
                    heightVisibility = 0;
                }
            }
            else {
                heightText = null;
                heightVisibility = 0;
            }
            // 0x223 is the education group; its visibility sub-mask 0x221 again drops the
            // resources bit.
            if ((mDirtyFlags & 0x223L) != 0x0L) {
                if (profile != null) {
                    eduLevel = profile.getEduLevel();
                }
                else {
                    eduLevel = null;
                }
                if ((mDirtyFlags & 0x221L) != 0x0L) {
                    final boolean b10 = eduLevel == null;
                    if ((mDirtyFlags & 0x221L) != 0x0L) {
                        if (b10) {
                            mDirtyFlags |= 0x800000L;
                        }
                        else {
                            mDirtyFlags |= 0x400000L;
                        }
                    }
                    if (b10) {
                        eduVisibility = 8;
                    }
                    else {
                        eduVisibility = 0;
                    }
                }
                else {
                    eduVisibility = 0;
                }
            }
            else {
                eduLevel = null;
                eduVisibility = 0;
            }
            // 0x213 is the offspring group with visibility sub-mask 0x211.
            if ((mDirtyFlags & 0x213L) != 0x0L) {
                if (profile != null) {
                    offspring = profile.getOffspring();
                }
                else {
                    offspring = null;
                }
                if ((mDirtyFlags & 0x211L) != 0x0L) {
                    final boolean b11 = offspring == null;
                    if ((mDirtyFlags & 0x211L) != 0x0L) {
                        if (b11) {
                            mDirtyFlags |= 0x800000000L;
                        }
                        else {
                            mDirtyFlags |= 0x400000000L;
                        }
                    }
                    if (b11) {
                        offspringVisibility = 8;
                    }
                    else {
                        offspringVisibility = 0;
                    }
                }
                else {
                    offspringVisibility = 0;
                }
            }
            else {
                offspring = null;
                offspringVisibility = 0;
            }
            // 0x303 is the politics group with visibility sub-mask 0x301.
            if ((mDirtyFlags & 0x303L) != 0x0L) {
                if (profile != null) {
                    politics = profile.getPolitics();
                }
                else {
                    politics = null;
                }
                if ((mDirtyFlags & 0x301L) != 0x0L) {
                    final boolean b12 = politics == null;
                    if ((mDirtyFlags & 0x301L) != 0x0L) {
                        if (b12) {
                            mDirtyFlags |= 0x80000L;
                        }
                        else {
                            mDirtyFlags |= 0x40000L;
                        }
                    }
                    if (b12) {
                        politicsVisibility = 8;
                    }
                    else {
                        politicsVisibility = 0;
                    }
                }
                else {
                    politicsVisibility = 0;
                }
            }
            else {
                politics = null;
                politicsVisibility = 0;
            }
            if ((mDirtyFlags & 0x209L) != 0x0L) {
                // Religion is only tested for null here; its text comes from describeReligion,
                // which takes the whole profile.
                final boolean b13 = (profile != null ? profile.getReligion() : null) == null;
                if ((mDirtyFlags & 0x209L) != 0x0L) {
                    if (b13) {
                        mDirtyFlags |= 0x2000L;
                    }
                    else {
                        mDirtyFlags |= 0x1000L;
                    }
                }
                if (b13) {
                    religionVisibility = 8;
                }
                else {
                    religionVisibility = 0;
                }
            }
            else {
                religionVisibility = 0;
            }
        }
        else {
            // With no bit set every value is defaulted; the writes below are guarded by the same
            // masks, so none of these defaults reach a view.
            fitnessLevel = null;
            subtitleComplement = null;
            drawable = null;
            secondEthnicity = null;
            ethnicity = null;
            drugs = null;
            alcohol = null;
            eduLevel = null;
            heightText = null;
            offspring = null;
            politics = null;
            noSecondEthnicity = false;
            drugsVisibility = (bioVisibility = (alcoholVisibility = 0));
            ethnicityVisibility = (eduVisibility = (smokingVisibility = 0));
            fitnessVisibility = (heightVisibility = (offspringVisibility = 0));
            politicsVisibility = (religionVisibility = 0);
        }
        String politicsText;
        String fitnessText;
        String drugsText;
        String smokingText;
        String alcoholText;
        String religionText;
        String offspringText;
        String eduLevelText;
        String ethnicityText;
        // 0x3F3 is every bit except 0x4 and 0x8, since the height text was built above and
        // religion has its own step below.
        if ((mDirtyFlags & 0x3F3L) != 0x0L) {
            if ((mDirtyFlags & 0x303L) != 0x0L && politics != null) {
                // Each label is localized with the current resources; a null value skips the call
                // and leaves the text null.
                politicsText = politics.getLabel(resources);
            }
            else {
                politicsText = null;
            }
            if ((mDirtyFlags & 0x243L) != 0x0L && fitnessLevel != null) {
                fitnessText = fitnessLevel.localize(resources);
            }
            else {
                fitnessText = null;
            }
            if ((mDirtyFlags & 0x203L) != 0x0L) {
                if (drugs != null) {
                    drugsText = drugs.localize(resources);
                }
                else {
                    drugsText = null;
                }
                if (smoking != null) {
                    smokingText = smoking.localize(resources);
                }
                else {
                    smokingText = null;
                }
                if (alcohol != null) {
                    alcoholText = alcohol.localize(resources);
                }
                else {
                    alcoholText = null;
                }
                // Religion text is rebuilt with the lifestyle group (0x203). A change of the
                // religion bit 0x8 rebuilds it separately below.
                religionText = GlobalUi.describeReligion(profile, resources);
            }
            else {
                drugsText = null;
                smokingText = null;
                alcoholText = null;
                religionText = null;
            }
            if ((mDirtyFlags & 0x213L) != 0x0L && offspring != null) {
                offspringText = offspring.getLabel(resources);
            }
            else {
                offspringText = null;
            }
            if ((mDirtyFlags & 0x223L) != 0x0L && eduLevel != null) {
                eduLevelText = eduLevel.localize(resources);
            }
            else {
                eduLevelText = null;
            }
            if ((mDirtyFlags & 0x283L) != 0x0L && ethnicity != null) {
                ethnicityText = ethnicity.localize(resources);
            }
            else {
                ethnicityText = null;
            }
        }
        else {
            politicsText = null;
            fitnessText = null;
            drugsText = null;
            smokingText = null;
            alcoholText = null;
            religionText = null;
            offspringText = null;
            eduLevelText = null;
            ethnicityText = null;
        }
        if ((mDirtyFlags & 0x8L) != 0x0L) {
            // For example, a religion-only change gives flags 0x8, which misses 0x3F3, so
            // religionText was null and is filled here before the 0x8 write below.
            religionText = GlobalUi.describeReligion(profile, resources);
        }
        // 0x4000000 is set above when the profile has a second ethnicity
        String secondEthnicityText;
        if ((mDirtyFlags & 0x4000000L) != 0x0L) {
            secondEthnicityText = ", " + (secondEthnicity != null ? secondEthnicity.localize(resources) : null);
        }
        else {
            secondEthnicityText = null;
        }
        String ethnicityLine = null;
        if ((mDirtyFlags & 0x283L) != 0x0L) {
            // For example, ethnicity text "A" with a second ethnicity "B" gives "A, B"; with no
            // second ethnicity the line is just "A".
            ethnicityLine = ethnicityText + (noSecondEthnicity ? "" : secondEthnicityText);
        }
        if ((mDirtyFlags & 0x203L) != 0x0L) {
            // Religion text is written together with the lifestyle labels because it is rebuilt in
            // that group.
            TextViewBindingAdapter.setText(this.alcoholLabel, alcoholText);
            TextViewBindingAdapter.setText(this.drugsLabel, drugsText);
            TextViewBindingAdapter.setText(this.religionLabel, religionText);
            TextViewBindingAdapter.setText(this.smokingLabel, smokingText);
        }
        // Visibility of the lifestyle labels and the subtitle follows 0x201 only, matching where
        // those visibilities were computed.
        if ((mDirtyFlags & 0x201L) != 0x0L) {
            this.alcoholLabel.setVisibility(alcoholVisibility);
            TextViewBindingAdapter.setDrawableStart(this.bioText, drawable);
            TextViewBindingAdapter.setText(this.bioText, subtitleComplement);
            this.bioText.setVisibility(bioVisibility);
            this.drugsLabel.setVisibility(drugsVisibility);
            this.smokingLabel.setVisibility(smokingVisibility);
        }
        if ((mDirtyFlags & 0x243L) != 0x0L) {
            TextViewBindingAdapter.setText(this.fitnessLabel, fitnessText);
        }
        if ((mDirtyFlags & 0x241L) != 0x0L) {
            this.fitnessLabel.setVisibility(fitnessVisibility);
        }
        if ((mDirtyFlags & 0x213L) != 0x0L) {
            TextViewBindingAdapter.setText(this.offspringLabel, offspringText);
        }
        if ((mDirtyFlags & 0x211L) != 0x0L) {
            this.offspringLabel.setVisibility(offspringVisibility);
        }
        if ((mDirtyFlags & 0x303L) != 0x0L) {
            TextViewBindingAdapter.setText(this.politicsLabel, politicsText);
        }
        if ((mDirtyFlags & 0x301L) != 0x0L) {
            this.politicsLabel.setVisibility(politicsVisibility);
        }
        if ((mDirtyFlags & 0x205L) != 0x0L) {
            // Text and visibility are written under the same mask because both come from the
            // single 0x205 block.
            TextViewBindingAdapter.setText(this.heightLabel, heightText);
            this.heightLabel.setVisibility(heightVisibility);
        }
        if ((mDirtyFlags & 0x223L) != 0x0L) {
            TextViewBindingAdapter.setText(this.eduLevelLabel, eduLevelText);
        }
        if ((mDirtyFlags & 0x221L) != 0x0L) {
            this.eduLevelLabel.setVisibility(eduVisibility);
        }
        if ((mDirtyFlags & 0x283L) != 0x0L) {
            TextViewBindingAdapter.setText(this.ethnicityLabel, ethnicityLine);
        }
        if ((mDirtyFlags & 0x281L) != 0x0L) {
            this.ethnicityLabel.setVisibility(ethnicityVisibility);
        }
        if ((mDirtyFlags & 0x8L) != 0x0L) {
            // Covers religion-only changes, which the 0x203 write above does not reach.
            TextViewBindingAdapter.setText(this.religionLabel, religionText);
        }
        if ((mDirtyFlags & 0x209L) != 0x0L) {
            // 0x209 excludes resources, since the visibility only depends on whether the religion
            // is null.
            this.religionLabel.setVisibility(religionVisibility);
        }
    }

    /**
     * Resources is not an observable, so no registration is made; bit 0x2 refreshes the localized
     * texts but no visibility.
     */
    public void setResources(@Nullable final Resources resources) {
        this.resources = resources;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(96);
        super.requestRebind();
    }
}
