/*
 * Binds a profile detail layout: a Profile drives the name, age, verification badge, bio, shout,
 * last-active line, message counts and interests visibility. A ProfileFragment receives upsell
 * button clicks, and a Resources object localises the intent and sexuality strings. Setters and
 * observed profile changes set bits in mDirtyFlags and request a rebind; executeBindings snapshots
 * the bits, recomputes only the values whose bits are set and writes them to the views. The photo
 * stub receives the profile and resources once inflated, and each stub binding that exists is
 * executed at the end of the pass.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.ProfileFragment;
import dorlalia.com.twinkle.model.Intent;
import dorlalia.com.twinkle.model.PhotoVerification;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.util.ViewBindingAdapters;
import dorlalia.com.twinkle.widget.FlowLayout;

public class ProfileDetailBinding2 extends ProfileBinding  {

    /**
     * There are no included layouts; sViewsWithIds lists the id-only views, including both
     * ViewStubs, at binding slots 14 to 22.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created lazily on the first pass that has a fragment, then reused with its fragment updated
     * on later passes.
     */
    private ProfileClickHandler clickHandler;
    /**
     * Pending-change bits: 0x1 is the profile replaced or changed as a whole, 0x2 the fragment,
     * 0x4 the resources, and 0x8/0x10/0x20 the profile properties with ids 16, 41 and 74. 0x40 is
     * a full refresh; higher bits are set only inside executeBindings.
     */
    private long mDirtyFlags;
    private final CoordinatorLayout mboundView0;
    private final AppCompatImageView mboundView2;
    private final Button mboundView8;

    public ProfileDetailBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 23 slots; the constructor casts each slot to the view type the base
        // class expects and wraps the two ViewStubs in ViewStubProxy.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ProfileDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[5]
                , (EmojiTextView) bindings[13]
                , (CollapsingToolbarLayout) bindings[17]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[20]
                , (Guideline) bindings[19]
                , new ViewStubProxy((ViewStub) bindings[22])
                , (TextView) bindings[11]
                , (TextView) bindings[9]
                , (FlowLayout) bindings[16]
                , (TextView) bindings[15]
                , (TextView) bindings[7]
                , new ViewStubProxy((ViewStub) bindings[14])
                , (TextView) bindings[3]
                , (TextView) bindings[12]
                , (RecyclerView) bindings[18]
                , (TextView) bindings[10]
                , (TextView) bindings[6]
                , (Space) bindings[21]
                , (TextView) bindings[4]
        );
        // -1 keeps every bit set during construction; invalidateAll at the end resets the flags to
        // the full-refresh bit 0x40.
        this.mDirtyFlags = -1L;
        this.shoutLabel.setTag(null);
        this.bioText.setTag(null);
        this.headerLayout.setTag(null);
        // Linking each stub proxy to this binding attaches the binding created when the stub
        // inflates to this parent binding.
        this.interestsStub.setContainingBinding(this);
        this.inMessageCountView.setTag(null);
        this.intentView.setTag(null);
        this.tags.setTag(null);
        this.tagsLabel.setTag(null);
        this.lastActiveView.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView8 = (Button) bindings[8];
        this.mboundView8.setTag(null);
        this.photoStub.setContainingBinding(this);
        this.nameAgeView.setTag(null);
        this.outMessageCountView.setTag(null);
        this.sexualityView.setTag(null);
        this.shoutView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
    public boolean setVariable(int variableId, Object variable) {
        // Accepts variable ids 89 (profile), 36 (fragment) and 96 (resources); other ids return
        // false. The same ids 89 and 96 are forwarded to the photo stub binding in
        // executeBindings.
        if (89 == variableId) {
            setProfile((Profile) variable);
        }
        else if (36 == variableId) {
            setFragment((ProfileFragment) variable);
        }
        else {
            if (96 != variableId) {
                return false;
            }
            setResources((Resources) variable);
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfile((Profile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfile(Profile Profile, int fieldId) {
        // Each profile property id maps to its own bit, so only the dependent views rebind. 0
        // (whole object) maps to 0x1, 16 to 0x8 for name and age, 41 to 0x10 for the incoming
        // count and 74 to 0x20 for the outgoing count. Other ids return false and trigger nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setProfile(Profile Profile) {
        // Registering as local field 0 routes the profile's property notifications to
        // onFieldChange.
        updateRegistration(0, Profile);
        this.profile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Override
    public void setFragment(ProfileFragment ProfileFragment) {
        this.fragment = ProfileFragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setResources(Resources Resources) {
        this.resources = Resources;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshotting and zeroing under the lock lets changes that arrive mid-pass set fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are copied to locals once, so the whole pass works on one consistent set
        // even if a setter runs meanwhile.
        Profile profile = this.profile;
        ProfileFragment fragment = this.fragment;
        Resources resources = this.resources;
        int inMessageVisibility;
        String lastActiveString;
        String shoutLabelText;
        int likesUserVisibility;
        Intent intent;
        int outMessageVisibility;
        String outMessageCount;
        String inMessageCount;
        String subtitle;
        boolean lastActiveLocked;
        String shout;
        String bio;
        int interestsVisibility;
        int shoutVisibility;
        String nameAndAge;
        int lastActiveColor;
        float headerPadding;
        Drawable verifiedBadge;
        // 0x7f covers every input bit; when none is set, all derived values keep the defaults from
        // the else branch and every masked view update below is skipped.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Most views depend only on the profile object or a full refresh (0x41), not on the
            // individual property bits.
            long profileFlags = dirtyFlags & 0x41L;
            if (profileFlags != 0) {
                PhotoVerification photoVerification;
                String firstName;
                boolean likesUser;
                short displayContext;
                boolean hasInterests;
                // A null profile yields null strings, no shout, no interests and no like, so those
                // views are cleared or hidden.
                if (profile != null) {
                    lastActiveString = profile.lastActiveString(getRoot().getContext());
                    shout = profile.getShout();
                    photoVerification = profile.getPhotoVerification();
                    subtitle = profile.getSubtitle();
                    firstName = profile.getFirstName();
                    likesUser = profile.getLikesUser();
                    displayContext = profile.displayContext;
                    hasInterests = profile.hasInterests();
                    bio = profile.getBio();
                }
                else {
                    lastActiveString = null;
                    shout = null;
                    photoVerification = null;
                    subtitle = null;
                    firstName = null;
                    bio = null;
                    displayContext = 0;
                    hasInterests = false;
                    likesUser = false;
                }
                if (profileFlags != 0) {
                    dirtyFlags |= likesUser ? 0x1000L : 0x800L;
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    dirtyFlags |= hasInterests ? 0x40000L : 0x20000L;
                }
                boolean hasShout = shout != null;
                // The label is formatted from the first name even when there is no shout;
                // shoutVisibility then hides it together with the shout.
                shoutLabelText = shoutLabel.getResources().getString(2131886778, firstName);
                likesUserVisibility = likesUser ? View.VISIBLE : View.GONE;
                // The self display context selects the other header padding dimension and is the only
                // value that changes it.
                boolean displayContextSelf = displayContext == Profile.DisplayContextSelf;
                interestsVisibility = hasInterests ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x41L) != 0) {
                    dirtyFlags |= hasShout ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    dirtyFlags |= displayContextSelf ? 0x400000L : 0x200000L;
                }
                boolean verified;
                if (photoVerification != null) {
                    verified = photoVerification.isVerified();
                }
                else {
                    verified = false;
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    dirtyFlags |= verified ? 0x100L : 0x80L;
                }
                shoutVisibility = hasShout ? View.VISIBLE : View.GONE;
                if (displayContextSelf) {
                    // One of two dimension resources is chosen by displayContextSelf and later
                    // applied as padding on every side of headerLayout.
                    headerPadding = headerLayout.getResources().getDimension(2131165768);
                }
                else {
                    headerPadding = headerLayout.getResources().getDimension(2131165767);
                }
                // A null drawable removes any end drawable, so an unverified profile, or one with
                // no verification, shows no badge.
                if (verified) {
                    verifiedBadge = AppCompatResources.getDrawable(nameAgeView.getContext(), 2131231110);
                }
                else {
                    verifiedBadge = null;
                }
            }
            else {
                lastActiveString = null;
                shout = null;
                verifiedBadge = null;
                shoutLabelText = null;
                subtitle = null;
                bio = null;
                headerPadding = 0.0F;
                interestsVisibility = 0;
                likesUserVisibility = 0;
                shoutVisibility = 0;
            }
            // The incoming count rebinds on the profile, property 41 or a full refresh (0x51).
            long inMessageFlags = dirtyFlags & 0x51L;
            if (inMessageFlags != 0) {
                Integer inMessageActivity;
                if (profile != null) {
                    inMessageActivity = profile.getInMessageActivity();
                }
                else {
                    inMessageActivity = null;
                }
                boolean inMessageActivityIsNull = inMessageActivity == null;
                // safeUnbox turns null into 0, so a profile with no incoming activity still gets
                // the text "0" but the view is GONE. A value of 5 gives "5" and VISIBLE.
                int inMessageActivityValue = ViewDataBinding.safeUnbox(inMessageActivity);
                if (inMessageFlags != 0) {
                    dirtyFlags |= inMessageActivityIsNull ? 0x400L : 0x200L;
                }
                inMessageVisibility = inMessageActivityIsNull ? View.GONE : View.VISIBLE;
                inMessageCount = Integer.toString(inMessageActivityValue);
            }
            else {
                inMessageCount = null;
                inMessageVisibility = 0;
            }
            // Name and age rebind on the profile, property 16 or a full refresh (0x49). A null
            // profile still formats, using displayNameOf(null) and age 0.
            if ((dirtyFlags & 0x49L) != 0) {
                String displayName = GlobalUi.displayNameOf(profile);
                short displayAge = profile != null ? profile.getDisplayAge() : (short) 0;
                nameAndAge = nameAgeView.getResources().getString(2131886776, displayName, displayAge);
            }
            else {
                nameAndAge = null;
            }
            // The intent follows the profile, the resources or a full refresh (0x45), because its
            // text is localised with the resources.
            if ((dirtyFlags & 0x45L) != 0 && profile != null) {
                intent = profile.getIntent();
            }
            else {
                intent = null;
            }
            // lastActiveLocked is needed by the click binding (0x43, which includes the fragment
            // bit), while the text colour is recomputed only for the profile or full-refresh bit.
            // A locked value picks one colour resource; otherwise the platform secondary text
            // colour is used.
            if ((dirtyFlags & 0x43L) != 0) {
                if (profile != null) {
                    lastActiveLocked = profile.getLastActiveLocked();
                }
                else {
                    lastActiveLocked = false;
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    dirtyFlags |= lastActiveLocked ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    lastActiveColor = ViewDataBinding.getColorFromResource(lastActiveView,
                            lastActiveLocked ? 2131099937 : android.R.color.secondary_text_light);
                }
                else {
                    lastActiveColor = 0;
                }
            }
            else {
                lastActiveColor = 0;
                lastActiveLocked = false;
            }
            long outMessageFlags = dirtyFlags & 0x61L;
            if (outMessageFlags != 0) {
                Integer outMessageActivity;
                if (profile != null) {
                    outMessageActivity = profile.getOutMessageActivity();
                }
                else {
                    outMessageActivity = null;
                }
                boolean outMessageActivityIsNull = outMessageActivity == null;
                int outMessageActivityValue = ViewDataBinding.safeUnbox(outMessageActivity);
                if (outMessageFlags != 0) {
                    dirtyFlags |= outMessageActivityIsNull ? 0x100000L : 0x80000L;
                }
                outMessageVisibility = outMessageActivityIsNull ? View.GONE : View.VISIBLE;
                outMessageCount = Integer.toString(outMessageActivityValue);
            }
            else {
                outMessageCount = null;
                outMessageVisibility = 0;
            }
        }
        else {
            intent = null;
            lastActiveString = null;
            bio = null;
            verifiedBadge = null;
            shoutLabelText = null;
            nameAndAge = null;
            shout = null;
            outMessageCount = null;
            inMessageCount = null;
            subtitle = null;
            lastActiveColor = 0;
            headerPadding = 0.0F;
            shoutVisibility = 0;
            likesUserVisibility = 0;
            interestsVisibility = 0;
            lastActiveLocked = false;
            outMessageVisibility = 0;
            inMessageVisibility = 0;
        }
        // The upsell listener is rebuilt when the fragment, the profile or a full refresh changes;
        // without a fragment the listener is null.
        long clickFlags = dirtyFlags & 0x43L;
        ProfileClickHandler upsellClickHandler;
        if (clickFlags != 0 && fragment != null) {
            ProfileClickHandler handler = this.clickHandler;
            if (handler == null) {
                handler = new ProfileClickHandler();
                this.clickHandler = handler;
            }
            // setFragment returns the handler itself for a non-null fragment, so one handler
            // object is shared across passes.
            upsellClickHandler = handler.setFragment(fragment);
        }
        else {
            upsellClickHandler = null;
        }
        long intentFlags = dirtyFlags & 0x45L;
        String intentString;
        String sexualityString;
        // Both strings are re-localised whenever the resources change. For example, setResources
        // alone gives bit 0x4, which refreshes these two views and the photo stub's resources but
        // not the shout, bio or counts.
        if (intentFlags != 0) {
            sexualityString = profile != null ? profile.sexualityString(resources) : null;
            intentString = intent != null ? intent.localize(resources) : null;
        }
        else {
            intentString = null;
            sexualityString = null;
        }
        if ((dirtyFlags & 0x41L) != 0) {
            TextViewBindingAdapter.setText(this.shoutLabel, shoutLabelText);
            this.shoutLabel.setVisibility(shoutVisibility);
            TextViewBindingAdapter.setText(this.bioText, bio);
            ViewBindingAdapter.setPadding(this.headerLayout, headerPadding);
            this.tags.setVisibility(interestsVisibility);
            this.tagsLabel.setVisibility(interestsVisibility);
            TextViewBindingAdapter.setText(this.lastActiveView, lastActiveString);
            this.lastActiveView.setTextColor(lastActiveColor);
            this.mboundView2.setVisibility(likesUserVisibility);
            // Before the stub is inflated it has no binding, so the profile is pushed only to an
            // inflated stub.
            if (this.photoStub.isInflated()) {
                this.photoStub.getBinding().setVariable(89, profile);
            }
            TextViewBindingAdapter.setDrawableEnd(this.nameAgeView, verifiedBadge);
            TextViewBindingAdapter.setText(this.shoutView, shout);
            this.shoutView.setVisibility(shoutVisibility);
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.inMessageCountView, inMessageCount);
            this.inMessageCountView.setVisibility(inMessageVisibility);
        }
        if (intentFlags != 0) {
            TextViewBindingAdapter.setText(this.intentView, intentString);
            TextViewBindingAdapter.setText(this.sexualityView, sexualityString);
        }
        // The last-active icon's drawable and tint are fixed resources, so they are applied only
        // on a full refresh.
        if ((dirtyFlags & 0x40L) != 0) {
            TextView view = this.lastActiveView;
            ViewBindingAdapters.setDrawableTintColor(view, AppCompatResources.getDrawable(view.getContext(), 2131231016),
                    ViewDataBinding.getColorFromResource(this.lastActiveView, 2131099922));
        }
        if (clickFlags != 0) {
            // the button is only clickable while the last-active time is locked
            ViewBindingAdapter.setClickListener(this.mboundView8, upsellClickHandler, lastActiveLocked);
        }
        // Resources go to an inflated photo stub when they change or on a full refresh.
        if ((dirtyFlags & 0x44L) != 0 && this.photoStub.isInflated()) {
            this.photoStub.getBinding().setVariable(96, resources);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.nameAgeView, nameAndAge);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.outMessageCountView, outMessageCount);
            this.outMessageCountView.setVisibility(outMessageVisibility);
        }
        // Executing the child stub bindings in this pass lets their pending changes, such as the
        // variables set above, apply together with this layout.
        if (this.interestsStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.interestsStub.getBinding());
        }
        if (this.photoStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.photoStub.getBinding());
        }
    }

    /**
     * Click listener that forwards clicks to the fragment's onUpsellClicked; it holds one fragment
     * reference, which is replaced on each rebind.
     */
    public static class ProfileClickHandler implements View.OnClickListener {
        private ProfileFragment fragment;

        public ProfileClickHandler setFragment(ProfileFragment value) {
            this.fragment = value;
            // Returning null for a null fragment leaves the button without a listener, rather than
            // one that would call a null fragment.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.fragment.onUpsellClicked(arg0);
        }
    }

    static {
        // The id-only views sit at slots 14 to 22, including the two ViewStubs at 14 and 22 that
        // the constructor wraps.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362272, 14);
        sViewsWithIds.put(2131361955, 17);
        sViewsWithIds.put(2131362372, 18);
        sViewsWithIds.put(2131362123, 19);
        sViewsWithIds.put(2131362020, 20);
        sViewsWithIds.put(2131362497, 21);
        sViewsWithIds.put(2131362145, 22);
    }
}
