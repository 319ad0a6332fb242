/*
 * Keeps the filter settings views and a MatchFilters object in step in both directions. Binding
 * filters registers it as observed local field 0. Each property change it reports, and each
 * setFilters or invalidateAll call, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits under the lock, then refreshes only the views whose
 * mask matches. The slider and checkbox listeners write user edits back into the same filters
 * object.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import dorlalia.com.twinkle.Config;
import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;
import dorlalia.com.twinkle.util.UnitConversions;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class MatchFilterSettingsBindingImpl extends MatchFilterSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // Inverse of filters.getMaxDistanceProxy()
    private InverseBindingListener distanceSliderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Converts the slider's float to an int and stores it as the max distance proxy; with
            // no filters bound the edit is dropped.
            float distanceSliderValue = ViewBindingAdapters.getSliderValue(distanceSlider);
            MatchFilters filters = mFilters;
            if (filters != null) {
                UnitConversions.floatToInt(distanceSliderValue);
                filters.setMaxDistanceProxy(UnitConversions.floatToInt(distanceSliderValue));
            }
        }
    };
    // Inverse of filters.getIncludeTranssexuals()
    private InverseBindingListener includeTranssexualsListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean includeTranssexualsCheckIsChecked = includeTranssexualsCheck.isChecked();
            MatchFilters filters = mFilters;
            if (filters != null) {
                filters.setIncludeTranssexuals(includeTranssexualsCheckIsChecked);
            }
        }
    };
    /**
     * Bit 0x1 means filters was replaced, bits 0x4 through 0x40 each mean one changed property,
     * and 0x80 means everything; the constructor's invalidateAll replaces the starting value of
     * -1.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;
    private final TextView mboundView3;
    private final CheckBox includeTranssexualsCheck;

    static {
        sIncludes = null;
        // Views that have an ID but no bound expression fill slots 7 to 11, which the constructor
        // passes to super as divider, scroll view, options layout, options card and header.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362575, 7);
        sViewsWithIds.put(dorlalia.com.twinkle.R.id.scrollView, 8);
        sViewsWithIds.put(2131362087, 9);
        sViewsWithIds.put(2131361983, 10);
        sViewsWithIds.put(2131362089, 11);
    }

    public MatchFilterSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 12 views; slots 0 to 6 are the ones whose tags the private
        // constructor clears.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MatchFilterSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 reserves a single observed local field, used for filters at local ID 0.
        super(bindingComponent, root, 1
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
                , (com.google.android.material.slider.RangeSlider) bindings[4]
                , (androidx.cardview.widget.CardView) bindings[10]
                , (com.google.android.material.slider.Slider) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[11]
                , (android.widget.ScrollView) bindings[8]
                , (android.view.View) bindings[7]
                );
        this.saveButton.setTag(null);
        this.ageSlider.setTag(null);
        this.distanceSlider.setTag(null);
        this.distanceText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.includeTranssexualsCheck = (android.widget.CheckBox) bindings[5];
        this.includeTranssexualsCheck.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x80 and schedules the first full bind, so every view gets its initial
        // value.
        invalidateAll();
    }

    /**
     * Turns a property ID reported by filters into a dirty bit: 0 marks the whole object, and 61,
     * 62, 66, 60 and 42 set 0x4 through 0x40. Any other ID returns false and marks nothing.
     */
    private boolean onFilterFieldChanged(MatchFilters Filters, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 62) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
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
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because every mask tested in executeBindings
                // includes 0x80.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFilterFieldChanged((MatchFilters) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 55 selects filters and 3 selects activity; any other ID returns false to report that the
        // variable was not taken.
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

    @Override
    public void setFilters(MatchFilters Filters) {
        // Moves observation at local ID 0 to the new object, then marks 0x1 so every
        // filters-driven view refreshes.
        updateRegistration(0, Filters);
        this.mFilters = Filters;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setActivity(MatchFilterSettingsActivity Activity) {
        // Only stored: executeBindings never reads mActivity, so no dirty bit or rebind follows.
        this.mActivity = Activity;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is cleared under the lock, so a change that arrives mid-pass sets fresh
        // bits and gets another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MatchFilters filters1 = mFilters;
        int minAge;
        int maxAge;
        String formatDistanceFiltersGetMaxDistance;
        boolean includeTranssexualsFilters;
        boolean filtersJavaLangObjectNull;
        boolean filtersIsNull;
        float maxDistanceProxyFilters;
        // 0xfd covers every bit except 0x2. For example, property 66 alone gives 0x10, which
        // passes only the age mask 0xb1, so only minAge and maxAge are read.
        if ((dirtyFlags & 0xfdL) != 0) {
            // The slider shows the proxy distance converted by intToFloat; null filters gives
            // intToFloat(0).
            maxDistanceProxyFilters = (dirtyFlags & 0x89L) != 0
                    ? UnitConversions.intToFloat(filters1 != null ? filters1.getMaxDistanceProxy() : 0) : 0.0F;
            includeTranssexualsFilters = (dirtyFlags & 0xc1L) != 0 && filters1 != null ? filters1.getIncludeTranssexuals() : false;
            if ((dirtyFlags & 0xb1L) != 0) {
                if (filters1 != null) {
                    minAge = filters1.getMinAge();
                    maxAge = filters1.getMaxAge();
                } else {
                    minAge = 0;
                    maxAge = 0;
                }
                filtersIsNull = filters1 == null;
                // extra flags record whether the age range falls back to the configured minimum
                if (filtersIsNull) {
                    dirtyFlags = dirtyFlags | 0x200L | 0x800L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100L | 0x400L;
                }
            } else {
                minAge = 0;
                maxAge = 0;
                filtersIsNull = false;
            }
            // The text uses getMaxDistance rather than the proxy; null filters formats a distance
            // of 0.
            formatDistanceFiltersGetMaxDistance = (dirtyFlags & 0x85L) != 0
                    ? GlobalUi.formatDistance(filters1 != null ? filters1.getMaxDistance() : (short) 0) : null;
            if ((dirtyFlags & 0x81L) != 0) {
                filtersJavaLangObjectNull = filters1 != null;
            } else {
                filtersJavaLangObjectNull = false;
            }
        } else {
            formatDistanceFiltersGetMaxDistance = null;
            maxDistanceProxyFilters = 0.0F;
            includeTranssexualsFilters = false;
            filtersJavaLangObjectNull = false;
            filtersIsNull = false;
            minAge = 0;
            maxAge = 0;
        }
        String formatAgeRangeMinAgeMaxAgeResources;
        // The label is built from minAge and maxAge, which are both 0 when filters is null.
        if ((dirtyFlags & 0xb1L) != 0) {
            Resources resources = getRoot().getContext().getResources();
            formatAgeRangeMinAgeMaxAgeResources = GlobalUi.formatAgeRange(minAge, maxAge, resources);
        } else {
            formatAgeRangeMinAgeMaxAgeResources = null;
        }
        int minimumAge;
        if ((dirtyFlags & 0x80L) != 0) {
            minimumAge = Config.getMinimumAge();
        } else {
            minimumAge = 0;
        }
        // The 0x200|0x800 bits set for null filters route here, so even a partial rebind gets a
        // real minimum age.
        if ((dirtyFlags & 0xa00L) != 0) {
            minimumAge = Config.getMinimumAge();
        }
        int rangeStart;
        int rangeEnd;
        if ((dirtyFlags & 0xb1L) != 0) {
            // Example: null filters with a minimum age of 18 gives 18 to 18, while filters with
            // ages 25 and 40 gives 25 to 40.
            rangeStart = filtersIsNull ? minimumAge : minAge;
            rangeEnd = filtersIsNull ? minimumAge : maxAge;
        } else {
            rangeStart = 0;
            rangeEnd = 0;
        }

        // batch finished
        if ((dirtyFlags & 0x81L) != 0) {
            // Save is enabled only while a filters object is bound.
            saveButton.setEnabled(filtersJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Slider bounds and both inverse listeners change with nothing in filters, so they are
            // set only on a full rebind; the upper bound is fixed at 65.
            this.ageSlider.setValueFrom(minimumAge);
            this.ageSlider.setValueTo(65.0F);
            ViewBindingAdapters.setSliderChangeListener(this.distanceSlider, distanceSliderListener);
            CompoundButtonBindingAdapter.setListeners(this.includeTranssexualsCheck, (android.widget.CompoundButton.OnCheckedChangeListener)null, includeTranssexualsListener);
        }
        if ((dirtyFlags & 0xb1L) != 0) {
            ViewBindingAdapters.setRangeValues(this.ageSlider, rangeStart, rangeEnd);
            TextViewBindingAdapter.setText(this.mboundView3, formatAgeRangeMinAgeMaxAgeResources);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.distanceSlider.setValue(maxDistanceProxyFilters);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            TextViewBindingAdapter.setText(this.distanceText, formatDistanceFiltersGetMaxDistance);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.includeTranssexualsCheck, includeTranssexualsFilters);
        }
    }
}
