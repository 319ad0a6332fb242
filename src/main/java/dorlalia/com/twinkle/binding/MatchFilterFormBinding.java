/*
 * Binds a match-filter form to a single FilterCriteria model. Each of the form's criteria, such as
 * alcohol, height or religion, sits in its own view stub. The model is observed through slot 0.
 * Replacing it, or changing one of its tracked fields, ORs a bit into dirtyFlags and requests a
 * rebind. executeBindings then sets whether the save button is enabled from model.buildQuery(),
 * hands the model to each stub binding that is already inflated, and runs the pending bindings of
 * every child. This lets the whole form update in one pass, with all access to dirtyFlags
 * synchronized on this binding.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.model.FilterCriteria;

public class MatchFilterFormBinding extends MatchPlayControlsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the 15-entry bindings array. Slot 0 (the root) and slot 12 (the
     * save button) are absent here and are found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds  = new SparseIntArray();
    static {
    sViewsWithIds.put(2131362132, 1);
    sViewsWithIds.put(2131362065, 2);
    sViewsWithIds.put(2131362415, 3);
    sViewsWithIds.put(2131362417, 4);
    sViewsWithIds.put(2131362336, 5);
    sViewsWithIds.put(2131362491, 6);
    sViewsWithIds.put(2131361880, 7);
    sViewsWithIds.put(2131362039, 8);
    sViewsWithIds.put(2131362053, 9);
    sViewsWithIds.put(2131362098, 10);
    sViewsWithIds.put(2131362386, 11);
    sViewsWithIds.put(2131362069, 13);
    sViewsWithIds.put(2131362177, 14);
    }
    // views
    private final ConstraintLayout rootLayout;
    private final MaterialButton saveButton;

    public MatchFilterFormBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, covering indices 0 to 14 as read by the private
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private MatchFilterFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each stub is wrapped in a ViewStubProxy, which reports whether the stub has inflated and
        // exposes the child binding it created. localFieldCount 1 reserves observable slot 0 for
        // the model.
        super(bindingComponent, root, 1
            , new ViewStubProxy((ViewStub) bindings[7])
            , new ViewStubProxy((ViewStub) bindings[8])
            , new ViewStubProxy((ViewStub) bindings[9])
            , new ViewStubProxy((ViewStub) bindings[2])
            , (TextView) bindings[13]
            , new ViewStubProxy((ViewStub) bindings[10])
            , new ViewStubProxy((ViewStub) bindings[1])
            , (TextView) bindings[14]
            , new ViewStubProxy((ViewStub) bindings[5])
            , new ViewStubProxy((ViewStub) bindings[11])
            , new ViewStubProxy((ViewStub) bindings[3])
            , new ViewStubProxy((ViewStub) bindings[4])
            , new ViewStubProxy((ViewStub) bindings[6])
        );
        // Each proxy is given this binding as its container before its stub can inflate. The child
        // binding created on inflation is then linked to this form.
        this.alcoholStub.setContainingBinding(this);
        this.drugsStub.setContainingBinding(this);
        this.eduLevelStub.setContainingBinding(this);
        this.ethnicityStub.setContainingBinding(this);
        this.fitnessStub.setContainingBinding(this);
        this.heightStub.setContainingBinding(this);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag the layout used to mark this view for the binding mapper.
        this.rootLayout.setTag(null);
        this.saveButton = (MaterialButton) bindings[12];
        this.saveButton.setTag(null);
        this.offspringStub.setContainingBinding(this);
        this.politicsStub.setContainingBinding(this);
        this.religionStub.setContainingBinding(this);
        this.religiousnessStub.setContainingBinding(this);
        this.smokingStub.setContainingBinding(this);
        setRootTag(root);
        // Replaces the -1 start value with the full-rebind bit 0x2000 and schedules the first
        // pass.
        invalidateAll();
    }
    /**
     * Bit 0x1 is the model reference or its whole content, 0x2 any of its tracked fields, and
     * 0x2000 a full rebind.
     */
    private long dirtyFlags = -1;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 14 is the same id this form passes to each child's setVariable and to
        // notifyPropertyChanged. Any other id returns false without changing anything.
        if (14 == variableId) {
            setModel((FilterCriteria) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 8192;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the model registered by setModel. Changes from other slots return false and
        // cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onModelFieldChange((FilterCriteria) object, fieldId);
        }
        return false;
    }
    private boolean onModelFieldChange(FilterCriteria model, int fieldId) {
        // Field id 0 means the whole model changed, so it shares bit 0x1 with replacing the model.
        // Each other listed field id sets 0x2, which refreshes the save button without re-sending
        // the model to the children. An unlisted field id returns false, so no rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 94: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 103: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 35: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 87: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 33: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 73: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 26: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 39: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 92: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 20: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change arriving mid-pass sets new
        // bits and schedules its own later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FilterCriteria model = this.model;
        String modelBuildQuery = null;
        boolean modelBuildQueryIsNotNull = false;

        // 0x3fff covers every bit from 0x1 up to and including 0x2000, so this block runs on any
        // pending change.
        if ((dirtyFlags & 0x3fffL) != 0) {

                if ((dirtyFlags & 0x2201L) != 0) {
                    if(model != null) {
                        model.getDrugs();
                    }
                }
                if ((dirtyFlags & 0x2009L) != 0) {
                    if(model != null) {
                        model.getEthnicity();
                    }
                }
                if ((dirtyFlags & 0x2005L) != 0) {
                    if(model != null) {
                        model.getHeight();
                    }
                }
                // Mask 0x2003 is full rebind | model replaced | tracked field. Example: a change
                // to field 94 sets 0x2, and 0x2 & 0x2003 = 0x2, so buildQuery() runs again. With a
                // null model the query stays null.
                if ((dirtyFlags & 0x2003L) != 0) {


                            if(model != null) {
                                // read model.buildQuery()
                                modelBuildQuery = ((model).buildQuery());
                            }


                    // The button state depends only on whether a query could be built, not on what
                    // it contains. A null query, including the null-model case, disables saving.
                    modelBuildQueryIsNotNull = modelBuildQuery != null;
                }
                if ((dirtyFlags & 0x2081L) != 0) {
                    if(model != null) {
                        model.getSmoking();
                    }
                }
                if ((dirtyFlags & 0x2401L) != 0) {
                    if(model != null) {
                        model.getEduLevel();
                    }
                }
                if ((dirtyFlags & 0x2801L) != 0) {
                    if(model != null) {
                        model.getFitnessLevel();
                    }
                }
                if ((dirtyFlags & 0x3001L) != 0) {
                    if(model != null) {
                        model.getPolitics();
                    }
                }
                if ((dirtyFlags & 0x2101L) != 0) {
                    if(model != null) {
                        model.getAlcohol();
                    }
                }
                if ((dirtyFlags & 0x2021L) != 0) {
                    if(model != null) {
                        model.getReligiousness();
                    }
                }
                if ((dirtyFlags & 0x2041L) != 0) {
                    if(model != null) {
                        model.getOffspring();
                    }
                }
                if ((dirtyFlags & 0x2011L) != 0) {
                    if(model != null) {
                        model.getReligion();
                    }
                }
        }
        // hand the model on to every included layout that is already inflated
        if ((dirtyFlags & 0x2001L) != 0) {

            // This block is entered only for bits 0x2000 or 0x1. Example: setModel sets 0x1, and
            // 0x1 & 0x2001 = 0x1, so every inflated child gets the new model. A field change alone
            // (0x2 & 0x2001 = 0) leaves the children's model reference as it is. A stub that has
            // not inflated yet is skipped.
            if (this.alcoholStub.isInflated()) {
                alcoholStub.getBinding().setVariable(14, model);
            }
            if (this.drugsStub.isInflated()) {
                drugsStub.getBinding().setVariable(14, model);
            }
            if (this.eduLevelStub.isInflated()) {
                eduLevelStub.getBinding().setVariable(14, model);
            }
            if (this.ethnicityStub.isInflated()) {
                ethnicityStub.getBinding().setVariable(14, model);
            }
            if (this.fitnessStub.isInflated()) {
                fitnessStub.getBinding().setVariable(14, model);
            }
            if (this.heightStub.isInflated()) {
                heightStub.getBinding().setVariable(14, model);
            }
            if (this.offspringStub.isInflated()) {
                offspringStub.getBinding().setVariable(14, model);
            }
            if (this.politicsStub.isInflated()) {
                politicsStub.getBinding().setVariable(14, model);
            }
            if (this.religionStub.isInflated()) {
                religionStub.getBinding().setVariable(14, model);
            }
            if (this.religiousnessStub.isInflated()) {
                religiousnessStub.getBinding().setVariable(14, model);
            }
            if (this.smokingStub.isInflated()) {
                smokingStub.getBinding().setVariable(14, model);
            }
        }
        if ((dirtyFlags & 0x2003L) != 0) {

            this.saveButton.setEnabled(modelBuildQueryIsNotNull);
        }
        // Children are run after they receive the model above, so they bind to the new value in
        // this same pass. These calls are made on every pass whatever the flags are, and the
        // library returns at once for a child with no pending bindings.
        if (this.alcoholStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.alcoholStub.getBinding());
        }
        if (this.drugsStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.drugsStub.getBinding());
        }
        if (this.eduLevelStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.eduLevelStub.getBinding());
        }
        if (this.ethnicityStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.ethnicityStub.getBinding());
        }
        if (this.fitnessStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.fitnessStub.getBinding());
        }
        if (this.heightStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.heightStub.getBinding());
        }
        if (this.offspringStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.offspringStub.getBinding());
        }
        if (this.politicsStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.politicsStub.getBinding());
        }
        if (this.religionStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.religionStub.getBinding());
        }
        if (this.religiousnessStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.religiousnessStub.getBinding());
        }
        if (this.smokingStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.smokingStub.getBinding());
        }
    }
    /**
     * Re-registers slot 0 on the new model before storing it. It then marks 0x1 so the save button
     * and the children are refreshed, and notifies id 14 to anything observing this binding.
     */
    @Override
    public void setModel(@Nullable FilterCriteria Model) {
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
}
