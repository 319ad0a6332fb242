package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import dorlalia.com.twinkle.ProfileFragment;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.widget.FlowLayout;

/**
 * Abstract binding for the profile layout. Subclasses bind the profile, resources and fragment
 * variables to these views. Every view field is final and set once in the constructor.
 */
public abstract class ProfileBinding extends ViewDataBinding {
    @NonNull
    public final TextView ageText;
    @NonNull
    public final TextView heightText;
    @NonNull
    public final ViewStubProxy heightStub;
    @NonNull
    public final TextView locationText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView weightText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView aboutText;
    @NonNull
    public final ViewStubProxy ethnicityStub;
    @NonNull
    public final EmojiTextView nameText;
    @NonNull
    public final TextView photosText;
    @NonNull
    public final TextView occupationText;
    @NonNull
    public final Space spacer;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final FlowLayout interestsLayout;
    @NonNull
    public final TextView ethnicityText;
    @NonNull
    public final TextView religionText;
    @Nullable
    protected Profile profile;
    @Nullable
    protected Resources resources;
    @Nullable
    protected ProfileFragment fragment;

    /**
     * The view arguments come in a different order than the fields are assigned. Callers must pass
     * them by this parameter order, not by field order.
     */
    protected ProfileBinding(Object bindingComponent, View root, int localFieldCount, TextView ageText, EmojiTextView nameText, CollapsingToolbarLayout collapsingToolbar, ConstraintLayout contentLayout, TextView heightText, Guideline guideline, ViewStubProxy heightStub, TextView locationText, TextView titleText, FlowLayout interestsLayout, TextView occupationText, TextView religionText, ViewStubProxy ethnicityStub, TextView weightText, TextView ethnicityText, RecyclerView recyclerView, TextView photosText, TextView footerText, Space spacer, TextView aboutText) {
        super(bindingComponent, root, localFieldCount);
        this.ageText = ageText;
        this.heightText = heightText;
        this.heightStub = heightStub;
        this.locationText = locationText;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.guideline = guideline;
        this.ethnicityStub = ethnicityStub;
        this.occupationText = occupationText;
        this.recyclerView = recyclerView;
        this.interestsLayout = interestsLayout;
        this.religionText = religionText;
        this.weightText = weightText;
        this.ethnicityText = ethnicityText;
        this.nameText = nameText;
        this.photosText = photosText;
        this.footerText = footerText;
        this.aboutText = aboutText;
        this.collapsingToolbar = collapsingToolbar;
        this.spacer = spacer;
    }

    /**
     * Inflates with the process-wide default binding component.
     */
    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same layout id as the three-argument overload. A null component falls through to
     * inflateInternal unchanged.
     */
    @Deprecated
    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ProfileBinding)inflateInternal(inflater, 2131558522, root, attachToRoot, component);
    }

    /**
     * Returns whatever setProfile stored last, so it is null until a profile has been set.
     */
    @Nullable
    public Profile getProfile() {
        return this.profile;
    }

    /**
     * Subclasses store the value and schedule a rebind. Null is allowed and clears the variable.
     */
    public abstract void setFragment(@Nullable ProfileFragment fragment);

    public abstract void setProfile(@Nullable Profile profile);

    public abstract void setResources(@Nullable Resources resources);
}
