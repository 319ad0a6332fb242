/*
 * Binds the detail text of a match play panel. When the model carries a promotion expiration, the
 * text is an HTML-formatted resource filled with that expiration and the promotion locations;
 * otherwise it is a fixed string resource. setModel sets bit 0x2 and invalidateAll sets bit 0x4,
 * and executeBindings rebuilds the text when either bit is set. The account status is stored
 * without touching any view.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.AccountStatus;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.html.HtmlUtils;
import dorlalia.com.twinkle.model.MatchPlayModel;

public class MatchPlayBinding8 extends MatchPlayBinding7  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have ids but no bound expressions. Listing them makes mapBindings, asked for
     * five slots, put them at indices 2 to 4, leaving 0 and 1 for the root scroll view and the
     * bound detail text.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.info_layout, 2);
        sViewsWithIds.put(R.id.mp_help_button, 3);
        sViewsWithIds.put(R.id.usr_no_more, 4);
    }
    private long mDirtyFlags = -1L;
    public MatchPlayBinding8(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MatchPlayBinding8(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order, which is not the
        // index order; index 4 goes second, for instance.
        super(bindingComponent, root, 0
            , (ScrollView) bindings[0]
            , (MaterialButton) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (MaterialButton) bindings[3]
            );
        this.scrollView.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (104 == variableId) {
            setStatus((AccountStatus) variable);
        }
        else if (81 == variableId) {
            setModel((MatchPlayModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(MatchPlayModel Model) {
        this.matchPlay = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    public void setStatus(AccountStatus Status) {
        // Only stored; with no dirty bit or rebind, the status has no effect on the views shown.
        this.accountStatus = Status;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MatchPlayModel matchPlay = this.matchPlay;
        CharSequence detailMessage = null;
        String matchPlayPromotionExpiration = null;
        boolean hasPromotion = false;

        if ((dirtyFlags & 0x6L) != 0) {
            // A null model yields a null expiration, so hasPromotion is false and the fixed string
            // is shown.
            matchPlayPromotionExpiration = ((matchPlay != null) ? (matchPlay.getPromotionExpiration()) : (null));
            hasPromotion = matchPlayPromotionExpiration != null;
            if ((dirtyFlags & 0x6L) != 0) {
                if (hasPromotion) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        CharSequence promotionMessage = null;
        // Bit 0x10 is set only when an expiration exists. For example, a model whose expiration is
        // non-null makes this branch format the HTML resource with that expiration and the
        // locations string.
        if ((dirtyFlags & 0x10L) != 0) {
            String promotionLocations = ((matchPlay != null) ? (matchPlay.getPromotionLocationsStr()) : (null));
            promotionMessage = HtmlUtils.formatResourceHtml(getRoot().getContext(), 2131886389, matchPlayPromotionExpiration, promotionLocations);
        }
        // Picks the formatted promotion text or the fixed fallback resource, depending on the
        // branch bit chosen above.
        if ((dirtyFlags & 0x6L) != 0) {
            if (hasPromotion) {
                detailMessage = promotionMessage;
            }
            else {
                detailMessage = detailText.getResources().getString(2131886331);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.detailText, detailMessage);
        }
    }
}
