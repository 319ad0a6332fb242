/*
 * Shows a text description of a MatchFilters' ethnicity set in titleText, inside a CardView root.
 * setFilters registers the filters in observed slot 0 and sets 0x1. A change the filters report
 * for property 25 sets 0x4, and invalidateAll sets 0x8. executeBindings acts when any bit in 0xd
 * is set: it reads getEthnicities(), turns the set into text with GlobalUi.describeEnumSet and the
 * root view's Resources, and writes the result. setActivity only stores the activity and marks
 * nothing dirty.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.EnumSet;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.MatchFilterSettingsActivity;
import dorlalia.com.twinkle.model.MatchFilters;

public class MatchFiltersBindingImpl2 extends MatchFilterSettingsBinding4  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // View fields.
    private final CardView root;
    // Binding object lifecycle.
    private long dirtyFlags = -1L;

    public MatchFiltersBindingImpl2(DataBindingComponent bindingComponent, View root) {
        // Two views are mapped: bindings[0] is the CardView root and bindings[1] is the title
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MatchFiltersBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (TextView) bindings[1]);
        // views
        this.root = (CardView) bindings[0];
        this.root.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // init
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies inside the 0xd mask, so a full invalidate always rewrites the title.
            dirtyFlags = 0x8L;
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

    /**
     * fieldId 0 means all properties changed, and 25 is the one single property watched. Other ids
     * return false and cause no rebind.
     */
    private boolean onChangeFilters(MatchFilters modelFilters, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 takes the activity and id 55 takes the filters. Any other id is refused with false.
        if (3 == variableId) {
            setActivity((MatchFilterSettingsActivity) variable);
        } else if (55 == variableId) {
            setFilters((MatchFilters) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setActivity(MatchFilterSettingsActivity _activity) {
        this.activity = _activity;
    }

    public void setFilters(MatchFilters _filters) {
        // Registration comes first, so the old filters stop notifying this binding before the new
        // ones are stored.
        updateRegistration(0, _filters);
        this.filters = _filters;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsMasked = 0;
        synchronized(this) {
            dirtyFlagsMasked = dirtyFlags;
            dirtyFlags = 0;

        }
        MatchFilters localFilters = this.filters;
        String localEthnicitiesText = null;

        // 0xd = 0x1 | 0x4 | 0x8. For example, if the filters report property 25, 0x4 is set, 0x4 &
        // 0xd is nonzero, and the text is rebuilt. The 0x2 bit alone would not pass this test.
        if ((dirtyFlagsMasked & 0xdL) != 0) {
            Resources viewResources = getRoot().getContext().getResources();
            // Registers the same filters again during the rebind, so the observed object matches
            // the one being read.
            updateRegistration(0, localFilters);
            // init bindable vars
            EnumSet ethnicitiesFiltersETHNICITIES = null;
            String ethnicitiesText = null;
            // With null filters, a null set goes to describeEnumSet, and the text it returns for
            // that case is still written.
            if (localFilters != null) {
                // read MatchFilters.ethnicities
                ethnicitiesFiltersETHNICITIES = localFilters.getEthnicities();
            }
            ethnicitiesText = GlobalUi.describeEnumSet(ethnicitiesFiltersETHNICITIES, viewResources);

            // localize variables for thread safety
            localEthnicitiesText = ethnicitiesText;
        }

        // behavior
        if ((dirtyFlagsMasked & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, localEthnicitiesText);
        }
    }

}
