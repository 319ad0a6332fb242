/*
 * Binds an edit-profile layout to an EditProfileActivity so that tapping its one MaterialButton
 * calls showInterestPicker on that activity. The constructor takes three views from the root,
 * passes the FlowLayout in slot 2 to the superclass, and creates an IndexedClickListener with id 1
 * that calls back into this object's onIndexedClick. Pending work is tracked as bits in
 * mDirtyFlags. setActivity and invalidateAll set bits and request a rebind. executeBindings clears
 * the flags and attaches the click listener only when bit 0x2, the bit invalidateAll sets, is
 * present.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.EditProfileActivity;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.widget.FlowLayout;

public class EditProfileActivityBinding extends EditProfileBinding3 implements IndexedClickListener.ClickHandler {

        private static final ViewDataBinding.IncludedLayouts sIncludes = null;
        private static final SparseIntArray sViewsWithIds;
        private final ScrollView scrollView;
        private final MaterialButton button;
        private final View.OnClickListener clickListener;
        /**
         * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll replaces
         * it with 0x2.
         */
        private long mDirtyFlags = -1;

        static {
            sViewsWithIds = new SparseIntArray();
            // Only the interests view is looked up by id, into slot 2; slots 0 and 1, the scroll
            // view and the button, have their tags cleared by the constructor after mapping.
            sViewsWithIds.put(R.id.interests, 2);
        }

        public EditProfileActivityBinding(DataBindingComponent bindingComponent, View root) {
            // 3 is the size of the bindings array: the root scroll view, the button and the
            // interests layout.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
        }

        private EditProfileActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0, (FlowLayout) bindings[2]);
            this.scrollView = (ScrollView) bindings[0];
            this.scrollView.setTag(null);
            this.button = (MaterialButton) bindings[1];
            this.button.setTag(null);

            setRootTag(root);
            // The listener keeps this binding as its handler and passes id 1 to onIndexedClick on
            // every click.
            clickListener = new IndexedClickListener(this, 1);
            // Sets the 0x2 bit so the first executeBindings attaches the click listener.
            invalidateAll();
        }

        @Override
        public boolean hasPendingBindings() {
            // Reads the flags under the same lock the setters and executeBindings use, so a bit
            // set from another thread is seen.
            synchronized (this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, Object variable) {
            boolean variableSet = true;
            // Only variable id 9 is accepted; any other id returns false so the caller knows this
            // binding did not take the variable.
            if (9 == variableId) {
                setActivity((EditProfileActivity) variable);
            } else {
                variableSet = false;
            }
            return variableSet;
        }

        @Override
        public void setActivity(EditProfileActivity Activity) {
            this.activity = Activity;
            synchronized (this) {
                // Marks bit 0x1 and notifies observers of property 9 before scheduling a rebind.
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(9);
            super.requestRebind();
        }


        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

        @Override
        public final void onIndexedClick(int id, View view) {
            // localize variables for thread safety
            EditProfileActivity activity1 = activity;
            boolean activityJavaLangObjectNull = false;


            // A click that arrives before any activity is set is dropped; the id is not checked
            // because only one listener is created.
            activityJavaLangObjectNull = (activity1) != (null);

            if (activityJavaLangObjectNull) {


                activity1.showInterestPicker();
            }
        }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            synchronized (this) {
                // Taking a snapshot and resetting under the lock means a bit set during the bind
                // stays for the next pass instead of being lost.
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
            if ((dirtyFlags & 0x2L) != 0) {

                // The listener is attached on a full invalidation, not on every activity change.
                this.button.setOnClickListener(clickListener);
            }
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                // Assigns rather than ORs, so any earlier pending bits are replaced by the single
                // 0x2 bit.
                mDirtyFlags = 0x2L;
            }
            requestRebind();
        }

    }
