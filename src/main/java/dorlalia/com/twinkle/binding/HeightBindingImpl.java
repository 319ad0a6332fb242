/*
 * Shows a formatted height from a FilterCriteria in a single text view through data binding.
 * setHeight stores the criteria in the fitnessProfile field and observes it in slot 0. That setter
 * and the criteria's changes set dirty bits. executeBindings then formats the height with
 * GlobalUi.formatHeight, or falls back to a string resource when the result is null.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.model.FilterCriteria;

public class HeightBindingImpl extends FitnessProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final TextView heightText;

    public HeightBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view, the height text at index 0, is bound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

private HeightBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Local field count 1: slot 0 observes the criteria.
        super(bindingComponent, root, 1
        );
        this.heightText = (TextView) bindings[0];
        this.heightText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings are 0x1 for the criteria set or changed as a whole, 0x2 for
                // property 39 and 0x4 for a full rebind. Mask 0x7 covers all three, so any of them
                // reformats the text.
                mDirtyFlags = 0x4L;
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
        switch (localFieldId) {
            case 0 :
                return onHeightChanged((FilterCriteria) object, fieldId);
        }
        return false;
    }

    private boolean onHeightChanged(FilterCriteria height, int fieldId) {
        // fieldId 0 is a change of the whole object, and property 39 gets 0x2. Both fall in mask
        // 0x7, so either leads to the same rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
            }
        else if (fieldId == 39) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
            }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returning false for any id other than 14 tells the caller that this binding has no such
        // variable.
        if (14 == variableId) {
            setHeight((FilterCriteria) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

        /**
         * Stores into the base-class fitnessProfile field that executeBindings reads. It moves
         * slot 0 to the new criteria so that its property changes reach onHeightChanged.
         */
        public void setHeight(@Nullable FilterCriteria Height) {
            updateRegistration(0, Height);
            this.fitnessProfile = Height;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(14);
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
        dorlalia.com.twinkle.model.FilterCriteria fitnessProfile = this.fitnessProfile;
        java.lang.CharSequence heightTextComTwinkleModelFilterCriteriaGetHeightHeightTextGetResourcesGetComTwinkleStringsTextEditProfileTextNo = null;
        java.lang.String comTwinkleModelFilterCriteriaGetHeightToString = null;

        // A null criteria passes null into formatHeight.
        if ((dirtyFlags & 0x7L) != 0) {



                // format the height, null when there is none
                comTwinkleModelFilterCriteriaGetHeightToString = GlobalUi.formatHeight(fitnessProfile != null ? fitnessProfile.getHeight() : null);


                boolean comTwinkleModelFilterCriteriaGetHeightEqualsNull = (comTwinkleModelFilterCriteriaGetHeightToString) == (null);
            if((dirtyFlags & 0x7L) != 0) {
                if(comTwinkleModelFilterCriteriaGetHeightEqualsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // Example: when formatHeight returns null, the text is a string resource from the
                // view's own resources; any non-null result is shown as is.
                heightTextComTwinkleModelFilterCriteriaGetHeightHeightTextGetResourcesGetComTwinkleStringsTextEditProfileTextNo = ((comTwinkleModelFilterCriteriaGetHeightEqualsNull) ? (heightText.getResources().getString(2131886189)) : (comTwinkleModelFilterCriteriaGetHeightToString));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.heightText, heightTextComTwinkleModelFilterCriteriaGetHeightHeightTextGetResourcesGetComTwinkleStringsTextEditProfileTextNo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
