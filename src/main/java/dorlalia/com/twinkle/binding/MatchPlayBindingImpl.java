/*
 * Drives the match-play screen. It maps twenty views and keeps an observed Account (the
 * presenter), a MatchPlayModel, the activity and a loading flag, which it turns into visibility,
 * text, images and a meter fill. Setters and Account property changes set bits in dirtyFlags and
 * request a rebind. executeBindings takes a snapshot of the bits, clears them, computes only the
 * values whose bits are set and writes to the views under the same masks. Six IndexedClickListener
 * objects all report to onIndexedClick, which forwards each index to an activity method, and
 * inflated view stubs are rebound at the end of every pass.
 */
package dorlalia.com.twinkle.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.Account;
import dorlalia.com.twinkle.AccountStatus;
import dorlalia.com.twinkle.Config;
import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.MatchPlayActivity;
import dorlalia.com.twinkle.api.MatchPlaySubmitModel;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.MatchPlayModel;
import dorlalia.com.twinkle.util.ViewBindingAdapters;
import dorlalia.com.twinkle.widget.BetterImageView;
import dorlalia.com.twinkle.widget.HrMinCountdownTimer;
import dorlalia.com.twinkle.widget.VMeterView;

public class MatchPlayBindingImpl extends MatchPlayBinding implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps the resource ids of views without binding expressions to slots 9 to 19 of the bindings
     * array; slots 0 to 8 are found through binding tags.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(2131362219, 9);
        viewsWithIds.put(2131361863, 10);
        viewsWithIds.put(2131362075, 11);
        viewsWithIds.put(2131362078, 12);
        viewsWithIds.put(2131362077, 13);
        viewsWithIds.put(2131362351, 14);
        viewsWithIds.put(2131362220, 15);
        viewsWithIds.put(2131361987, 16);
        viewsWithIds.put(2131362475, 17);
        viewsWithIds.put(2131362476, 18);
        viewsWithIds.put(2131362198, 19);
    }

    /**
     * Dirty bits: 1 presenter, 4 loading, 8 model, 16 activity; 32, 64, 128 and 256 stand for
     * presenter properties 104, 107, 47 and 59; 512 is a full invalidate. Higher bits are set
     * inside executeBindings on a local copy only. Access holds this object's lock.
     */
    private long dirtyFlags = -1L;

    private final LinearLayout rootLayout;

    private final View.OnClickListener callback6;

    private final View.OnClickListener callback1;

    private final View.OnClickListener callback3;

    private final MaterialButton button;

    private final View.OnClickListener callback2;

    private final View.OnClickListener callback4;

    private final View.OnClickListener callback5;

    public MatchPlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twenty slots, indices 0 to 19.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includedLayouts, viewsWithIds));
    }

    private MatchPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Sets aside one local field slot, for the observed Account; slots 15 and 18 are ViewStubs
        // wrapped in proxies so they can be inflated later.
        super(bindingComponent, root, 1, (TextView) bindings[10], (FrameLayout) bindings[16], (ImageView) bindings[11], (TextView) bindings[13], (CardView) bindings[12], (FrameLayout) bindings[3], (BetterImageView) bindings[6], (AppCompatImageView) bindings[19], (ConstraintLayout) bindings[9], new ViewStubProxy((ViewStub) bindings[15]), (View) bindings[14], (BetterImageView) bindings[5], (VMeterView) bindings[7], (TextView) bindings[4], (ImageView) bindings[1], (View) bindings[17], new ViewStubProxy((ViewStub) bindings[18]), (BetterImageView) bindings[8]);
        this.overlayContainer.setTag(null);
        this.avatarImage.setTag(null);
        // Ties the stub proxy to this binding so that a binding created when the stub inflates is
        // linked to it.
        this.stubTop.setContainingBinding(this);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button = (MaterialButton) bindings[2];
        this.button.setTag(null);
        this.secondaryImage.setTag(null);
        this.meter.setTag(null);
        this.scoreText.setTag(null);
        this.iconImage.setTag(null);
        this.shoutEditorStub.setContainingBinding(this);
        this.footerImage.setTag(null);
        setRootTag(root);
        // Each listener sends its index back to onIndexedClick; per the assignments in
        // executeBindings, 1 is the icon, 2 the button, 3 the overlay, 4 the secondary image, 5
        // the avatar and 6 the footer image.
        this.callback6 = new IndexedClickListener(this, 6);
        this.callback1 = new IndexedClickListener(this, 1);
        this.callback3 = new IndexedClickListener(this, 3);
        this.callback2 = new IndexedClickListener(this, 2);
        this.callback4 = new IndexedClickListener(this, 4);
        this.callback5 = new IndexedClickListener(this, 5);
        // Sets bit 512 so the first pass computes every value and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void setApiService(MatchPlaySubmitModel apiService) {
        this.apiService = apiService;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 512 alone stands for everything, because every mask that guards a view write in
            // executeBindings includes 0x200.
            this.dirtyFlags = 512L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onStateChanged((Account) object, fieldId);
        }
        return false;
    }

    /**
     * Maps property ids to bits: 0 (all properties) to 1, 104 to 32, 107 to 64, 47 to 128 and 59
     * to 256; any other id is unhandled and triggers no rebind.
     */
    private boolean onStateChanged(Account account, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        if (fieldId == 104) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        if (fieldId == 107) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        }
        if (fieldId == 47) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        }
        if (fieldId == 59) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onIndexedClick(int index, View view) {
        switch (index) {
            case 1: {
                // Every case except 2 skips the call when no activity is set.
                MatchPlayActivity holderMatchPlay = this.matchPlayActivity;
                boolean holderMatchPlayJavaLangObjectNull = (holderMatchPlay) != (null);
                if (holderMatchPlayJavaLangObjectNull) {
                    holderMatchPlay.requestPermissionsIfNeeded();
                }
                break;
            }
            case 2: {
                // Passes the activity as it is, which may be null.
                GlobalUi.openProspects(this.matchPlayActivity);
                break;
            }
            case 5: {
                MatchPlayActivity holderMatchPlay2 = this.matchPlayActivity;
                boolean holderMatchPlay2JavaLangObjectNull = (holderMatchPlay2) != (null);
                if (holderMatchPlay2JavaLangObjectNull) {
                    holderMatchPlay2.onLikeClicked();
                }
                break;
            }
            case 3: {
                MatchPlayActivity holderMatchPlay3 = this.matchPlayActivity;
                boolean holderMatchPlay3JavaLangObjectNull = (holderMatchPlay3) != (null);
                if (holderMatchPlay3JavaLangObjectNull) {
                    holderMatchPlay3.openFeature();
                }
                break;
            }
            case 6: {
                MatchPlayActivity holderMatchPlay4 = this.matchPlayActivity;
                boolean holderMatchPlay4JavaLangObjectNull = (holderMatchPlay4) != (null);
                if (holderMatchPlay4JavaLangObjectNull) {
                    holderMatchPlay4.resetViewManager();
                }
                break;
            }
            case 4: {
                MatchPlayActivity holderMatchPlay5 = this.matchPlayActivity;
                boolean holderMatchPlay5JavaLangObjectNull = (holderMatchPlay5) != (null);
                if (holderMatchPlay5JavaLangObjectNull) {
                    holderMatchPlay5.onPassClicked();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for an id this layout does not declare.
        if (105 == variableId) {
            setApiService((MatchPlaySubmitModel) variable);
        } else if (57 == variableId) {
            // The value is unboxed, so it must not be null.
            setLoading((Boolean) variable);
        } else if (56 == variableId) {
            setMatchPlayModel((MatchPlayModel) variable);
        } else if (9 == variableId) {
            setMatchPlayActivity((MatchPlayActivity) variable);
        } else if (1 == variableId) {
            setPresenter((Account) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean loading = this.loading;
        MatchPlayModel matchPlayModel = this.matchPlayModel;
        MatchPlayActivity matchPlayActivity = this.matchPlayActivity;
        Account presenter = this.presenter;
        int iconImageVisibility = 0;

        // The meter's visibility depends only on configuration, so it is read only on a full
        // invalidate.
        long meterDirty = dirtyFlags & 0x200L;
        int meterVisibility;
        if (meterDirty != 0L) {
            boolean meterHidden = Config.isMeterHidden();
            if (meterDirty != 0L) {
                // Bits from 0x1000 upward record the branch taken, in the local copy only; they
                // are never written back to the field.
                dirtyFlags |= meterHidden ? 0x20000L : 0x10000L;
            }
            meterVisibility = meterHidden ? View.INVISIBLE : View.VISIBLE;
        } else {
            meterVisibility = 0;
        }

        // Fetched only when the fill ratio will be recomputed (mask 0x301: a new presenter,
        // property 59 or a full invalidate).
        float maxBonusCredits = (dirtyFlags & 0x301L) != 0L ? Config.getMaxBonusCredits() : 0.0F;

        // The countdown is shown only while points are regenerating
        long regenerationDirty = dirtyFlags & 0x208L;
        int scoreTextVisibility;
        if (regenerationDirty != 0L) {
            // A null model or a null epoch time unboxes to 0, which counts as not regenerating;
            // for example, an epoch time of 0 gives GONE and any positive value gives VISIBLE.
            boolean regenerating = ViewDataBinding.safeUnbox(matchPlayModel != null ? matchPlayModel.getPointRegenerationEpochTime() : null) > 0L;
            if (regenerationDirty != 0L) {
                dirtyFlags |= regenerating ? 0x8000L : 0x4000L;
            }
            scoreTextVisibility = regenerating ? View.VISIBLE : View.GONE;
        } else {
            scoreTextVisibility = 0;
        }

        long pointsLabelDirty = dirtyFlags & 0x241L;
        // Mask 0x241 means a new presenter, property 107 or a full invalidate.
        String pointsLabel = pointsLabelDirty != 0L ? Config.getPointsLabel() : null;

        // Hours and minutes until the next point credit
        String scoreTextAndroidStringCountdownies;
        // Recomputed only when the activity changes or on a full invalidate (mask 0x210); a
        // missing activity or timer is formatted as 0 hours and 0 minutes.
        if ((dirtyFlags & 0x210L) != 0L) {
            HrMinCountdownTimer countdownTimer;
            if (matchPlayActivity != null) {
                countdownTimer = matchPlayActivity.getCountdownTimer();
            } else {
                countdownTimer = null;
            }
            short hours;
            short minutes;
            if (countdownTimer != null) {
                hours = countdownTimer.getHours();
                minutes = countdownTimer.getMinutes();
            } else {
                minutes = 0;
                hours = 0;
            }
            // Formats the string resource with the hours and the minutes passed as Short
            // arguments.
            scoreTextAndroidStringCountdownies = this.scoreText.getResources().getString(2131886597, Short.valueOf(hours), Short.valueOf(minutes));
        } else {
            scoreTextAndroidStringCountdownies = null;
        }

        String buttonText;
        boolean verified;
        float fillRatio;
        Drawable avatarDrawable;
        // Mask 0x3e5 is the union of the four masks tested inside this block (0x241, 0x225, 0x301,
        // 0x281), so the block is skipped when only the model or the activity changed.
        if ((dirtyFlags & 0x3e5L) != 0L) {
            if (pointsLabelDirty != 0L) {
                // Without a presenter the count is 0.
                int presenterGetRefreshInterval = presenter != null ? presenter.getProspectCount() : 0;
                buttonText = this.button.getResources().getString(2131886781, pointsLabel, Integer.valueOf(presenterGetRefreshInterval));
            } else {
                buttonText = null;
            }

            // Mask 0x225 covers a new presenter, property 104, loading and a full invalidate; a
            // missing presenter or status counts as not verified.
            long statusDirty = dirtyFlags & 0x225L;
            if (statusDirty != 0L) {
                AccountStatus presenterGetStatus;
                if (presenter != null) {
                    presenterGetStatus = presenter.getStatus();
                } else {
                    presenterGetStatus = null;
                }
                if (presenterGetStatus != null) {
                    verified = presenterGetStatus.isVerified();
                } else {
                    verified = false;
                }
                if (statusDirty != 0L) {
                    if (verified) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            } else {
                verified = false;
            }

            // Divides bonus credits by the configured maximum as floats, so 3 credits with a
            // maximum of 10 give 0.3; without a presenter the ratio is 0.
            fillRatio = (dirtyFlags & 0x301L) != 0L ? (presenter != null ? presenter.getBonusCredits() : 0) / maxBonusCredits : 0.0F;

            long activeDirty = dirtyFlags & 0x281L;
            if (activeDirty != 0L) {
                boolean active;
                if (presenter != null) {
                    active = presenter.getStatus() == AccountStatus.Active;
                } else {
                    active = false;
                }
                if (activeDirty != 0L) {
                    dirtyFlags |= active ? 0x2000L : 0x1000L;
                }
                // An Active status selects the first drawable; any other status, or no presenter,
                // selects the second.
                avatarDrawable = AppCompatResources.getDrawable(this.avatarImage.getContext(), active ? 2131231030 : 2131231031);
            } else {
                avatarDrawable = null;
            }
        } else {
            buttonText = null;
            avatarDrawable = null;
            verified = false;
            fillRatio = 0.0F;
        }

        // The icon is shown for verified accounts while not loading
        boolean showIcon;
        // Bit 0x80000 is set above only when the account is verified in this pass, so loading
        // matters only then.
        if ((dirtyFlags & 0x80000L) != 0L) {
            showIcon = !loading;
        } else {
            showIcon = false;
        }
        long iconDirty = dirtyFlags & 0x225L;
        // Example: a verified account with loading false leaves showIcon true and the visibility
        // at its default 0 (VISIBLE); a verified account while loading, or an unverified one,
        // gives GONE.
        if (iconDirty != 0L) {
            if (!verified) {
                showIcon = false;
            }
            if (iconDirty != 0L) {
                dirtyFlags |= showIcon ? 0x800L : 0x400L;
            }
            if (!showIcon) {
                iconImageVisibility = View.GONE;
            }
        }

        // Listeners and fixed styling are applied only on a full invalidate, because none of them
        // depends on a variable.
        if ((dirtyFlags & 0x200L) != 0) {
            this.overlayContainer.setOnClickListener(callback3);
            this.avatarImage.setOnClickListener(callback5);
            this.button.setOnClickListener(callback2);
            this.secondaryImage.setOnClickListener(callback4);
            this.meter.setVisibility(meterVisibility);
            ViewBindingAdapters.setDrawableTintColor(this.scoreText, AppCompatResources.getDrawable(this.scoreText.getContext(), 2131231061), ViewDataBinding.getColorFromResource(this.scoreText, 2131099720));
            this.iconImage.setOnClickListener(callback1);
            this.footerImage.setOnClickListener(callback6);
            // setActivated is called only from API 11.
            if (ViewDataBinding.getBuildSdkInt() >= 11)
                this.footerImage.setActivated(true);
        }

        if ((dirtyFlags & 0x281L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.avatarImage, avatarDrawable);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            TextViewBindingAdapter.setText(this.button, buttonText);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.meter.setFillRatio(fillRatio);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            this.scoreText.setVisibility(scoreTextVisibility);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            TextViewBindingAdapter.setText(this.scoreText, scoreTextAndroidStringCountdownies);
        }

        if ((dirtyFlags & 0x225L) != 0) {
            this.iconImage.setVisibility(iconImageVisibility);
        }

        // A stub has a binding only after it is inflated; an inflated stub's binding runs now so
        // it keeps in step with this pass.
        if (this.stubTop.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.stubTop.getBinding());
        }
        if (this.shoutEditorStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.shoutEditorStub.getBinding());
        }
    }

    @Override
    public void setPresenter(Account account) {
        // Moves observation to the new Account so that its property changes reach onStateChanged.
        updateRegistration(0, account);
        this.presenter = account;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setMatchPlayActivity(MatchPlayActivity matchPlayActivity) {
        // The activity is not observed and only bit 16 is set, so changes inside the activity are
        // not picked up on their own.
        this.matchPlayActivity = matchPlayActivity;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setMatchPlayModel(MatchPlayModel matchPlayModel) {
        this.matchPlayModel = matchPlayModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
}
