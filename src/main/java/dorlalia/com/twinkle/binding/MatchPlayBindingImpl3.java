/*
 * Binds a match play layout to a MatchPlayModel through data binding, driving only the subtitle
 * text and its visibility. setMatchPlay stores the model and sets a dirty bit. With no local
 * fields, the model itself is never observed. executeBindings reads the promotion expiration; when
 * one exists, it shows an HTML footer built from the expiration and the promotion locations, and
 * when none exists the subtitle is hidden.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.html.HtmlUtils;
import dorlalia.com.twinkle.model.MatchPlayModel;

public class MatchPlayBindingImpl3 extends MatchPlayBinding6  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These three views have ids but no binding expressions; listing them makes mapBindings
        // place them at indexes 2, 3 and 4 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.mp_help_button, 3);
        sViewsWithIds.put(R.id.usr_no_more, 4);
    }

    public MatchPlayBindingImpl3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: indexes 0 and 1 are the tagged views whose tags are cleared below, and
        // indexes 2 to 4 are the id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MatchPlayBindingImpl3(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Local field count 0: nothing is observed, so only setMatchPlay or invalidateAll causes a
        // rebind.
        super(bindingComponent, root, 0
            , (ScrollView) bindings[0]
            , (MaterialButton) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (MaterialButton) bindings[3]
        );
        this.scrollView.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings are 0x1 for the model set and 0x2 for a full rebind; mask 0x3
                // covers both.
                mDirtyFlags = 0x2L;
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
        // With no observed slots, no field change ever asks for a rebind.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returning false for any id other than 81 tells the caller that this binding has no such
        // variable.
        if (81 == variableId) {
            setMatchPlay((MatchPlayModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

        @Override
        public void setMatchPlay(@Nullable MatchPlayModel MatchPlay) {
            // The model is not registered for observation, so changes made inside it show only
            // after another setMatchPlay or invalidateAll.
            this.matchPlay = MatchPlay;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(81);
            super.requestRebind();
        }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps bits set during the bind for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MatchPlayModel matchPlay = this.matchPlay;
        String expiration = null;
        java.lang.CharSequence subtitleTextMatchPlayExpirationDateButtonInEditMatchPlayTimeNull = null;
        boolean matchPlayExpirationDateNotEqualsNull = false;

        String locations = null;
        java.lang.CharSequence textHtmlModalMatchPlayPurchaseFooterWithStringVariable = null;
        int matchPlayExpirationDateEqualsNullViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the expiration null, which leads to the hidden-subtitle path
                // below.
                if (matchPlay != null) {
                    // read matchPlay.promotionExpiration
                    expiration = matchPlay.getPromotionExpiration();
                }


                // read matchPlay.promotionExpiration != null
                matchPlayExpirationDateNotEqualsNull = (expiration) != (null);
                // read matchPlay.promotionExpiration == null
                boolean matchPlayExpirationDateEqualsNull = (expiration) == (null);
            // Bit 0x8 in the local copy records that an expiration exists, and it gates building
            // the footer below so the HTML is formatted only when it is used.
            if((dirtyFlags & 0x3L) != 0) {
                if(matchPlayExpirationDateNotEqualsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(matchPlayExpirationDateEqualsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read matchPlay.promotionExpiration == null ? View.GONE : View.VISIBLE
                matchPlayExpirationDateEqualsNullViewGONEViewVISIBLE = ((matchPlayExpirationDateEqualsNull) ? (View.GONE) : (View.VISIBLE));
        }
        // Bit 0x8 is only ever set in the local copy above, so this block runs only on a pass that
        // found an expiration.
        if ((dirtyFlags & 0x8L) != 0) {


                if (matchPlay != null) {
                    // read matchPlay.promotionLocationsStr
                    locations = matchPlay.getPromotionLocationsStr();
                }

                // The footer resource receives two format arguments: the expiration and whatever
                // getPromotionLocationsStr returned.
                textHtmlModalMatchPlayPurchaseFooterWithStringVariable = HtmlUtils.formatResourceHtml(getRoot().getContext(), 2131886389
                    , expiration
                    , locations);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Example: when an expiration is present, the text is the HTML footer; when it is
                // absent, the text is a plain string resource, but the visibility set below is
                // then GONE.
                subtitleTextMatchPlayExpirationDateButtonInEditMatchPlayTimeNull = ((matchPlayExpirationDateNotEqualsNull) ? (textHtmlModalMatchPlayPurchaseFooterWithStringVariable) : (subtitleText.getResources().getString(2131886331)));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleTextMatchPlayExpirationDateButtonInEditMatchPlayTimeNull);
            this.subtitleText.setVisibility(matchPlayExpirationDateEqualsNullViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
