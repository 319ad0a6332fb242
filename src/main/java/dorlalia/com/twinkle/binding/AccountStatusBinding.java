/*
 * Binds a LimitNotice model onto a row layout made of a frame, two texts and a button. setModel,
 * or setVariable with id 51, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets
 * bit 0x2. executeBindings later takes and clears the dirty bits under the lock, then refreshes
 * only the views whose inputs changed. The frame's visibility and the status text and its start
 * drawable refresh on either bit, while the Config-based subtitle and button strings refresh only
 * on 0x2. The dirty bits are the state that setters and the binding pass share.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.Config;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.model.LimitNotice;

public class AccountStatusBinding extends ItemListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills, so these two views are found by
     * id rather than by tag, at slots 5 and 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.badgeFrame, 5);
        sViewsWithIds.put(R.id.actionButton, 6);
    }
    
    private final LinearLayout rootLayout;
    private final FrameLayout badgeFrame;
    private final TextView statusText;
    private final TextView subtitleText;
    private final MaterialButton actionButton;
    /**
     * Bitmask of inputs changed since the last binding pass, guarded by synchronized(this) because
     * setters and the binding pass may run on different threads; bit 0x1 is the model, 0x2 a full
     * refresh.
     */
    private long mDirtyFlags;
    
    public AccountStatusBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Seven slots cover the five tagged views at 0 to 4 plus the two id-mapped views at 5 and
        // 6.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }
    
    private AccountStatusBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, 0
            , (View) objects[5]
            , (RecyclerView) objects[6]
            );
        // Starts with every bit set, and invalidateAll below then narrows it to the full-refresh
        // bit.
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) objects[0];
        // The tags only served to locate the views during mapBindings, so each one is cleared once
        // its view is captured.
        this.rootLayout.setTag(null);
        this.badgeFrame = (FrameLayout) objects[1];
        this.badgeFrame.setTag(null);
        this.statusText = (TextView) objects[2];
        this.statusText.setTag(null);
        this.subtitleText = (TextView) objects[3];
        this.subtitleText.setTag(null);
        this.actionButton = (MaterialButton) objects[4];
        this.actionButton.setTag(null);
        // Links the root view to this binding so the binding can later be retrieved from the view.
        setRootTag(view);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial full refresh, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, leaving only bit 0x2; because 0x2 falls inside the 0x3 mask
            // in executeBindings, the model-driven views refresh too.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind here.
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 51 is the only variable this binding accepts; any other id returns false, which tells
        // the caller the value was not applied.
        if (51 == variableId) {
            setModel((LimitNotice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(LimitNotice model) {
        this.model = model;
        synchronized(this) {
            // ORing keeps a pending 0x2 refresh, and the bit is set under the lock before
            // requestRebind so the scheduled pass sees it.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 51, the same id that setVariable accepts.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared together under the lock, so a change made during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model.resolveText(getRoot().getContext().getResources())
        java.lang.CharSequence modelResolveTextRootGetContextGetResourcesJavaLangCharSequence = null;
        // model
        LimitNotice model = this.model;
        // model.severity == 2
        boolean modelSeverityInt2 = false;
        // getRoot().getContext().getResources()
        Resources rootGetContextGetResources = null;
        // model.severity
        short modelSeverity = 0;
        // model == null
        boolean modelJavaLangObjectNullInt0 = false;
        // model == null ? View.GONE : View.VISIBLE
        int modelJavaLangObjectNullViewGONEViewVISIBLE = 0;
        // drawable picked by model.severity == 2
        Drawable modelSeverityInt2AndroidGraphicsDrawableDrawable = null;
        java.lang.String subtitleTextGetResourcesGetString = null;
        java.lang.String actionButtonGetResourcesGetString = null;
        // Config.getProspectsString()
        java.lang.String configGetProspectsString = null;

        // Mask 0x3 means the model changed or a full refresh was asked for; after setModel alone
        // dirtyFlags is 0x1, so this block runs and the 0x2 block below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            // read getRoot().getContext().getResources()
            rootGetContextGetResources = getRoot().getContext().getResources();
            // read model == null
            modelJavaLangObjectNullInt0 = (model) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelJavaLangObjectNullInt0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // With a null model the text stays null and severity stays 0, so the status text is
            // cleared, the frame is hidden and the non-severity-2 drawable is chosen.
            if (model != null) {
                // read model.resolveText(getRoot().getContext().getResources())
                modelResolveTextRootGetContextGetResourcesJavaLangCharSequence = model.resolveText(rootGetContextGetResources);
                // read model.severity
                modelSeverity = model.getSeverity();
            }
            // read model == null ? View.GONE : View.VISIBLE
            modelJavaLangObjectNullViewGONEViewVISIBLE = ((modelJavaLangObjectNullInt0) ? (View.GONE) : (View.VISIBLE));
            // read model.severity == 2
            modelSeverityInt2 = (modelSeverity) == (2);
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelSeverityInt2) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Severity 2 picks the first drawable and any other value, including the 0 left by a
            // null model, picks the second; it is loaded with the status text's context.
            modelSeverityInt2AndroidGraphicsDrawableDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.statusText.getContext(), modelSeverityInt2 ? 2131230928 : 2131231201);
        }
        // Config is read only on a full refresh, so a change to its string appears only after
        // invalidateAll, not after setModel.
        if ((dirtyFlags & 0x2L) != 0) {
            // read Config.getProspectsString()
            configGetProspectsString = Config.getProspectsString();
            // The Config string is passed as the format argument of each string resource.
            actionButtonGetResourcesGetString = actionButton.getResources().getString(2131886586, configGetProspectsString);
            subtitleTextGetResourcesGetString = subtitleText.getResources().getString(2131886108, configGetProspectsString);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // GONE for a null model and VISIBLE otherwise, so an empty row reserves no space for
            // the frame.
            this.badgeFrame.setVisibility(modelJavaLangObjectNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.statusText, modelSeverityInt2AndroidGraphicsDrawableDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, modelResolveTextRootGetContextGetResourcesJavaLangCharSequence);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleTextGetResourcesGetString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, actionButtonGetResourcesGetString);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model == null ? View.GONE : View.VISIBLE
        flag 3 (0x8L): model == null ? View.GONE : View.VISIBLE
        flag 4 (0x10L): model.severity == 2 drawable choice
        flag 5 (0x20L): model.severity == 2 drawable choice
    flag mapping end*/
}
