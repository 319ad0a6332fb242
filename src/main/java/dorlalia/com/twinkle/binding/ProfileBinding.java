/*
 * Abstract binding base for a profile screen. It holds final references to the layout's views,
 * including text views for name and age, location, last activity, message counts, intent,
 * sexuality and shout, an emoji-capable bio, a header, a collapsing toolbar, a tag flow layout, a
 * photo list and two view-stub proxies. It also declares profile, resources and fragment variables
 * whose setters a concrete subclass implements. The static inflate methods inflate one fixed
 * layout and cast the result to this type.
 */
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

public abstract class ProfileBinding extends ViewDataBinding {
    @NonNull
    public final TextView lastActiveView;
    @NonNull
    public final TextView locationText;
    @NonNull
    public final ViewStubProxy interestsStub;
    @NonNull
    public final TextView shoutView;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final TextView sexualityView;
    @NonNull
    public final TextView inMessageCountView;
    @NonNull
    public final TextView nameAgeView;
    @NonNull
    public final TextView intentView;
    /**
     * Like interestsStub, the photo section is reached through a proxy until it is inflated.
     */
    @NonNull
    public final ViewStubProxy photoStub;
    @NonNull
    public final EmojiTextView bioText;
    @NonNull
    public final TextView shoutLabel;
    @NonNull
    public final TextView tagsLabel;
    @NonNull
    public final Space spacer;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final RecyclerView photoContainer;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final FlowLayout tags;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView outMessageCountView;
    @Nullable
    protected Profile profile;
    /**
     * Resources are held as a bound variable, so the subclass formats text with whatever set the
     * caller supplies.
     */
    @Nullable
    protected Resources resources;
    @Nullable
    protected ProfileFragment fragment;

    protected ProfileBinding(Object bindingComponent, View root, int localFieldCount, TextView lastActiveView, EmojiTextView bioText, CollapsingToolbarLayout collapsingToolbar, ConstraintLayout headerLayout, TextView locationText, Guideline guideline, ViewStubProxy interestsStub, TextView shoutView, TextView sexualityView, FlowLayout tags, TextView tagsLabel, TextView outMessageCountView, ViewStubProxy photoStub, TextView inMessageCountView, TextView subtitleView, RecyclerView photoContainer, TextView shoutLabel, TextView nameAgeView, Space spacer, TextView intentView) {
        // The constructor stores every passed view exactly once, in no particular order; the field
        // order does not matter.
        super(bindingComponent, root, localFieldCount);
        this.lastActiveView = lastActiveView;
        this.locationText = locationText;
        this.interestsStub = interestsStub;
        this.shoutView = shoutView;
        this.headerLayout = headerLayout;
        this.sexualityView = sexualityView;
        this.guideline = guideline;
        this.photoStub = photoStub;
        this.tagsLabel = tagsLabel;
        this.photoContainer = photoContainer;
        this.tags = tags;
        this.outMessageCountView = outMessageCountView;
        this.inMessageCountView = inMessageCountView;
        this.subtitleView = subtitleView;
        this.bioText = bioText;
        this.shoutLabel = shoutLabel;
        this.nameAgeView = nameAgeView;
        this.intentView = intentView;
        this.collapsingToolbar = collapsingToolbar;
        this.spacer = spacer;
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ProfileBinding)inflateInternal(inflater, 2131558522, root, attachToRoot, component);
    }

    @Nullable
    public Profile getProfile() {
        return this.profile;
    }

    /**
     * Implemented by the concrete subclass, which also decides whether setting these variables
     * schedules a rebind.
     */
    public abstract void setFragment(@Nullable ProfileFragment fragment);

    public abstract void setProfile(@Nullable Profile profile);

    public abstract void setResources(@Nullable Resources resources);
}
