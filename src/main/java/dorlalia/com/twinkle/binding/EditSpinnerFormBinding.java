/*
 * Concrete binding for a height entry row. It shows a Height's inches in an EditText, or, when
 * GlobalUi reports imperial units, hides the input and shows a unit spinner instead. setValue
 * marks dirty bit 1 and invalidateAll marks bit 2, which re-reads unit labels and visibility; both
 * then request a rebind. executeBindings runs later: it takes and clears the dirty mask under the
 * lock and updates only the views whose bits are set. The constructor maps the inflated tree into
 * six slots and hands four of them to SpinnerFormBinding.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.util.Height;

public class EditSpinnerFormBinding extends SpinnerFormBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps one view id to array slot 5, which becomes typeSpinner; the other slots are filled by
     * mapBindings from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout container;
    private final TextView counterText;
    /**
     * Bit 1 means the Height changed and bit 2 means unit-dependent views need a refresh. The
     * initial -1 is replaced by 2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131362128, 5);
    }

    public EditSpinnerFormBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    private EditSpinnerFormBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slot order: 3 is the input, 5 the type spinner, 1 the label and 2 the unit spinner.
        // Clearing the tags removes the binding markers read by mapBindings.
        super(component, view, 0, (EditText) bindings[3], (Spinner) bindings[5], (TextView) bindings[1], (Spinner) bindings[2]);
        this.input.setTag(null);
        this.label.setTag(null);
        this.unitSpinner.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.counterText = (TextView) bindings[4];
        this.counterText.setTag(null);
        setRootTag(view);
        // Only the unit bit is set here, but executeBindings tests mask 3 for the input, so the
        // input text is still written: "0" while no Height is set.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    /**
     * Only variable id 39 is accepted and routed to setValue; any other id returns false so the
     * caller knows this binding does not own it.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        if (39 != i) {
            return false;
        }
        setValue((Height) obj);
        return true;
    }

    @Override // dorlalia.com.twinkle.binding.SpinnerFormBinding
    public void setValue(Height height) {
        this.value = height;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // The rebind is deferred, so several setters called in a row are applied by one later
        // executeBindings pass.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the mask in one locked step means a setter that runs during
            // this pass sets bits for the next pass instead of losing them.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Height height = this.value;
        String inputText = null;
        long unitsDirty = dirtyFlags & 2;
        String heightUnit;
        String feetUnit;
        if (unitsDirty != 0) {
            // Unit labels are read only when bit 2 is set; otherwise both stay null and are not
            // applied below.
            Resources resources = getRoot().getContext().getResources();
            if (unitsDirty != 0) {
                long flagsWithUnits;
                long unitFlag;
                if (GlobalUi.usesImperialUnits()) {
                    flagsWithUnits = dirtyFlags | 8;
                    unitFlag = 32;
                } else {
                    flagsWithUnits = dirtyFlags | 4;
                    unitFlag = 16;
                }
                dirtyFlags = flagsWithUnits | unitFlag;
            }
            heightUnit = GlobalUi.heightUnitLabel(resources);
            feetUnit = GlobalUi.feetUnitLabel(resources);
        } else {
            feetUnit = null;
            heightUnit = null;
        }
        // Example: setValue with a Height of 70 inches leaves mask 1, so heightIsNull is false,
        // bit 64 is added and the input shows "70". With a null Height, bit 128 is added instead
        // and the input shows "0".
        long valueDirty = dirtyFlags & 3;
        boolean heightIsNull;
        if (valueDirty != 0) {
            heightIsNull = height == null;
            if (valueDirty != 0) {
                if (heightIsNull) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
        } else {
            heightIsNull = false;
        }
        String inches = (dirtyFlags & 64) != 0 ? Short.toString(height != null ? height.getInches() : (short) 0) : null;
        long inputDirty = 3 & dirtyFlags;
        if (inputDirty != 0) {
            inputText = heightIsNull ? "0" : inches;
        }
        if (inputDirty != 0) {
            TextViewBindingAdapter.setText(this.input, inputText);
        }
        // In metric mode the input is visible (0) and the unit spinner is gone (8); imperial mode
        // reverses that. label gets the feet unit text and counterText the height unit text.
        if ((dirtyFlags & 2) != 0) {
            // imperial units use the unit spinner instead of the free input
            this.input.setVisibility(GlobalUi.usesImperialUnits() ? 8 : 0);
            TextViewBindingAdapter.setText(this.label, feetUnit);
            this.unitSpinner.setVisibility(GlobalUi.usesImperialUnits() ? 0 : 8);
            TextViewBindingAdapter.setText(this.counterText, heightUnit);
        }
    }
}
