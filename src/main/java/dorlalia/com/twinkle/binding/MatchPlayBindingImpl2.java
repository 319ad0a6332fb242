/*
 * Binds an Account and a MatchPlayViewManager to a layout with body text, an editable input, two
 * buttons and an icon. The account's prospect count drives a plural body message and that
 * message's visibility. The manager receives text changes through QueryTextWatcher. It receives
 * clicks through IndexedClickListener instances built with this binding and indices 1 to 3, which
 * are handled in onIndexedClick. Setters and observable callbacks only set bits in mDirtyFlags and
 * request a rebind; executeBindings then applies the views whose bits are set.
 */
package dorlalia.com.twinkle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.emoji.widget.EmojiEditText;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.Account;
import dorlalia.com.twinkle.MatchPlayViewManager;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedClickListener;

public class MatchPlayBindingImpl2 extends MatchPlayBinding2 implements IndexedClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Views 6 and 7 are located by their R.id instead of a binding tag, so the constructor
        // leaves their tags alone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.counter_text_layout, 6);
        sViewsWithIds.put(R.id.character_counter, 7);
    }

    /**
     * Created on the first bind that has a manager and reused afterwards; bindManager swaps its
     * target.
     */
    private QueryTextWatcher queryTextWatcher;

    /**
     * Click listeners built in the constructor carry the index that onIndexedClick switches on:
     * mCallback1 for the icon, mCallback2 for the primary button and mCallback3 for the secondary
     * button.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Bits: 0x1 account replaced or wholly changed, 0x2 manager set, 0x4 account property 37
     * changed, 0x8 everything.
     */
    private long mDirtyFlags = -1L;

    public MatchPlayBindingImpl2(DataBindingComponent bindingComponent, View m_root) {
        this(bindingComponent, m_root, mapBindings(bindingComponent, m_root, 8, sIncludes, sViewsWithIds));
    }

    private MatchPlayBindingImpl2(DataBindingComponent bindingComponent, View m_root, Object[] objects) {
        super(bindingComponent, m_root, 1
                , (TextView) objects[7]
                , (TextView) objects[6]
                , (TextView) objects[1]
                , (MaterialButton) objects[4]
                , (MaterialButton) objects[5]
                , (EmojiEditText) objects[3]
                , (RelativeLayout) objects[0]
                , (ImageView) objects[2]
        );
        this.bodyText.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.inputText.setTag(null);
        this.contentLayout.setTag(null);
        this.icon.setTag(null);
        setRootTag(m_root);
        // listeners
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback3 = new IndexedClickListener(this, 3);
        mCallback1 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for any other id, so the caller knows this layout has no such variable.
        if (53 == variableId) {
            setManager((MatchPlayViewManager) variable);
        }
        else if (1 == variableId) {
            setMatchPlay((Account) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((Account) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(Account matchPlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setMatchPlay(Account MatchPlay) {
        // The account is observed in slot 0, and its events arrive in onFieldChange as
        // localFieldId 0.
        updateRegistration(0, MatchPlay);
        this.matchPlay = MatchPlay;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setManager(MatchPlayViewManager Manager) {
        // The manager is not registered as an observable, so its watcher is rebound only when this
        // setter is called again.
        this.manager = Manager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Holds the formatted body text. It stays null unless an account bit is set, and in that
        // case it is not applied below.
        java.lang.String stringValueOfShoutProspectsBodyTextAndroidStringPurchaseBodyWithoutShoutQuantityAuthorizedFacesBodyTextAndroidStringPurchaseBodyWithoutShoutIntegerValueOfShoutProspects = null;
        MatchPlayViewManager manager = this.manager;
        Account matchPlay = this.matchPlay;
        QueryTextWatcher managerShoutTextWatcher = null;
        int valueOfShoutProspects = 0;
        int shoutTextPickerVISIBLEShoutTextPickerGONE = 0;
        // Mask 0xa means the manager was set or everything was invalidated. With a null manager no
        // watcher is made and null is passed below, so no change callback is attached.
        if ((dirtyFlags & 0xaL) != 0) {
            if (manager != null) {
                    if (queryTextWatcher == null) {
                        queryTextWatcher = new QueryTextWatcher();
                    }
                    managerShoutTextWatcher = queryTextWatcher.bindManager(manager);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            if (matchPlay != null) {
                // With a null account the count stays 0.
                valueOfShoutProspects = matchPlay.getProspects();
            }
            boolean valueOfShoutProspectsGreaterThanInt0 = valueOfShoutProspects > 0;
            bodyText.getResources().getQuantityString(2131755012, valueOfShoutProspects, valueOfShoutProspects);
            // The count both picks the plural form and fills the format. For example, 3 prospects
            // selects the form for 3 and formats 3 into it.
            stringValueOfShoutProspectsBodyTextAndroidStringPurchaseBodyWithoutShoutQuantityAuthorizedFacesBodyTextAndroidStringPurchaseBodyWithoutShoutIntegerValueOfShoutProspects = bodyText.getResources().getQuantityString(2131755012, valueOfShoutProspects, valueOfShoutProspects);
            if((dirtyFlags & 0xdL) != 0) {
                dirtyFlags |= valueOfShoutProspectsGreaterThanInt0 ? 0x20L : 0x10L;
            }
            // Zero prospects, including a null account, hides the body with INVISIBLE, which keeps
            // its layout space; any positive count shows it.
            shoutTextPickerVISIBLEShoutTextPickerGONE = valueOfShoutProspectsGreaterThanInt0 ? View.VISIBLE : View.INVISIBLE;
        }
        // Only a full invalidate, as from the constructor, attaches the click listeners and the
        // 100-character input limit; later partial rebinds leave them in place.
        if ((dirtyFlags & 0x8L) != 0) {
            this.primaryButton.setOnClickListener(mCallback2);
            this.secondaryButton.setOnClickListener(mCallback3);
            TextViewBindingAdapter.setMaxLength(this.inputText, 100);
            this.icon.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setTextWatcher(inputText, null
                    , managerShoutTextWatcher, null, null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(bodyText, stringValueOfShoutProspectsBodyTextAndroidStringPurchaseBodyWithoutShoutQuantityAuthorizedFacesBodyTextAndroidStringPurchaseBodyWithoutShoutIntegerValueOfShoutProspects);
            this.bodyText.setVisibility(shoutTextPickerVISIBLEShoutTextPickerGONE);
        }
    }
    // Listener Stub Implementations
    public static class QueryTextWatcher implements TextViewBindingAdapter.OnTextChanged {
        private MatchPlayViewManager manager;

        public QueryTextWatcher bindManager(MatchPlayViewManager manager) {
            this.manager = manager;
            // Returning null for a null manager lets the caller pass no watcher instead of one
            // that has nothing to call.
            return (manager == null) ? null : this;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Forwards the change arguments unchanged to the manager's updateCharCounter.
            manager.updateCharCounter(s, start, before, count);
        }
    }
    // callback impls
    @Override
    public final void onIndexedClick(int sourceId, android.view.View view) {
        // Reads the current manager at click time, so a manager set after the listeners were
        // attached still gets the clicks. With no manager, or an unknown sourceId, the click does
        // nothing.
        MatchPlayViewManager manager = this.manager;
        boolean managerJavaLangObjectNull = false;
        switch(sourceId)
        {
            case 2:
            {
                // manager != null
                managerJavaLangObjectNull = (manager) != (null);
                if (managerJavaLangObjectNull) {
                    manager.deleteShout();
                }
                break;
            }
            case 3:
            {
                // manager != null
                managerJavaLangObjectNull = (manager) != (null);
                if (managerJavaLangObjectNull) {
                    manager.saveShout();
                }
                break;
            }
            case 1:
            {
                // manager != null
                managerJavaLangObjectNull = (manager) != (null);
                if (managerJavaLangObjectNull) {
                    manager.openShoutHelp();
                }
                break;
            }
        }
    }
}
