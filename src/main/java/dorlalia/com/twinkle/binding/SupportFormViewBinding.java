/*
 * Two-way binds a support form to a SupportViewModel and the SupportRequest returned by its
 * getRequest. The view model is observed in slot 1 and its request in slot 0, and change events
 * from either set dirty bits. executeBindings re-reads the request, refreshes the category
 * spinner, the details text and the enabled states, and re-registers the request whenever the 0x2f
 * mask matches. Two inverse listeners write user edits back, the spinner selection through
 * request.setCategory and the typed text through request.setDetails; each does nothing when the
 * view model or the request is null.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.model.SupportCategory;
import dorlalia.com.twinkle.model.SupportRequest;
import dorlalia.com.twinkle.util.ViewBindingAdapters;
import dorlalia.com.twinkle.viewmodel.SupportViewModel;

public class SupportFormViewBinding extends SupportFormBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    // writes the selected category back into the view model's request
    private InverseBindingListener categorySpinnerandroidSelectedItemAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads viewModel and its request again on each change, so a selection made while
            // either is null is not stored.
            Object selectedItem = categorySpinner.getSelectedItem();
            SupportViewModel model = viewModel;
            if (model != null) {
                SupportRequest request = model.getRequest();
                if (request != null) {
                    // The cast expects the spinner's items to be SupportCategory values.
                    request.setCategory((SupportCategory) selectedItem);
                }
            }
        }
    };
    // writes the entered details back into the view model's request
    private InverseBindingListener detailsInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString turns the input's current text into a String before it is stored in
            // the request.
            String details = TextViewBindingAdapter.getTextString(detailsInput);
            SupportViewModel model = viewModel;
            if (model != null) {
                SupportRequest request = model.getRequest();
                if (request != null) {
                    request.setDetails(details);
                }
            }
        }
    };
    private final LinearLayout root;
    private final Button submitButton;
    /**
     * -1 until invalidateAll sets 0x20. The bits are: 0x1 from request field 0 or view-model field
     * 95, 0x2 from setViewModel or view-model field 0, 0x4 from request field 6, 0x8 from request
     * field 15, 0x10 from view-model field 7, and 0x20 from invalidateAll.
     */
    private long mDirtyFlags = -1;
    static {
        sViewsWithIds = new SparseIntArray();
        // The views with ids card and footerText sit in slots 4 and 5; the constructor passes slot
        // 4 to the superclass as categoryLabel, and slots 0 to 3 hold the root, the spinner, the
        // details input and the submit button.
        sViewsWithIds.put(R.id.card, 4);
        sViewsWithIds.put(R.id.footerText, 5);
    }

    public SupportFormViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SupportFormViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 observes the request and slot 1 observes the view model.
        super(bindingComponent, root, 2
            , (TextView) bindings[4]
            , (Spinner) bindings[1]
            , (EditText) bindings[2]
            , (TextView) bindings[5]
        );
        // The spinner's and input's tags are cleared after super because those views are reached
        // through superclass fields.
        this.categorySpinner.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.submitButton = (Button) bindings[3];
        this.submitButton.setTag(null);
        this.detailsInput.setTag(null);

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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 112 is handled; any other id returns false.
        if (112 == variableId) {
            setViewModel((SupportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(SupportViewModel ViewModel) {
        // Moves observation in slot 1 to the new view model; the request in slot 0 is
        // re-registered on the next executeBindings.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 events come from the request and slot 1 events from the view model,
                // matching the updateRegistration calls.
                return onChangeRequest((SupportRequest) object, fieldId);
            case 1 :
                return onChangeViewModel((SupportViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRequest(SupportRequest request, int fieldId) {
            // fieldId 0 sets 0x1, fieldId 6 sets 0x4 and fieldId 15 sets 0x8; any other request
            // property returns false.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            else if (fieldId == 6) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            else if (fieldId == 15) {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeViewModel(SupportViewModel viewModel, int fieldId) {
            // fieldId 0 sets 0x2 and fieldId 95 sets 0x1, and both lead to the request being read
            // again; fieldId 7 sets 0x10, which falls only in the 0x32 mask and so refreshes only
            // the spinner's enabled state.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            else if (fieldId == 95) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            else if (fieldId == 7) {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SupportCategory requestGetCategory = null;
        String requestGetDetails = null;
        SupportViewModel viewModel = this.viewModel;
        SupportRequest request = null;
        boolean requestGetCategoryJavaLangObjectNull = false;
        boolean confirmationRequired = false;


        // 0x3f is the union of every bit, so this block runs on any change.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x2f is every bit except 0x10. The request is fetched again and registered in slot
            // 0, so a new request from the view model starts being observed, and a null request
            // ends the observation.
            if ((dirtyFlags & 0x2fL) != 0) {


                    // read request
                    request = ((viewModel != null) ? viewModel.getRequest() : null);
                    updateRegistration(0, request);

                // 0x27 leaves out the details bit 0x8; for example, dirtyFlags of 0x8 alone skips
                // the category read, while 0x4 runs it.
                if ((dirtyFlags & 0x27L) != 0) {

                        if (request != null) {
                            // read request.category
                            requestGetCategory = request.getCategory();
                        }


                        // The submit button is enabled only when a category is present.
                        requestGetCategoryJavaLangObjectNull = (requestGetCategory) != (null);
                }
                // 0x2b leaves out the category bit 0x4, so a change to the details alone leaves
                // the spinner and the submit button untouched.
                if ((dirtyFlags & 0x2bL) != 0) {

                        if (request != null) {
                            // read request.details
                            requestGetDetails = request.getDetails();
                        }
                }
            }
            // 0x32 matches a view-model replacement, view-model field 7 or invalidateAll; with no
            // view model bound, the flag stays false.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmationRequired
                        confirmationRequired = viewModel.getConfirmationRequired();
                    }
            }
        }

        if ((dirtyFlags & 0x32L) != 0) {

            // The spinner is enabled only while confirmationRequired is true, and it is disabled
            // when no view model is bound.
            this.categorySpinner.setEnabled(confirmationRequired);
        }
        if ((dirtyFlags & 0x27L) != 0) {

            // Passing the inverse listener with the value lets the adapter report a new selection
            // back to the request.
            ViewBindingAdapters.setSelectedEnum(this.categorySpinner, requestGetCategory, null, categorySpinnerandroidSelectedItemAttrChanged);
            this.submitButton.setEnabled(requestGetCategoryJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            TextViewBindingAdapter.setText(this.detailsInput, requestGetDetails);
        }
        // The text watcher is attached only on bit 0x20, not each time the details change.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.detailsInput, null, null, null, detailsInputandroidTextAttrChanged);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x20 drops pending bits, but 0x20 lies in every mask, so the whole
                // form is refreshed.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

}
