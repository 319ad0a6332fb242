/*
 * Binds a note editor and the status of an account-closing request. The FeedbackState model is
 * observed in slot 0 and kept in sync two ways with editText: it fills the field, and noteWatcher
 * writes typing back. The CloseAccountInfo secondaryModel is not observed, so only its setter
 * triggers an update. That update sets the visibility of the frame, title, button, status and
 * status layout, and the title and detail texts. Bits 0x1, 0x2 and 0x4 mean model changed,
 * secondary model changed and full invalidate. The higher bits record which branches were taken,
 * and 0x40 decides how the title is built.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.Global;
import dorlalia.com.twinkle.model.CloseAccountInfo;
import dorlalia.com.twinkle.model.FeedbackState;

public class NoteEditBindingImpl extends NoteEditBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final TextView titleView;
    private final FrameLayout frameLayout;
    private final TextView detailView;
    private final LinearLayout statusLayout;
    private final TextView statusView;
    private final MaterialButton button;
    private final TextView hintView;
    // writes the edited text back into the model
    private InverseBindingListener noteWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String modelNote = TextViewBindingAdapter.getTextString(editText);
            // localize variable for thread safety
            FeedbackState modelObj = model;
            boolean modelNonNull = ((modelObj) != null);
            if (modelNonNull) {

                modelObj.setMessage(modelNote);
            }
        }
    };
    // Binding object lifecycle.
    private long dirtyFlags = -1L;

    public NoteEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight views are mapped. The editable field is bindings[7], and the base class receives
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private NoteEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (EditText) bindings[7]);
        // views
        this.editText.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.detailView = (TextView) bindings[2];
        this.detailView.setTag(null);
        this.button = (MaterialButton) bindings[3];
        this.button.setTag(null);
        this.statusView = (TextView) bindings[4];
        this.statusView.setTag(null);
        this.statusLayout = (LinearLayout) bindings[5];
        this.statusLayout.setTag(null);
        this.hintView = (TextView) bindings[6];
        this.hintView.setTag(null);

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
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNote((FeedbackState) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, meaning all properties, is handled. A change to a single property of
     * FeedbackState does not refresh the editor.
     */
    private boolean onChangeNote(FeedbackState modelNote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 8 takes the CloseAccountInfo and id 32 takes the FeedbackState. Any other id returns
        // false.
        if (8 == variableId) {
            setSecondaryModel((CloseAccountInfo) variable);
        } else if (32 == variableId) {
            setModel((FeedbackState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSecondaryModel(CloseAccountInfo _secondaryModel) {
        // No registration happens here. Later changes inside the same CloseAccountInfo are not
        // seen until the setter is called again.
        this.secondaryModel = _secondaryModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setModel(FeedbackState _model) {
        // Registration moves the change listener to the new model before the field is replaced.
        updateRegistration(0, _model);
        this.model = _model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsMasked = 0;
        synchronized(this) {
            dirtyFlagsMasked = dirtyFlags;
            dirtyFlags = 0;

        }
        CloseAccountInfo detailModel = this.secondaryModel;

        FeedbackState noteModel = this.model;

        // localize view values
        long detailDirtyFlags = dirtyFlagsMasked & 0x6L;
        boolean detailModelNonNull;
        String detailViewAllowedText;
        int frameLayoutVISIBILITY;
        int titleViewVISIBILITY;
        int buttonVISIBILITY;
        int statusViewVISIBILITY;
        int statusLayoutVISIBILITY;

        // Runs when the secondary model changed (0x2) or on a full invalidate (0x4).
        if (detailDirtyFlags != 0) {
            boolean detailModelIsNull = (detailModel == null);
            detailModelNonNull = (detailModel != null);

            // flagged logic
            if (detailDirtyFlags != 0) {
                if (detailModelIsNull) {
                    dirtyFlagsMasked |= 0x10L;
                } else {
                    dirtyFlagsMasked |= 0x8L;
                }
            }
            // 0x40 marks a non-null detail model. It later selects the formatted time title over
            // the fallback string.
            if ((dirtyFlagsMasked & 0x6L) != 0) {
                if (detailModelNonNull) {
                    dirtyFlagsMasked |= 0x40L;
                } else {
                    dirtyFlagsMasked |= 0x20L;
                }
            }
            boolean requestSent;
            boolean allowedNow;
            // A null detail model gives requestSent false, allowedNow false and null detail text.
            if (detailModel != null) {
                requestSent = detailModel.isRequestSent();
                allowedNow = detailModel.isAllowedNow();
                detailViewAllowedText = detailModel.formatAllowedAt();
            } else {
                detailViewAllowedText = null;
                requestSent = false;
                allowedNow = false;
            }
            if ((dirtyFlagsMasked & 0x6L) != 0) {
                if (requestSent) {
                    dirtyFlagsMasked |= 0x400L;
                    dirtyFlagsMasked |= 0x4000L;
                } else {
                    dirtyFlagsMasked |= 0x200L;
                    dirtyFlagsMasked |= 0x2000L;
                }
            }
            if ((dirtyFlagsMasked & 0x6L) != 0) {
                if (allowedNow) {
                    dirtyFlagsMasked |= 0x100L;
                    dirtyFlagsMasked |= 0x1000L;
                } else {
                    dirtyFlagsMasked |= 0x80L;
                    dirtyFlagsMasked |= 0x800L;
                }
            }

            // localize states
            frameLayoutVISIBILITY = detailModelIsNull ? View.GONE : View.VISIBLE;
            statusViewVISIBILITY = requestSent ? View.VISIBLE : View.GONE;
            statusLayoutVISIBILITY = allowedNow ? View.VISIBLE : View.GONE;
            buttonVISIBILITY = requestSent ? View.GONE : View.VISIBLE;
            titleViewVISIBILITY = allowedNow ? View.GONE : View.VISIBLE;
        } else {
            detailViewAllowedText = null;
            // These zero values equal View.VISIBLE. They are never applied, because the updates
            // below are gated by the same 0x6 mask.
            frameLayoutVISIBILITY = 0;
            detailModelNonNull = false;
            statusViewVISIBILITY = 0;
            statusLayoutVISIBILITY = 0;
            buttonVISIBILITY = 0;
            titleViewVISIBILITY = 0;
        }

        // 0x5 is the model bit plus the full-invalidate bit. A null model then clears the field.
        long noteDirtyFlags = dirtyFlagsMasked & 0x5L;
        String modelNote = null;
        if (noteDirtyFlags != 0 && noteModel != null) {
            modelNote = noteModel.getMessage();
        }

        String titleViewBodyText;
        if ((dirtyFlagsMasked & 0x40L) != 0) {
            String modelTimeunit;
            int modelTimespan;
            if (detailModel != null) {
                modelTimeunit = detailModel.getTimeunit();
                modelTimespan = detailModel.getTimespan();
            } else {
                modelTimeunit = null;
                modelTimespan = 0;
            }
            // The time unit and span are turned into a quantity string with the root view's
            // Resources. That string fills the single format argument of the title.
            String timeLabel = Global.getQuantityText(getRoot().getContext().getResources(), modelTimeunit, modelTimespan);
            titleViewBodyText = titleView.getResources().getString(2131886199, timeLabel);
        } else {
            titleViewBodyText = null;
        }
        if ((dirtyFlagsMasked & 0x6L) != 0) {
            // Without a detail model, the title falls back to a fixed string with no arguments.
            if (!detailModelNonNull) {
                titleViewBodyText = titleView.getResources().getString(2131886331);
            }
        } else {
            titleViewBodyText = null;
        }

        // behavior
        if (noteDirtyFlags != 0) {
            // The library adapter skips the write when the text is unchanged, so typing that
            // returns through noteWatcher does not reset the cursor.
            TextViewBindingAdapter.setText(this.editText, modelNote);
        }
        if ((dirtyFlagsMasked & 0x4L) != 0) {
            // behavior set listener
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, noteWatcher);
            // The hint joins two resource strings with a blank line between them. It is set only
            // on a full invalidate, because it depends on no variable.
            TextViewBindingAdapter.setText(this.hintView, hintView.getResources().getString(2131886198) + "\n\n" + hintView.getResources().getString(2131886338));
        }
        if ((dirtyFlagsMasked & 0x6L) != 0) {

            // updates
            this.frameLayout.setVisibility(frameLayoutVISIBILITY);
            TextViewBindingAdapter.setText(this.titleView, titleViewBodyText);
            this.titleView.setVisibility(titleViewVISIBILITY);
            TextViewBindingAdapter.setText(this.detailView, detailViewAllowedText);
            this.button.setVisibility(buttonVISIBILITY);
            this.statusView.setVisibility(statusViewVISIBILITY);
            this.statusLayout.setVisibility(statusLayoutVISIBILITY);
        }
    }
}
