/*
 * Binds a single emoji text view to a shout string, chooses its text size from the shout's length
 * and caps its length at 100 characters. setShout sets bit 0x1 and invalidateAll sets bit 0x2.
 * executeBindings recomputes the size and text when either bit is set, and applies the length cap
 * only on a full refresh.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.emoji.widget.EmojiTextView;

public class ShoutBinding2 extends ShoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final EmojiTextView shoutView;

    /**
     * Bit 0x1 is the shout and 0x2 a full refresh; 0x4 to 0x20 only record which size branch a
     * pass took.
     */
    private long mDirtyFlags = -1L;
    public ShoutBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ShoutBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.shoutView = (EmojiTextView) bindings[0];
        this.shoutView.setTag(null);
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (100 == variableId) {
            setShout((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShout(String Shout) {
        this.shout = Shout;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(100);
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
        String shout = this.shout;
        boolean shorterThan76 = true;
        int shoutLength = 0;
        boolean shorterThan51 = false;

        // longer shouts get a smaller text size
        if ((dirtyFlags & 0x3L) != 0) {
            // A null shout counts as length 0 and so gets the short-text size, while the text
            // itself is set to null.
            shoutLength = shout != null ? shout.length() : 0;
            shorterThan51 = shoutLength < 51;
            if ((dirtyFlags & 0x3L) != 0) {
                if (shorterThan51) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        float shoutViewTextSize = 0;
        float longShoutTextSize = 0;
        // Lengths 51 and above reach this branch. For example, 60 characters keep shorterThan76
        // true and select the middle dimension, while 80 characters select the last one.
        if ((dirtyFlags & 0x10L) != 0) {
            if (shoutLength >= 76) {
                shorterThan76 = false;
            }
            if ((dirtyFlags & 0x10L) != 0) {
                if (shorterThan76) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            longShoutTextSize = shoutView.getResources().getDimension(shorterThan76 ? 2131165782 : 2131165783);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Below 51 characters the first dimension wins; otherwise the size chosen in the 0x10
            // branch is used, so the three bands are under 51, 51 to 75, and 76 and up.
            shoutViewTextSize = shorterThan51 ? shoutView.getResources().getDimension(2131165781) : longShoutTextSize;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The limit is a constant, so it is applied only on a full refresh.
            TextViewBindingAdapter.setMaxLength(this.shoutView, 100);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The size is applied before the text, and both are applied together on every shout
            // change.
            TextViewBindingAdapter.setTextSize(this.shoutView, shoutViewTextSize);
            TextViewBindingAdapter.setText(this.shoutView, shout);
        }
    }
}
