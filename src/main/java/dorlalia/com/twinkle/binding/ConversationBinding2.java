/*
 * Binds the conversation screen's views to a ConversationActivity, a ProfileRecord and a
 * DraftMessage, and routes clicks on four views back to the activity. Setters and
 * observable-change callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the object lock, then recomputes and pushes only the
 * view values whose inputs are dirty. Five observables are tracked in registration slots 0 to 4:
 * the activity's composeEnabled, approvalBannerVisible, hintText and sendEnabled, and the
 * conversation's doghouse flag. The title view depends on both the doghouse flag and
 * composeEnabled, so its visibility is derived from a cross-check of the two.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;

import dorlalia.com.twinkle.ConversationActivity;
import dorlalia.com.twinkle.R;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.DraftMessage;
import dorlalia.com.twinkle.model.Profile;
import dorlalia.com.twinkle.model.Match;
import dorlalia.com.twinkle.model.ProfileRecord;
import dorlalia.com.twinkle.widget.CloseButtonImageView;

public class ConversationBinding2 extends ConversationBinding implements IndexedClickListener.ClickHandler {

    /**
     * Created on the first bind that has an activity and reused afterwards, so each rebind
     * re-targets the same watcher instead of allocating a new one.
     */
    private ActivityTextWatcher textWatcher;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to fixed slots 9 to 13 of the bindings array built by mapBindings, which the
     * private constructor then casts by index.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_empty_layout, 9);
        sViewsWithIds.put(R.id.chat_messages, 10);
        sViewsWithIds.put(R.id.chat_progress_bar, 11);
        sViewsWithIds.put(R.id.chat_input_divider, 12);
        sViewsWithIds.put(R.id.chat_input_close_button_layout, 13);
    }

    /**
     * Bits 0x1, 0x2, 0x4, 0x8 and 0x10 mark observable slots 0 to 4. 0x20 marks details, 0x40
     * conversation, 0x80 activity and 0x100 a full rebind. Starting at -1 sets every bit, so
     * hasPendingBindings is true before the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    /**
     * Each listener carries a distinct index (3, 4, 1, 2) that onIndexedClick switches on, so one
     * handler serves all four views.
     */
    private final View.OnClickListener clearPendingMediaListener;
    private final View.OnClickListener sendMessageListener;
    private final View.OnClickListener resetSnackbarListener;
    private final View.OnClickListener startGalleryFlowListener;

    /**
     * mapBindings fills a 14-slot array from the inflated root, and the private constructor casts
     * each slot to its view type.
     */
    public ConversationBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * The parameter named localFieldId actually receives the property id passed to onFieldChange;
     * only id 0, the whole-object change an ObservableBoolean's set() reports, marks bit 0x1,
     * which is the composeEnabled slot.
     */
    private boolean onChangeMuted(ObservableBoolean observable, int localFieldId) {
        if (localFieldId == 0) {
            synchronized(ConversationBinding2.this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 3 (sendEnabled) and marks bit 0x8; any property id other than 0 is ignored and
     * returns false.
     */
    private boolean onChangeBlocked(ObservableBoolean observable, int localFieldId) {
        if (localFieldId == 0) {
            synchronized(ConversationBinding2.this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 2 (hintText) and marks bit 0x4, which makes executeBindings re-read the hint
     * string.
     */
    private boolean onChangeName(ObservableField<String> observable, int localFieldId) {
        if (localFieldId == 0) {
            synchronized(ConversationBinding2.this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 1 (approvalBannerVisible) and marks bit 0x2, which drives the back button's
     * enabled state and colour.
     */
    private boolean onChangeOnline(ObservableBoolean observable, int localFieldId) {
        if (localFieldId == 0) {
            synchronized(ConversationBinding2.this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 4 (the conversation's doghouse flag) and marks bit 0x10, which is part of the
     * 0x1d1 mask governing title visibility.
     */
    private boolean onChangeTyping(ObservableBoolean observable, int localFieldId) {
        if (localFieldId == 0) {
            synchronized(ConversationBinding2.this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Stays true from any setter or observable change until executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(ConversationBinding2.this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(ConversationBinding2.this) {
            // Replaces rather than ORs the flags. Bit 0x100 is in every mask executeBindings
            // tests, so the next pass rebinds everything, including the one-time listener setup.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Dispatches on the registration slot assigned by the updateRegistration calls in
     * executeBindings; a slot outside 0 to 4 reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMuted((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeOnline((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeName((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeBlocked((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeTyping((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onIndexedClick(int id, View view) {
        // localize variables for thread safety
        // activity
        ConversationActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // Reads mActivity once into a local, so a concurrent setActivity cannot swap it between
        // the null check and the call. With a null activity every click does nothing, and an id
        // outside 1 to 4 is ignored.
        activityJavaLangObjectNull = (activity) != (null);
        switch (id) {
            case 3: {
                if (activityJavaLangObjectNull) {
                    activity.clearPendingMedia();
                }
                break;
            }
            case 4: {
                if (activityJavaLangObjectNull) {
                    activity.sendMessage();
                }
                break;
            }
            case 1: {
                if (activityJavaLangObjectNull) {
                    activity.resetSnackbar();
                }
                break;
            }
            case 2: {
                if (activityJavaLangObjectNull) {
                    activity.startGalleryFlow();
                }
                break;
            }
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 17, 10 and 9 match the ids each setter passes to notifyPropertyChanged. Any other id
        // returns false so the caller knows the variable does not belong to this layout.
        if (17 == variableId) {
            setDetails((DraftMessage) variable);
        }
        else if (10 == variableId) {
            setConversation((ProfileRecord) variable);
        }
        else if (9 == variableId) {
            setActivity((ConversationActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(ConversationActivity activity) {
        this.mActivity = activity;
        // Bit 0x80 is part of every activity-dependent mask, so replacing the activity re-reads
        // all four of its observables and re-registers them.
        synchronized(ConversationBinding2.this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setConversation(ProfileRecord conversation) {
        this.mConversation = conversation;
        // Bit 0x40 triggers re-reading the profile name, gender and doghouse flag, and rebuilding
        // the title text.
        synchronized(ConversationBinding2.this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags atomically, so a change that arrives mid-pass sets fresh bits
        // and schedules another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(ConversationBinding2.this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailsDraft = null;
        dorlalia.com.twinkle.model.DraftMessage details = mDetails;
        dorlalia.com.twinkle.model.ProfileRecord conversation = mConversation;
        dorlalia.com.twinkle.ConversationActivity activity = mActivity;
        java.lang.String conversationProfileGetFirstName = null;
        Profile.Gender conversationGender = null;
        boolean conversationDoghouseGet = false;
        ActivityTextWatcher activityTextWatcher = null;
        java.lang.String talkingAboutText = null;
        ObservableBoolean activityComposing = null;
        boolean activityComposingGet = false;
        int composeLayoutVisibility = 0;
        int statusHintVisibility = 0;
        boolean activityApprovedInConversationGet = false;
        int backButtonColorFilter = 0;
        java.lang.String activityStatus_HintGet = null;
        boolean activitySendingGet = false;
        int sendButtonColorFilter = 0;
        int viewTitleVisibility = 0;

        // Mask 0x120 means details was set or a full rebind was requested; with null details the
        // draft stays null and null is passed to setText.
        if ((dirtyFlags & 0x120L) != 0) {
            if (details != null) {
                detailsDraft = details.getDraft();
            }
        }

        // Mask 0x1d1 covers every input of the title visibility: full rebind, activity,
        // conversation, doghouse and composeEnabled.
        if ((dirtyFlags & 0x1d1L) != 0) {
            if ((dirtyFlags & 0x1c0L) != 0) {
                Match conversationProfile3 = null;
                if (conversation != null) {
                    conversationProfile3 = conversation.getProfile();
                    conversationGender = conversation.getGender();
                }
                if (conversationProfile3 != null) {
                    conversationProfileGetFirstName = conversationProfile3.getFirstName();
                }
            }
            ObservableBoolean conversationDoghouse = null;
            if (conversation != null) {
                // read conversation.getDoghouse()
                conversationDoghouse = conversation.getDoghouse();
            }
            // Registers the current doghouse observable in slot 4, so its later set() calls reach
            // onChangeTyping.
            updateRegistration(4, conversationDoghouse);
            if (conversationDoghouse != null) {
                // read conversation.getDoghouse().get()
                conversationDoghouseGet = conversationDoghouse.get();
            }
            // These high bits are local markers for which branch was taken; bit 0x100000 is tested
            // below to decide whether composeEnabled must be fetched for the title.
            if (conversationDoghouseGet) {
                dirtyFlags |= 0x100000L;
            }
            else {
                dirtyFlags |= 0x80000L;
            }
        }

        if ((dirtyFlags & 0x1cfL) != 0) {

            // Only rebinds the watcher when the activity changed or on a full rebind. If activity
            // is null, activityTextWatcher stays null and the setTextWatcher call below is given
            // null.
            if ((dirtyFlags & 0x180L) != 0 && activity != null) {
                if (textWatcher == null) {
                    textWatcher = new ActivityTextWatcher();
                }
                activityTextWatcher = textWatcher.setValue(activity);
            }

            if ((dirtyFlags & 0x1c0L) != 0) {
                // Gender pronoun lookup uses the activity's resources, and a null activity or
                // gender yields a null pronoun argument to the format string.
                Resources activityGetResources = activity != null ? activity.getResources() : null;
                String conversationGenderPronoun = conversationGender != null ? conversationGender.pronounObject(activityGetResources) : null;
                // The title string is formatted with two arguments, first the profile's first name
                // and then the pronoun, either of which may be null.
                talkingAboutText = viewTitle.getResources().getString(2131886261, conversationProfileGetFirstName, conversationGenderPronoun);
            }

            if ((dirtyFlags & 0x181L) != 0) {
                if (activity != null) {
                    // read activity.mComposing
                    activityComposing = activity.composeEnabled;
                }
                // Registers composeEnabled in slot 0, so toggling it later marks bit 0x1 and
                // re-runs this block.
                updateRegistration(0, activityComposing);
                if (activityComposing != null) {
                    // read activity.mComposing.get()
                    activityComposingGet = activityComposing.get();
                }
                if (activityComposingGet) {
                    dirtyFlags |= 0x400L | 0x40000L;
                }
                else {
                    dirtyFlags |= 0x200L | 0x20000L;
                }
                // Compose layout and status hint are mutually exclusive: composing shows the
                // layout and hides the hint, otherwise the reverse.
                composeLayoutVisibility = activityComposingGet ? View.VISIBLE : View.GONE;
                statusHintVisibility = activityComposingGet ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                ObservableBoolean activityApprovedInConversation = null;
                if (activity != null) {
                    // read activity.mApprovedInConversation
                    activityApprovedInConversation = activity.approvalBannerVisible;
                }
                updateRegistration(1, activityApprovedInConversation);
                if (activityApprovedInConversation != null) {
                    // read activity.mApprovedInConversation.get()
                    activityApprovedInConversationGet = activityApprovedInConversation.get();
                }
                if (activityApprovedInConversationGet) {
                    dirtyFlags |= 0x10000L;
                }
                else {
                    dirtyFlags |= 0x8000L;
                }
                // Back button is tinted transparent when approvalBannerVisible is true and with a
                // fixed colour resource otherwise.
                backButtonColorFilter = activityApprovedInConversationGet
                        ? getColorFromResource(backButton, android.R.color.transparent)
                        : getColorFromResource(backButton, 2131099798);
            }
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableField<String> activityStatus_Hint = null;
                if (activity != null) {
                    // read activity.mStatus_Hint
                    activityStatus_Hint = activity.hintText;
                }
                updateRegistration(2, activityStatus_Hint);
                if (activityStatus_Hint != null) {
                    // read activity.mStatus_Hint.get()
                    activityStatus_HintGet = activityStatus_Hint.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                ObservableBoolean activitySending = null;
                if (activity != null) {
                    // read activity.mSending
                    activitySending = activity.sendEnabled;
                }
                updateRegistration(3, activitySending);
                if (activitySending != null) {
                    // read activity.mSending.get()
                    activitySendingGet = activitySending.get();
                }
                if (activitySendingGet) {
                    dirtyFlags |= 0x4000L;
                }
                else {
                    dirtyFlags |= 0x2000L;
                }
                // Send button colour picks between two colour resources on sendEnabled and is
                // applied alongside setEnabled further down.
                sendButtonColorFilter = getColorFromResource(sendButton, activitySendingGet ? 2131099722 : 2131099798);
            }
        }
        // Needed when the doghouse flag is true but the 0x1cf block did not run, leaving
        // activityComposingGet unread. Example: only doghouse flips to true, so dirty is 0x10; the
        // 0x1d1 block sets 0x100000, and this block reads composeEnabled as true, so the title
        // becomes visible.
        if ((dirtyFlags & 0x100000L) != 0) {
            if (activity != null) {
                // read activity.mComposing
                activityComposing = activity.composeEnabled;
            }
            updateRegistration(0, activityComposing);
            if (activityComposing != null) {
                // read activity.mComposing.get()
                activityComposingGet = activityComposing.get();
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (activityComposingGet) {
                    dirtyFlags |= 0x400L | 0x40000L;
                }
                else {
                    dirtyFlags |= 0x200L | 0x20000L;
                }
            }
        }
        if ((dirtyFlags & 0x1d1L) != 0) {
            // the title is only shown while the conversation is in the doghouse and the user is composing
            boolean showViewTitle = conversationDoghouseGet ? activityComposingGet : false;
            if (showViewTitle) {
                dirtyFlags |= 0x1000L;
            }
            else {
                dirtyFlags |= 0x800L;
            }
            viewTitleVisibility = showViewTitle ? View.VISIBLE : View.GONE;
        }

        // Each view write is guarded by the same mask used to compute its value, so untouched
        // views keep their current state.
        if ((dirtyFlags & 0x181L) != 0) {
            composeLayout.setVisibility(composeLayoutVisibility);
            statusHint.setVisibility(statusHintVisibility);
        }
        if ((dirtyFlags & 0x1d1L) != 0) {
            viewTitle.setVisibility(viewTitleVisibility);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(viewTitle, talkingAboutText);
        }
        // Runs only on a full rebind (invalidateAll, including the constructor's call). It
        // attaches the four click listeners, caps the message input at 300 characters and removes
        // its background.
        if ((dirtyFlags & 0x100L) != 0) {
            backButton.setOnClickListener(startGalleryFlowListener);
            mediaCloseButton.setOnClickListener(clearPendingMediaListener);
            TextViewBindingAdapter.setMaxLength(messageInput, 300);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(messageInput, null);
            sendButton.setOnClickListener(sendMessageListener);
            snackbarText.setOnClickListener(resetSnackbarListener);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            backButton.setEnabled(activityApprovedInConversationGet);
            // Colour filter is applied only when getBuildSdkInt() reports 8 or higher; setEnabled
            // above is applied regardless.
            if (getBuildSdkInt() >= 8) {
                backButton.setColorFilter(backButtonColorFilter);
            }
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(statusHint, activityStatus_HintGet);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            TextViewBindingAdapter.setText(messageInput, detailsDraft);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // Only the after-text-changed slot is set. Passing a null watcher, which happens when
            // the activity is null, leaves no after-text callback on messageInput.
            TextViewBindingAdapter.setTextWatcher(messageInput, null, null, activityTextWatcher, null);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            sendButton.setEnabled(activitySendingGet);
            // Same SDK-level guard as the back button: enabled state always follows sendEnabled,
            // tint only from level 8 up.
            if (getBuildSdkInt() >= 8) {
                sendButton.setColorFilter(sendButtonColorFilter);
            }
        }
    }

    @Override
    public void setDetails(DraftMessage details) {
        // Bit 0x20 only affects the draft text pushed into messageInput.
        this.mDetails = details;
        synchronized(ConversationBinding2.this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    private ConversationBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 passed to the superclass is the number of observable registration slots, matching
        // localFieldIds 0 to 4 used in onFieldChange and updateRegistration. Array indices 0 to 8
        // hold views that have no entry in sViewsWithIds, and 9 to 13 hold those mapped by id.
        super(bindingComponent, root, 5, (Barrier) bindings[12], (RelativeLayout) bindings[3], (RecyclerView) bindings[10],
                (FrameLayout) bindings[9], (View) bindings[11], (TextView) bindings[2], (AppCompatImageButton) bindings[4],
                (TextView) bindings[8], (FrameLayout) bindings[13], (CloseButtonImageView) bindings[5],
                (EmojiEditText) bindings[6], (AppCompatImageButton) bindings[7], (TextView) bindings[1]);
        // Clears the tags used to locate bound views during mapBindings.
        composeLayout.setTag(null);
        viewTitle.setTag(null);
        backButton.setTag(null);
        statusHint.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        mediaCloseButton.setTag(null);
        messageInput.setTag(null);
        sendButton.setTag(null);
        snackbarText.setTag(null);
        setRootTag(root);
        // Listeners must exist before invalidateAll, because the first executeBindings attaches
        // them under bit 0x100.
        clearPendingMediaListener = new IndexedClickListener(this, 3);
        sendMessageListener = new IndexedClickListener(this, 4);
        resetSnackbarListener = new IndexedClickListener(this, 1);
        startGalleryFlowListener = new IndexedClickListener(this, 2);
        // Schedules the first full bind; until then the views show their layout defaults.
        invalidateAll();
    }

    public static class ActivityTextWatcher implements TextViewBindingAdapter.AfterTextChanged {
        private ConversationActivity value;

        /**
         * Returns null for a null activity, so the binding adapter receives no watcher instead of
         * one that would call into a missing activity.
         */
        public ActivityTextWatcher setValue(ConversationActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Forwards each edit of the message input to the activity bound by the most recent
            // setValue.
            value.onMessageTextChanged(editable);
        }
    }
}
