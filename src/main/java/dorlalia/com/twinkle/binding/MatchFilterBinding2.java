/*
 * Binds a seek bar and a help button to a MatchFilters object and a MatchFilterSettingsActivity.
 * MatchFilters is itself registered as the observable in slot 0. Its property ids 63 and 28 mark
 * separate dirty bits, so only the seek bar's max or only its progress is re-read. Moving the seek
 * bar writes the progress back into the filters through an inverse-binding listener, and the help
 * button calls the activity's fuzz help.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.MatchFilters;

public class MatchFilterBinding2 extends MatchFilterSettingsBinding5 implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.seek_bar_label, 3);
    }

    // writes the seek bar progress back into the filters' extra fuzz
    private InverseBindingListener seekBarListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int progress = MatchFilterBinding2.this.seekBar.getProgress();
            MatchFilters filters = MatchFilterBinding2.this.mFilters;
            boolean filtersJavaLangObjectNull = filters != null;
            if (filtersJavaLangObjectNull) {
                filters.setExtraFuzz(progress);
            }
        }
    };
    /**
     * Bit 0x1 marks filters, 0x2 activity, 0x4 property id 63, 0x8 property id 28 and 0x10 a full
     * rebind. No mask in executeBindings includes 0x2, so changing the activity alone pushes
     * nothing to the views.
     */
    private long mDirtyFlags = -1L;
    private final CardView cardView;
    private final View.OnClickListener helpClickListener;

    public MatchFilterBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Id 0 is a whole-object change and marks 0x1. Id 63 marks 0x4, which re-reads getMaxFuzz, and
     * id 28 marks 0x8, which re-reads getExtraFuzz. Any other property id returns false and
     * triggers no rebind.
     */
    private boolean onChangeFilters(MatchFilters observable, int localFieldId) {
        if (localFieldId == 0) {
            synchronized(MatchFilterBinding2.this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (localFieldId == 63) {
            synchronized(MatchFilterBinding2.this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (localFieldId == 28) {
            synchronized(MatchFilterBinding2.this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(MatchFilterBinding2.this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(MatchFilterBinding2.this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFilters((MatchFilters) object, fieldId);
        }
        return false;
    }
    @Override
    public final void onIndexedClick(int id, View view) {
        // localize variables for thread safety
        // activity
        MatchFilterSettingsActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {
            activity.showFuzzHelp();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (55 == variableId) {
            setFilters((MatchFilters) variable);
        }
        else if (3 == variableId) {
            setActivity((MatchFilterSettingsActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setActivity(MatchFilterSettingsActivity activity) {
        this.mActivity = activity;
        synchronized(MatchFilterBinding2.this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setFilters(MatchFilters filters) {
        // Registration comes first so property notifications from the new filters object, and no
        // longer from the previous one, reach onChangeFilters.
        updateRegistration(0, filters);
        this.mFilters = filters;
        synchronized(MatchFilterBinding2.this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(MatchFilterBinding2.this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        dorlalia.com.twinkle.model.MatchFilters filters = mFilters;
        int filtersMaxFuzz = 0;
        int filtersExtraFuzz = 0;

        // Mask 0x1d covers everything that can change the seek bar values: full rebind, filters,
        // and property ids 63 and 28. A null filters object leaves both values at 0.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x15L) != 0 && filters != null) {
                // read filters.getMaxFuzz()
                filtersMaxFuzz = (filters).getMaxFuzz();
            }

            if ((dirtyFlags & 0x19L) != 0 && filters != null) {
                // read filters.getExtraFuzz()
                filtersExtraFuzz = (filters).getExtraFuzz();
                }
        }
        // Max is set before progress so the new progress is not limited by the old max. Example:
        // old max 10, new max 50, extra fuzz 30; setting progress first would leave it at 10.
        if ((dirtyFlags & 0x15L) != 0) {
            this.seekBar.setMax(filtersMaxFuzz);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            SeekBarBindingAdapter.setProgress(this.seekBar, filtersExtraFuzz);
        }
        // Listeners are attached only on a full rebind, and the seek bar listener goes in the
        // last, attribute-changed slot so user drags feed seekBarListener.
        if ((dirtyFlags & 0x10L) != 0) {

            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, null, seekBarListener);
            this.helpButton.setOnClickListener(helpClickListener);
        }
    }

    private MatchFilterBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; only MatchFilters uses slot 0.
        super(bindingComponent, root, 1, (TextView) bindings[3], (AppCompatSeekBar) bindings[2], (ImageView) bindings[1]);
        this.seekBar.setTag(null);
        this.helpButton.setTag(null);
        cardView = (CardView) bindings[0];
        cardView.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, because the first executeBindings attaches it under bit
        // 0x10.
        helpClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }
}
