/*
 * Binds the few-users warning layout. The subtitle shows an HTML-formatted string built by
 * HtmlUtils from a resource, the activity and userCount, and the action button calls onBackPressed
 * on the activity. Views come from a five-slot bindings array, and the icon and title are passed
 * to the superclass. setUserCount sets dirty bit 0x1, setActivity sets 0x2 and invalidateAll sets
 * 0x4. executeBindings reads and clears these bits to decide what to redraw.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.percentlayout.widget.PercentRelativeLayout;

import dorlalia.com.twinkle.R;
import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.FewUsersWarningActivity;
import dorlalia.com.twinkle.html.HtmlUtils;
import dorlalia.com.twinkle.listener.IndexedClickListener;

public class FewUsersWarningViewBinding extends FewUsersWarningBinding implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final PercentRelativeLayout root;
    private final TextView subtitle;
    private final MaterialButton actionButton;
    private final View.OnClickListener clickListener;
    /**
     * -1 marks everything dirty until invalidateAll narrows it to 0x4 at the end of construction.
     */
    private long mDirtyFlags = -1;
    static {
        sViewsWithIds = new SparseIntArray();
        // Icon and title are found by id in slots 3 and 4; slots 0 to 2 hold the root, the
        // subtitle and the action button.
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.title, 4);
    }

    public FewUsersWarningViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FewUsersWarningViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
        );
        this.root = (PercentRelativeLayout) bindings[0];
        this.root.setTag(null);
        this.subtitle = (TextView) bindings[1];
        this.subtitle.setTag(null);
        this.actionButton = (MaterialButton) bindings[2];
        this.actionButton.setTag(null);

        setRootTag(root);
        // Click id 1 is the only id created here, so onIndexedClick does not branch on it.
        clickListener = new IndexedClickListener(this, 1);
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Two variable ids are accepted, 11 for the user count and 9 for the activity; any other
        // id returns false.
        if (11 == variableId) {
            setUserCount((Integer) variable);
        }
        else if (9 == variableId) {
            setActivity((FewUsersWarningActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(FewUsersWarningActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Bit 0x2 lies inside the 0x7 mask in executeBindings, so a new activity rebuilds the
            // subtitle text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setUserCount(Integer UserCount) {
        this.userCount = UserCount;
        synchronized(this) {
            // Bit 0x1 also triggers a subtitle rebuild with the new count; a null count is passed
            // to the formatter unchanged.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onIndexedClick(int id, View view) {
            // localize variables for thread safety
            FewUsersWarningActivity activity1 = activity;
            boolean activityJavaLangObjectNull = false;


            // A click before any activity is set does nothing.
            activityJavaLangObjectNull = (activity1) != (null);
            if (activityJavaLangObjectNull) {


                activity1.onBackPressed();
            }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals after the flags are taken, so a setter running during
        // the pass does not change the values this pass uses.
        Integer userCountJavaLangInteger = userCount;
        FewUsersWarningActivity activity1 = activity;
        CharSequence localizeVariablesForThreadSafetyActivityJavaLangString0 = null;

        // Mask 0x7 covers the count bit, the activity bit and the invalidate bit. For example,
        // setUserCount alone leaves dirtyFlags at 0x1, and 0x1 & 0x7 is nonzero, so the text is
        // recomputed and set.
        if ((dirtyFlags & 0x7L) != 0) {

                localizeVariablesForThreadSafetyActivityJavaLangString0 = HtmlUtils.formatResourceHtml(activity1, 2131886390, userCountJavaLangInteger);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.subtitle, localizeVariablesForThreadSafetyActivityJavaLangString0);
        }
        // Only a full invalidation (bit 0x4) reattaches the click listener; changes to the count
        // or the activity leave it alone.
        if ((dirtyFlags & 0x4L) != 0) {

            this.actionButton.setOnClickListener(clickListener);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops any pending 0x1 or 0x2 bits, but 0x4 alone still matches the
                // 0x7 mask, so the subtitle is rebuilt as well.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

}
