/*
 * Connects a login screen to three variables: a retry count, an observable title/subtitle pair and
 * the LoginActivity. It also routes the screen's view events back to that activity. Each setter
 * stores its value, sets a dirty bit and requests a rebind; executeBindings then copies and clears
 * the bits and touches only the views whose bits are set. The pair is registered as observable
 * field 0, so its property changes reach the same bits through onFieldChange. Indexed listener
 * wrappers call back into this class with a source id, and two inverse listeners write edited text
 * back into the pair.
 */
package dorlalia.com.twinkle.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dorlalia.com.twinkle.BetterVideoView;
import dorlalia.com.twinkle.LoginActivity;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.listener.IndexedEditorActionListener;
import dorlalia.com.twinkle.listener.IndexedFocusChangeListener;
import dorlalia.com.twinkle.listener.IndexedTextWatcher;
import dorlalia.com.twinkle.model.ObservableTextPair;
import dorlalia.com.twinkle.util.ViewBindingAdapters;

public class LoginActivityBinding extends LoginBindingBase implements IndexedClickListener.ClickHandler, IndexedEditorActionListener.EditorActionHandler, IndexedFocusChangeListener.FocusChangeHandler, IndexedTextWatcher.AfterTextHandler  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps eight view ids to slots 7 to 14; the constructor casts slots by index, so these numbers
     * must match its argument order.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.loginLogo, 7);
        sViewsWithIds.put(R.id.bgVideo, 8);
        sViewsWithIds.put(R.id.splash_progress_bar, 9);
        sViewsWithIds.put(R.id.facebookLoginButton, 10);
        sViewsWithIds.put(R.id.passwordInputLayout, 11);
        sViewsWithIds.put(R.id.forgotPasswordButton, 12);
        sViewsWithIds.put(R.id.separatorLayout, 13);
        sViewsWithIds.put(R.id.google_login_button, 14);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener signInClickListener;
    @Nullable
    private final android.widget.TextView.OnEditorActionListener editorActionListener;
    @Nullable
    private final android.view.View.OnFocusChangeListener usernameFocusListener;
    @Nullable
    private final android.view.View.OnFocusChangeListener passwordFocusListener;
    @Nullable
    private final android.view.View.OnClickListener forgotClickListener;
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged usernameTextListener;
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged passwordTextListener;
    /**
     * Copies the email field's current text into the pair's title each time the watcher attached
     * in executeBindings sees a change. Reading mUser into a local first means the null check and
     * the setTitle call act on the same object even if setUser runs meanwhile.
     */
    private InverseBindingListener usernameInverse = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.title
            //         is user.setTitle((java.lang.String) text)
            java.lang.String text = TextViewBindingAdapter.getTextString(emailInput);
            // localize variables for thread safety
            // user
            ObservableTextPair user = mUser;
            // user != null
            boolean userNotNull = false;

            userNotNull = (user) != (null);
            if (userNotNull) {
                user.setTitle(text);
            }
        }
    };
    /**
     * Same as usernameInverse, but copies the password field's text into the pair's subtitle.
     */
    private InverseBindingListener passwordInverse = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.subtitle
            //         is user.setSubtitle((java.lang.String) text)
            java.lang.String text = TextViewBindingAdapter.getTextString(passwordInput);
            // localize variables for thread safety
            // user != null
            boolean userNotNull = false;
            // user
            ObservableTextPair user = mUser;

            userNotNull = (user) != (null);
            if (userNotNull) {
                user.setSubtitle(text);
            }
        }
    };

    /**
     * Bits: 0x1 pair replaced or wholly changed, 0x2 retry count, 0x4 activity, 0x8 title, 0x10
     * subtitle, 0x20 full rebind. Starting at -1 marks everything as pending.
     */
    private long dirtyFlags = -1L;
    public LoginActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the length of the bindings array; the highest slot used is 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LoginActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable field slot, the slot setUser fills with
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (MaterialButton) bindings[12]
            , (Button) bindings[6]
            , (LinearLayout) bindings[13]
            , (TextView) bindings[3]
            , (SignInButton) bindings[14]
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[10]
            , (ImageView) bindings[7]
            , (BetterVideoView) bindings[8]
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[11]
            , (Button) bindings[5]
            , (RelativeLayout) bindings[9]
            );
        this.titleText.setTag(null);
        this.secondaryButton.setTag(null);
        this.hintText.setTag(null);
        this.emailInput.setTag(null);
        this.rootLayout3 =  (RelativeLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.passwordInput.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        this.signInClickListener = new IndexedClickListener(this, 6);
        this.editorActionListener = new IndexedEditorActionListener(this, 5);
        this.usernameFocusListener = new IndexedFocusChangeListener(this, 3);
        this.passwordFocusListener = new IndexedFocusChangeListener(this, 1);
        this.forgotClickListener = new IndexedClickListener(this, 7);
        this.usernameTextListener = new IndexedTextWatcher(this, 4);
        this.passwordTextListener = new IndexedTextWatcher(this, 2);
        // Sets bit 0x20 so the first executeBindings attaches every listener and fills every bound
        // view.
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
        synchronized (this) {
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field 0 is the pair registered by setUser; changes from any other slot are ignored
        // and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeUser((ObservableTextPair) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 sets bit 0x1, the same bit setUser sets, so both text fields refresh. Ids 22 and
     * 76 set only the title or subtitle bit, so just one field refreshes. Returning true tells the
     * caller a rebind is needed.
     */
    private boolean onChangeUser(ObservableTextPair u, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        else if (fieldId == 22) {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        else if (fieldId == 76) {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        return false;
    }


    // Listener Stub Implementations
    @Override
    public final void onAfterTextChanged(int sourceId, Editable editable) {
        // Both text watchers end in the same activity call, so an edit in either field
        // re-evaluates the submit button; with no activity set the edit has no effect here.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // activity != null
                boolean activityNotNull = false;
                // activity
                LoginActivity activity = mActivity;

                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.updateSubmitButtonState();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // activity != null
                boolean activityNotNull = false;
                // activity
                LoginActivity activity = mActivity;

                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.updateSubmitButtonState();
                }
                break;
            }
        }
    }
    @Override
    public final void onIndexedFocusChange(int sourceId , android.view.View view, boolean hasFocus) {
        // The boolean tells the activity which listener fired: source 1, attached to emailInput,
        // passes true, and source 3, attached to passwordInput, passes false.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activity != null
                boolean activityNotNull = false;
                // activity
                LoginActivity activity = mActivity;

                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.validateFieldOnFocusChange(true, hasFocus);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // activity != null
                boolean activityNotNull = false;
                // activity
                LoginActivity activity = mActivity;

                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.validateFieldOnFocusChange(false, hasFocus);
                }
                break;
            }
        }
    }
    /**
     * Only passwordInput gets this listener, so sourceId is not checked. Returning false when no
     * activity is set leaves the IME action unconsumed.
     */
    @Override
    public final boolean onIndexedEditorAction(int sourceId , android.widget.TextView view, int actionId, android.view.KeyEvent event) {
        // localize variables for thread safety
        boolean result = false;
                // activity
        LoginActivity activity = mActivity;
                // activity != null
        boolean activityNotNull = false;

        activityNotNull = (activity) != (null);
        if (activityNotNull) {
            result = activity.imeActionHandled(actionId);
        }
        return result;
    }

    @Override
    public final void onIndexedClick(int sourceId , android.view.View view) {
        // Source 6 is attached to submitButton and source 7 to secondaryButton in executeBindings;
        // clicks are dropped while no activity is set.
        switch(sourceId) {
            case 6: {
                // localize variables for thread safety
                // activity != null
                boolean activityNotNull = false;
                // activity
                LoginActivity activity = mActivity;

                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.showEmailForm();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // activity != null
                boolean activityNotNull = false;
                // activity
                LoginActivity activity = mActivity;

                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.startFacebookLogin();
                }
                break;
            }
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so the caller can tell the variable does not belong to this
        // layout; a value of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (29 == variableId) {
            setRetryCount((Integer) variable);
        }
        else if (52 == variableId) {
            setUser((ObservableTextPair) variable);
        }
        else if (9 == variableId) {
            setActivity((LoginActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable LoginActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Copy and clear under the lock so bits set by another thread during binding survive into
        // the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            java.lang.Integer retryCount = mRetryCount;
            ObservableTextPair user = mUser;
            java.lang.String userTitle = null;
            java.lang.String userSubtitle = null;
            boolean retryCountIsTwo = false;
            int secondaryButtonVisibility = 0;

        // 0x22 is the retry-count bit or the full-rebind bit.
        if ((dirtyFlags & 0x22L) != 0) {
                // read retryCount == 2
                retryCountIsTwo = ViewDataBinding.safeUnbox(retryCount) == 2;
            if((dirtyFlags & 0x22L) != 0) {
                if(retryCountIsTwo) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read retryCount == 2 ? View.VISIBLE : View.INVISIBLE
                secondaryButtonVisibility = ((retryCountIsTwo) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // 0x39 covers the pair, title, subtitle and full-rebind bits. The inner masks narrow this
        // to title (0x29) or subtitle (0x31), so a title-only change (0x8) leaves passwordInput
        // alone.
        if ((dirtyFlags & 0x39L) != 0) {

                if ((dirtyFlags & 0x29L) != 0) {
                        // With no pair set, the text stays null and that null is still passed to
                        // the field below.
                        if (user != null) {
                            // read user.title
                            userTitle = user.getTitle();
                        }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                        if (user != null) {
                            // read user.subtitle
                            userSubtitle = user.getSubtitle();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            // Bit 0x20 comes only from invalidateAll, so listeners and the fixed linked texts are
            // applied once per full rebind rather than on every variable change.
            ViewBindingAdapters.setLinkedText(this.titleText, 2131886151);
            this.secondaryButton.setOnClickListener(forgotClickListener);
            ViewBindingAdapters.setLinkedText(this.hintText, 2131886406);
            this.emailInput.setOnFocusChangeListener(passwordFocusListener);
            // Besides the after-change watcher, this installs usernameInverse as the inverse
            // listener that carries typed text back into the pair's title.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, passwordTextListener, usernameInverse);
            this.passwordInput.setOnFocusChangeListener(usernameFocusListener);
            this.passwordInput.setOnEditorActionListener(editorActionListener);
            // Installs passwordInverse, which writes this field's text into the pair's subtitle.
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, usernameTextListener, passwordInverse);
            this.submitButton.setOnClickListener(signInClickListener);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.secondaryButton.setVisibility(secondaryButtonVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.emailInput, userTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, userSubtitle);
        }
    }
        @Override
        public void setRetryCount(@Nullable java.lang.Integer RetryCount) {
            // Stores the count before setting bit 0x2 so the executeBindings triggered by
            // requestRebind reads the new value.
            this.mRetryCount = RetryCount;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
        @Override
        public void setUser(@Nullable ObservableTextPair User) {
        // Registers the new pair as observable field 0 before storing it, so its later property
        // changes come through onFieldChange.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of this binding itself; requestRebind schedules
        // executeBindings to apply bit 0x1.
        notifyPropertyChanged(52);
        super.requestRebind();
    }
}
