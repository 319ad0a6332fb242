/*
 * Abstract binding base for a match-play layout: it exposes eighteen views as public final fields
 * and keeps five variables, the activity, the MatchPlayModel, a loading flag, a
 * MatchPlaySubmitModel and an Account presenter. The getters only return what was last stored,
 * while every setter is abstract, so a subclass decides which dirty bits a change raises and when
 * the views are rebound. The two ViewStubProxy fields wrap stubs that can be inflated later, so
 * their views may not exist when this binding is built.
 */
package dorlalia.com.twinkle.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import dorlalia.com.twinkle.Account;
import dorlalia.com.twinkle.MatchPlayActivity;
import dorlalia.com.twinkle.api.MatchPlaySubmitModel;
import dorlalia.com.twinkle.model.MatchPlayModel;
import dorlalia.com.twinkle.widget.BetterImageView;
import dorlalia.com.twinkle.widget.VMeterView;

public abstract class MatchPlayBinding extends ViewDataBinding  {

    // fields
    protected MatchPlayActivity matchPlayActivity;
    protected MatchPlayModel matchPlayModel;
    /**
     * Holds the last value given to setLoading; false until a subclass stores one.
     */
    protected boolean loading;
    protected MatchPlaySubmitModel apiService;

    public final TextView scoreText;
    public final TextView timeText;
    public final TextView titleText;
    public final AppCompatImageView badgeImage;
    public final BetterImageView secondaryImage;
    public final BetterImageView footerImage;
    public final BetterImageView avatarImage;
    public final ViewStubProxy stubTop;
    public final ViewStubProxy shoutEditorStub;
    public final CardView card;
    public final VMeterView meter;
    public final View divider;
    public final View footerDivider;
    public final ImageView iconImage;
    public final ImageView thumbnail;
    public final FrameLayout overlayContainer;
    public final FrameLayout thumbnailContainer;
    public final ConstraintLayout contentLayout;


    /**
     * Parameters arrive in a different order from the field declarations, so a subclass must pass
     * each view in exactly this position; swapping two views of the same type would compile but
     * bind the wrong view.
     */
    protected MatchPlayBinding(final Object bindingComponent, final View root, final int n, final TextView scoreText, final FrameLayout overlayContainer, final ImageView iconImage, final TextView timeText, final CardView card, final FrameLayout thumbnailContainer, final BetterImageView secondaryImage, final AppCompatImageView badgeImage, final ConstraintLayout contentLayout, final ViewStubProxy stubTop, final View divider, final BetterImageView footerImage, final VMeterView meter, final TextView titleText, final ImageView thumbnail, final View footerDivider, final ViewStubProxy shoutEditorStub, final BetterImageView avatarImage) {
        // n is the count of observable local fields the subclass registers.
        super(bindingComponent, root, n);
        this.scoreText = scoreText;
        this.timeText = timeText;
        this.titleText = titleText;
        this.badgeImage = badgeImage;
        this.secondaryImage = secondaryImage;
        this.footerImage = footerImage;
        this.avatarImage = avatarImage;
        this.stubTop = stubTop;
        this.shoutEditorStub = shoutEditorStub;
        this.card = card;
        this.meter = meter;
        this.divider = divider;
        this.footerDivider = footerDivider;
        this.iconImage = iconImage;
        this.thumbnail = thumbnail;
        this.overlayContainer = overlayContainer;
        this.thumbnailContainer = thumbnailContainer;
        this.contentLayout = contentLayout;
    }

    /**
     * Returns null until a subclass setter has stored an activity.
     */
    public MatchPlayActivity getMatchPlayActivity() {
        return this.matchPlayActivity;
    }

    public MatchPlayModel getMatchPlayModel() {
        return this.matchPlayModel;
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Abstract so the subclass can mark its own dirty bit and request a rebind, which a plain
     * field write here would not do.
     */
    public abstract void setLoading(final boolean p0);

    public MatchPlaySubmitModel getApiService() {
        return this.apiService;
    }

    public abstract void setApiService(final MatchPlaySubmitModel p0);

    public abstract void setMatchPlayActivity(final MatchPlayActivity p0);

    public abstract void setMatchPlayModel(final MatchPlayModel p0);

    /**
     * Declared apart from the other variables but set the same way, through the abstract
     * setPresenter below.
     */
    protected Account presenter;

    public abstract void setPresenter(final Account p0);

}
