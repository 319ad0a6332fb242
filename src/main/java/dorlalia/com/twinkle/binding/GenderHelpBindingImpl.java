/*
 * Binds a gender help screen to a view model through data binding. The view model is observed in
 * slot 1 and the profile it returns in slot 0. Their callbacks and setViewModel set bits in
 * mDirtyFlags and request a rebind. executeBindings then splits the work by mask: the profile
 * drives the button states, the matching-genders text and icon, and two HTML texts; the friends
 * flag picks which of two layouts is shown; and the help text is filled only on a full bind.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.model.Sexuality;
import dorlalia.com.twinkle.model.UserProfile;
import dorlalia.com.twinkle.util.ViewBindingAdapters;
import dorlalia.com.twinkle.html.HtmlUtils;
import dorlalia.com.twinkle.viewmodel.GenderHelpViewModel;

public class GenderHelpBindingImpl extends GenderHelpBinding {

    /**
     * With both tables null, mapBindings collects only the views tagged for binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ScrollView scrollRoot;
    @NonNull
    private final LinearLayout genderLayout;
    @NonNull
    private final TextView sexualityText;
    @NonNull
    private final MaterialButton genderButton;
    @NonNull
    private final TextView sexualityLabel;
    @NonNull
    private final MaterialButton sexualityButton;
    @NonNull
    private final LinearLayout sexualityLayout;
    @NonNull
    private final MaterialButton matchButton;
    @NonNull
    private final TextView matchingGendersText;

    public GenderHelpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the ten bound views; index 1 is the help text that the base class
        // keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

                                            private GenderHelpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
                                                // Local field count 2: slot 0 is the profile and
                                                // slot 1 is the view model.
                                                super(bindingComponent, root, 2
                                                    , (TextView) bindings[1]
                                                );
                                                    this.helpText.setTag(null);
                                                        this.scrollRoot = (ScrollView) bindings[0];
                                                            this.scrollRoot.setTag(null);
                                                                this.matchingGendersText = (TextView) bindings[2];
                                                                    this.matchingGendersText.setTag(null);
                                                                        this.genderLayout = (LinearLayout) bindings[3];
                                                                            this.genderLayout.setTag(null);
                                                                                this.sexualityText = (TextView) bindings[4];
                                                                                    this.sexualityText.setTag(null);
                                                                                        this.genderButton = (MaterialButton) bindings[5];
                                                                                            this.genderButton.setTag(null);
                                                                                                this.sexualityLabel = (TextView) bindings[6];
                                                                                                    this.sexualityLabel.setTag(null);
                                                                                                        this.sexualityButton = (MaterialButton) bindings[7];
                                                                                                            this.sexualityButton.setTag(null);
                                                                                                                this.sexualityLayout = (LinearLayout) bindings[8];
                                                                                                                    this.sexualityLayout.setTag(null);
                                                                                                                        this.matchButton = (MaterialButton) bindings[9];
                                                                                                                            this.matchButton.setTag(null);
                                                                                                                                setRootTag(root);
                                                                                                                                invalidateAll();
                                                                                                                                }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings are 0x1 for the profile, 0x2 for the view model set or changed as a
                // whole, 0x4 for view model property 47 and 0x8 for a full rebind. 0x8 falls in
                // both mask 0xb and mask 0xe, and it alone gates the help text.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds whatever object executeBindings last passed to
                // updateRegistration(0, ...), which is the view model's profile.
                return onProfileChanged((UserProfile) object, fieldId);
            case 1 :
                return onViewModelChanged((GenderHelpViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onProfileChanged(UserProfile Profile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
            }
        return false;
    }

    private boolean onViewModelChanged(GenderHelpViewModel ViewModel, int fieldId) {
        // Property 111 sets 0x1 and 0x4, so it refreshes both the profile views (mask 0xb) and the
        // layout visibility (mask 0xe). Property 47 sets only 0x4. Example: after a property 47
        // change, 0x4 & 0xb is 0 and 0x4 & 0xe is 0x4, so only the two layouts' visibility is
        // redone.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
            }
        else if (fieldId == 111) {
            synchronized(this) {
                mDirtyFlags |= 0x5L;
            }
            return true;
            }
        else if (fieldId == 47) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
            }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returning false for any id other than 112 tells the caller that this binding has no such
        // variable.
        if (112 == variableId) {
            setViewModel((GenderHelpViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

        @Override
        public void setViewModel(@Nullable GenderHelpViewModel ViewModel) {
            // Slot 1 now observes this view model instead of the previous one.
            updateRegistration(1, ViewModel);
            this.viewModel = ViewModel;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(112);
            super.requestRebind();
        }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps bits that other threads set during the
            // bind for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GenderHelpViewModel viewModel = this.viewModel;
        java.lang.CharSequence sexualityTextTextHtmlGenderHelpProfileMatchPromptWithSexualityGender = null;
        java.lang.CharSequence sexualityLabelTextHtmlGenderHelpMatchModeLabelWithSexuality = null;
        java.lang.String viewModelProfileMatchingGendersString = null;

        Profile profile = null;
        int viewModelProfileMatchingGendersImage = 0;
        int viewModelFriendsGenderLayoutVisibility = 0;
        int viewModelFriendsSexualityLayoutVisibility = 0;
        boolean viewModelProfileGenderButtonEnabledSexualityButtonEnabledMatchButtonEnabled = false;
        Resources resources = null;

        // Resources are only needed by the profile block, which runs under the same mask 0xb.
        if ((dirtyFlags & 0xbL) != 0) {

            if ((dirtyFlags & 0xbL) != 0) {
                resources = getRoot().getContext().getResources();
            }
        }
        // 0xf is the union of masks 0xb and 0xe, so this block is skipped only when no bit is set.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xeL) != 0) {


                // read viewModel.friends
                boolean viewModelFriends = false;
                // A null view model counts as not friends, so the gender layout is shown and the
                // sexuality layout is hidden.
                if (viewModel != null) {
                    viewModelFriends = viewModel.isFriends();
                }
            if((dirtyFlags & 0xeL) != 0) {
                // Example: when friends is true, genderLayout becomes GONE and sexualityLayout
                // VISIBLE; when it is false, the reverse holds, so exactly one of the two layouts
                // shows.
                if(viewModelFriends) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read viewModel.friends ? View.GONE : View.VISIBLE
                viewModelFriendsGenderLayoutVisibility = ((viewModelFriends) ? (View.GONE) : (View.VISIBLE));
                // read viewModel.friends ? View.VISIBLE : View.GONE
                viewModelFriendsSexualityLayoutVisibility = ((viewModelFriends) ? (View.VISIBLE) : (View.GONE));
            }
        if ((dirtyFlags & 0xbL) != 0) {


                // read viewModel.profile
                if (viewModel != null) {
                    profile = viewModel.getProfile();
                }
                // Registering slot 0 on every pass moves the observer to the profile the view
                // model holds now. Changes to that profile then set 0x1 through onProfileChanged.
                updateRegistration(0, profile);

                // read viewModel.profile != null
                viewModelProfileGenderButtonEnabledSexualityButtonEnabledMatchButtonEnabled = (profile) != (null);

                Profile.Gender gender = null;
                Sexuality sexuality = null;
                // Without a profile, the matching-genders string stays null and the icon resource
                // stays 0.
                if (profile != null) {
                    viewModelProfileMatchingGendersString = profile.matchingGendersString(resources);
                    viewModelProfileMatchingGendersImage = profile.getMatchingGendersImage();
                    gender = profile.getGender();
                    sexuality = profile.getSexuality();
                }
                    java.lang.String genderDisplayStringWithTransResourcesTrue = null;
                    java.lang.String sexualityDisplayString = null;
                    if (gender != null) {
                        genderDisplayStringWithTransResourcesTrue = gender.displayString(resources,true);
                    }
                    if (sexuality != null) {
                        sexualityDisplayString = sexuality.localize(resources);
                    }


                    // Both HTML texts are formatted even with no profile; in that case a null
                    // argument takes the place of the gender or sexuality string.
                    sexualityTextTextHtmlGenderHelpProfileMatchPromptWithSexualityGender = HtmlUtils.formatResourceHtml(getRoot().getContext(), 2131887004
                        , genderDisplayStringWithTransResourcesTrue);
                    sexualityLabelTextHtmlGenderHelpMatchModeLabelWithSexuality = HtmlUtils.formatResourceHtml(getRoot().getContext(), 2131887007
                        , sexualityDisplayString);
        }
        }
        if ((dirtyFlags & 0x8L) != 0) {


                // Its only input is a fixed resource with an empty argument, so it is filled only
                // on a full bind.
                TextViewBindingAdapter.setText(this.helpText, HtmlUtils.formatResourceHtml(getRoot().getContext(), 2131886530
                    , ""));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.genderButton.setEnabled(viewModelProfileGenderButtonEnabledSexualityButtonEnabledMatchButtonEnabled);
            this.matchButton.setEnabled(viewModelProfileGenderButtonEnabledSexualityButtonEnabledMatchButtonEnabled);
            this.sexualityButton.setEnabled(viewModelProfileGenderButtonEnabledSexualityButtonEnabledMatchButtonEnabled);
            ViewBindingAdapters.setDrawableResource(this.matchingGendersText, viewModelProfileMatchingGendersImage);
            TextViewBindingAdapter.setText(this.matchingGendersText, viewModelProfileMatchingGendersString);
            TextViewBindingAdapter.setText(this.sexualityLabel, sexualityLabelTextHtmlGenderHelpMatchModeLabelWithSexuality);
            TextViewBindingAdapter.setText(this.sexualityText, sexualityTextTextHtmlGenderHelpProfileMatchPromptWithSexualityGender);
        }
        // Visibility is applied only when the view model, its property 47 or 111, or a full rebind
        // is flagged.
        if ((dirtyFlags & 0xeL) != 0) {

            this.genderLayout.setVisibility(viewModelFriendsGenderLayoutVisibility);
            this.sexualityLayout.setVisibility(viewModelFriendsSexualityLayoutVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
