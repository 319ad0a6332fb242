/*
 * Binds a banner that shows either the time left until an expiry moment or an expired message, and
 * hides its action button when no destination is set. Each setter stores its value, sets one bit
 * in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock and updates only the views whose inputs changed. Bit 0x1 tracks the destination, 0x2 the
 * destination id, 0x4 the resources and 0x8 a full invalidation, so the constructor's
 * invalidateAll makes the first pass refresh every view.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.model.Destination;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class ExpiryBannerBinding extends DestinationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout container;
    private final TextView expiryText;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with just the
     * full-refresh bit 0x8, and each executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    public ExpiryBannerBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects three tagged views: index 0 is the container, 1 the expiry text and
        // 2 the action button handed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ExpiryBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[2]
            );
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.expiryText = (TextView) bindings[1];
        this.expiryText.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // Scheduling a full refresh here means the views are populated on the first pass even if
        // no setter is ever called.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        // A non-zero flag word means a setter or invalidation happened since the last
        // executeBindings.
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
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setDestination((Destination) variable);
        }
        else if (75 == variableId) {
            setDestinationId((Long) variable);
        }
        else if (96 == variableId) {
            setResources((Resources) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDestination(Destination Destination) {
        this.destination = Destination;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setDestinationId(Long DestinationId) {
        this.destinationId = DestinationId;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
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
        Destination destination = this.destination;
        Long destinationId = this.destinationId;
        Resources resources = this.resources;
        int actionButtonVisibility = 0;
        long expiryTime = 0;
        boolean notYetExpired = false;
        String remainingText = null;
        String expiredMessage = null;

        // Mask 0x9 is the destination bit or the full-refresh bit; only then is the button
        // visibility recomputed.
        if ((dirtyFlags & 0x9L) != 0) {
            boolean destinationNull = destination == null;
            if ((dirtyFlags & 0x9L) != 0) {
                if (destinationNull) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            actionButtonVisibility = destinationNull ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The destination id is used as an expiry moment in epoch seconds. safeUnbox turns a
            // null id into 0, which is never later than the current time, so a null id shows the
            // expired message.
            expiryTime = ViewDataBinding.safeUnbox(destinationId);
            // expiry time is in seconds
            notYetExpired = expiryTime > System.currentTimeMillis() / 1000;
            if ((dirtyFlags & 0xeL) != 0) {
                if (notYetExpired) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
        }

        // Bit 0x80 is set only when the expiry is still ahead, so the duration is formatted only
        // in that case. For example, expiryTime 1000 and a current time of 400 seconds pass 600 to
        // formatDurationShort, whose text fills the format string resource.
        if ((dirtyFlags & 0x80L) != 0) {
            String formattedDuration = GlobalUi.formatDurationShort(expiryTime - System.currentTimeMillis() / 1000, resources);
            remainingText = expiryText.getResources().getString(2131886696, formattedDuration);
        }
        // Mask 0xe covers id, resources or full refresh; the text is either the remaining-time
        // string or a fixed expired string resource.
        if ((dirtyFlags & 0xeL) != 0) {
            if (notYetExpired) {
                expiredMessage = remainingText;
            }
            else {
                expiredMessage = expiryText.getResources().getString(2131886957);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.expiryText, expiredMessage);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The drawable and white tint are constants, so they are applied only on a full
            // refresh.
            ViewBindingAdapters.setDrawableTintColor(this.expiryText, AppCompatResources.getDrawable(expiryText.getContext(), 2131231194), ViewDataBinding.getColorFromResource(this.expiryText, android.R.color.white));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // GONE when the destination is null, VISIBLE otherwise, as computed above.
            this.actionButton.setVisibility(actionButtonVisibility);
        }
    }
}
