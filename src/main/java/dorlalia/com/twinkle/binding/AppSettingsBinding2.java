/*
 * Binds the app settings screen. Six switches mirror boolean fields of the view model's
 * NotificationSettings. One text view shows the view model's status message LiveData, and another
 * shows a stay-earn status built from the activity and the settings. Observed changes reach
 * onFieldChange, and setters also OR bits into mDirtyFlags and request a rebind; executeBindings
 * then snapshots those bits and updates only the views whose masks overlap them. User input flows
 * back two ways: each switch's InverseBindingListener writes its checked state into the settings,
 * and every clickable view carries an IndexedClickListener whose index onIndexedClick switches on
 * to call the view model or the activity.
 */
package dorlalia.com.twinkle.binding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;

import dorlalia.com.twinkle.AppSettingsActivity;
import dorlalia.com.twinkle.Config;
import dorlalia.com.twinkle.SessionManager;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.model.NotificationSettings;
import dorlalia.com.twinkle.viewmodel.AppSettingsViewModel;

/**
 * Implements ClickHandler so that all twelve IndexedClickListener instances built in the
 * constructor call back into this one object's onIndexedClick.
 */
public class AppSettingsBinding2 extends AppSettingsBinding
         implements IndexedClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * No views are mapped by id alone, so mapBindings locates all fifteen views by the binding
     * tags on them in the layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Each view field below is unpacked from a fixed index of the mapBindings array in the private
     * constructor, for example rootLayout from index 0 and sixthSwitch from index 6.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final MaterialButton bottomButton;

    @NonNull
    private final TextView descriptionText;

    @NonNull
    private final Switch firstSwitch;

    @NonNull
    private final Button firstButton;

    @NonNull
    private final MaterialButton actionButton;

    @NonNull
    private final Switch secondSwitch;

    @NonNull
    private final Switch thirdSwitch;

    @NonNull
    private final FrameLayout frameContainer;

    @NonNull
    private final Switch fourthSwitch;

    @NonNull
    private final Switch fifthSwitch;

    @NonNull
    private final Switch sixthSwitch;

    /**
     * Click listener fields are named after the index each was built with, and onIndexedClick maps
     * that index to an action. For example, index 9 leads to activity.logout and index 1 to
     * viewModel.toggleMatchplay.
     */
    @Nullable
    private final View.OnClickListener secondClickListener;

    @Nullable
    private final View.OnClickListener firstClickListener;

    @Nullable
    private final View.OnClickListener ninthClickListener;

    @Nullable
    private final View.OnClickListener eighthClickListener;

    @Nullable
    private final View.OnClickListener fifthClickListener;

    @Nullable
    private final View.OnClickListener thirdClickListener;

    @Nullable
    private final View.OnClickListener sixthClickListener;

    @Nullable
    private final View.OnClickListener seventhClickListener;

    @Nullable
    private final View.OnClickListener fourthClickListener;

    @Nullable
    private final View.OnClickListener eleventhClickListener;

    @Nullable
    private final View.OnClickListener tenthClickListener;

    @Nullable
    private final View.OnClickListener twelfthClickListener;

    /**
     * Runs when the first switch's checked state changes and copies it into settings.mpEnabled. If
     * the view model or its settings is null, the change is dropped and nothing is written.
     */
    private InverseBindingListener firstSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The value is read from the view, because the view already holds the user's new state
            // when this runs.
            boolean value = firstSwitch.isChecked();
            AppSettingsViewModel viewModel = AppSettingsBinding2.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                NotificationSettings settings = viewModel.getSettings();

                boolean settingsNotNull = settings != null;
                if (settingsNotNull)
                {
                    settings.setMpEnabled(value);
                }
            }
        }
    };
    /**
     * The listeners for switches two to six follow the same pattern, writing pnMatch, pnProspect,
     * pnMessage, pnMpregen and pnAnnounce in that order.
     */
    private InverseBindingListener secondSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = secondSwitch.isChecked();
            AppSettingsViewModel viewModel = AppSettingsBinding2.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                NotificationSettings settings = viewModel.getSettings();

                boolean settingsNotNull = settings != null;
                if (settingsNotNull)
                {
                    settings.setPnMatch(value);
                }
            }
        }
    };
    private InverseBindingListener thirdSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = thirdSwitch.isChecked();
            AppSettingsViewModel viewModel = AppSettingsBinding2.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                NotificationSettings settings = viewModel.getSettings();

                boolean settingsNotNull = settings != null;
                if (settingsNotNull)
                {
                    settings.setPnProspect(value);
                }
            }
        }
    };
    private InverseBindingListener fourthSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = fourthSwitch.isChecked();
            AppSettingsViewModel viewModel = AppSettingsBinding2.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                NotificationSettings settings = viewModel.getSettings();

                boolean settingsNotNull = settings != null;
                if (settingsNotNull)
                {
                    settings.setPnMessage(value);
                }
            }
        }
    };
    private InverseBindingListener fifthSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = fifthSwitch.isChecked();
            AppSettingsViewModel viewModel = AppSettingsBinding2.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                NotificationSettings settings = viewModel.getSettings();

                boolean settingsNotNull = settings != null;
                if (settingsNotNull)
                {
                    settings.setPnMpregen(value);
                }
            }
        }
    };
    private InverseBindingListener sixthSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = sixthSwitch.isChecked();
            AppSettingsViewModel viewModel = AppSettingsBinding2.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                NotificationSettings settings = viewModel.getSettings();

                boolean settingsNotNull = settings != null;
                if (settingsNotNull)
                {
                    settings.setPnAnnounce(value);
                }
            }
        }
    };
    /**
     * Bit set of pending updates. 0x1 is the status message, 0x2 the settings object, 0x4 the view
     * model and 0x8 the activity. 0x10 through 0x200 are the six switch fields, and 0x400 is the
     * full-bind bit. 0x800 and 0x1000 are set only in executeBindings's local copy and record
     * whether settings were absent or present. The field starts at -1 until the constructor's
     * invalidateAll replaces it with 0x400.
     */
    private long mDirtyFlags = -1;

    /**
     * mapBindings walks the root view and fills a 15-slot array with the views it finds, and the
     * private constructor then unpacks that array by index.
     */
    public AppSettingsBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AppSettingsBinding2(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 3 is the number of observable slots this binding registers: 0 for the status message
        // LiveData, 1 for settings and 2 for the view model. Views at indexes 10, 14 and 8 go to
        // the parent's buttonPrimary, buttonSecondary and titleText.
        super(bindingComponent, root, 3
            , (MaterialButton) bindings[10]
            , (MaterialButton) bindings[14]
            , (TextView) bindings[8]
            );
        // Each tag is reset to null once mapBindings has used it to locate its view.
        this.buttonPrimary.setTag(null);
        this.buttonSecondary.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstSwitch = (Switch) bindings[1];
        this.firstSwitch.setTag(null);
        this.firstButton = (Button) bindings[11];
        this.firstButton.setTag(null);
        this.descriptionText = (TextView) bindings[12];
        this.descriptionText.setTag(null);
        this.actionButton = (MaterialButton) bindings[13];
        this.actionButton.setTag(null);
        this.secondSwitch = (Switch) bindings[2];
        this.secondSwitch.setTag(null);
        this.thirdSwitch = (Switch) bindings[3];
        this.thirdSwitch.setTag(null);
        this.fourthSwitch = (Switch) bindings[4];
        this.fourthSwitch.setTag(null);
        this.fifthSwitch = (Switch) bindings[5];
        this.fifthSwitch.setTag(null);
        this.sixthSwitch = (Switch) bindings[6];
        this.sixthSwitch.setTag(null);
        this.frameContainer = (FrameLayout) bindings[7];
        this.frameContainer.setTag(null);
        this.bottomButton = (MaterialButton) bindings[9];
        this.bottomButton.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        this.fifthClickListener = new IndexedClickListener(this, 5);
        // Listeners are created once here but attached only on the full-bind pass of
        // executeBindings. Each reads the activity or view model at click time, so later setter
        // calls do not need to rebuild them.
        this.firstClickListener = new IndexedClickListener(this, 1);
        this.ninthClickListener = new IndexedClickListener(this, 9);
        this.eighthClickListener = new IndexedClickListener(this, 8);
        this.secondClickListener = new IndexedClickListener(this, 2);
        this.tenthClickListener = new IndexedClickListener(this, 10);
        this.thirdClickListener = new IndexedClickListener(this, 3);
        this.eleventhClickListener = new IndexedClickListener(this, 11);
        this.sixthClickListener = new IndexedClickListener(this, 6);
        this.fourthClickListener = new IndexedClickListener(this, 4);
        this.twelfthClickListener = new IndexedClickListener(this, 12);
        this.seventhClickListener = new IndexedClickListener(this, 7);
        // Sets the full-bind bit so that the first executeBindings attaches the listeners and
        // fills every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the full-bind bit. The flags are read under the
        // same lock that the setters and change callbacks use.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assigns rather than ORs, because every view mask in executeBindings
                // includes 0x400, so that one bit drives a complete refresh.
                mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the slot number given to updateRegistration or updateLiveDataRegistration.
        // Returning true tells the framework that the change dirtied this binding.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSettings((NotificationSettings) object, fieldId);
            case 2 :
                return onChangeViewModel((AppSettingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AppSettingsViewModel ViewModel, int fieldId) {
        // fieldId 0 means the view model as a whole changed and marks 0x4. A change to its
        // settings property marks 0x2, so that executeBindings reads the settings object again and
        // re-registers it.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // the view model's settings property changed
        else if (fieldId == 97) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.MutableLiveData<java.lang.String> Title, int fieldId) {
        // Any change to the status message LiveData marks 0x1, and of the view masks only the
        // title's mask 0x405 covers that bit.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettings(NotificationSettings Settings, int fieldId) {
        // fieldId 0 marks the whole settings object dirty (0x2), while each other id marks a
        // single switch's bit so that only that switch is re-checked. Example: a pnMessage change
        // sets 0x80, and of the setChecked masks only 0x486 overlaps it.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // mpEnabled
        else if (fieldId == 58) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // pnMatch
        else if (fieldId == 83) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // pnProspect
        else if (fieldId == 86) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // pnMessage
        else if (fieldId == 85) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // pnMpregen
        else if (fieldId == 84) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // pnAnnounce
        else if (fieldId == 82) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pending bits are copied and cleared under the lock. A change that arrives while the
        // views are being updated therefore sets fresh bits for a later pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppSettingsActivity activity = this.activity;
        AppSettingsViewModel viewModel = this.viewModel;
        boolean settingsMpEnabled = false;
        long initialBindFlags = dirtyFlags & 0x400L;
        String thirdSwitchText;
        int firstButtonVisibility;
        // Values read only on a full bind. The prospects string and EEA state are not observed,
        // so later changes to them show only after invalidateAll.
        if (initialBindFlags != 0) {
            String prospectsString = Config.getProspectsString();
            boolean inEeaOrUnknown = SessionManager.isInEeaOrUnknown();
            if (initialBindFlags != 0) {
                if (inEeaOrUnknown) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            // Formats a string resource with the prospects string as its argument; this happens
            // only on a full bind.
            thirdSwitchText = this.thirdSwitch.getResources().getString(2131886655, prospectsString);
            // The advertising options button is VISIBLE when isInEeaOrUnknown is true and GONE
            // otherwise.
            firstButtonVisibility = inEeaOrUnknown ? View.VISIBLE : View.GONE;
        } else {
            // These are placeholders: both values are used only inside the 0x400 block below,
            // which cannot run on this branch.
            thirdSwitchText = null;
            firstButtonVisibility = 0;
        }

        String statusMessage;
        NotificationSettings settings;
        boolean settingsPnProspect;
        Spannable stayEarnStatus;
        boolean settingsPnMatch;
        boolean settingsPresent;
        boolean settingsPnMpregen;
        boolean settingsPnMessage;
        boolean settingsPnAnnounce;
        // 0x7ff covers every observed bit plus the full-bind bit. If none of them is set, every
        // value defaults to null or false and no view is updated below.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // 0x405 means the status message, the view model or a full bind. The LiveData is
            // looked up again because a new view model brings its own LiveData.
            if ((dirtyFlags & 0x405L) != 0) {
                LiveData<String> statusMessageData;
                if (viewModel != null) {
                    // read viewModel.statusMessage
                    statusMessageData = viewModel.getStatusMessage();
                } else {
                    statusMessageData = null;
                }
                // Moves slot 0's observer to the current LiveData; passing null drops the
                // registration.
                updateLiveDataRegistration(0, statusMessageData);
                if (statusMessageData != null) {
                    statusMessage = statusMessageData.getValue();
                } else {
                    statusMessage = null;
                }
            } else {
                statusMessage = null;
            }
            // 0x7fe is every bit except the status message, so a change to the status message
            // alone skips re-reading the settings.
            if ((dirtyFlags & 0x7feL) != 0) {
                if (viewModel != null) {
                    // read viewModel.settings
                    settings = viewModel.getSettings();
                } else {
                    settings = null;
                }
                // Re-registers slot 1 so that field changes come from whichever settings object
                // the view model currently holds.
                updateRegistration(1, settings);
                // Each switch value is read only when its own mask overlaps the dirty bits. For
                // example, 0x446 is pnProspect (0x40) plus settings, view model and full bind.
                settingsPnProspect = (dirtyFlags & 0x446L) != 0 && settings != null ? settings.getPnProspect() : false;
                if ((dirtyFlags & 0x416L) != 0 && settings != null) {
                    settingsMpEnabled = settings.getMpEnabled();
                } else {
                    settingsMpEnabled = false;
                }
                // 0x406 means the settings object, the view model or a full bind: the cases where
                // the settings reference itself may have changed.
                long settingsDirty = dirtyFlags & 0x406L;
                if (settingsDirty != 0) {
                    settingsPresent = settings != null;
                    if (settingsDirty != 0) {
                        if (settingsPresent) {
                                // 0x1000 (present) or 0x800 (absent) is ORed into the local copy
                                // only; the mpUnlocked computation below reads 0x1000.
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                } else {
                    settingsPresent = false;
                }
                // This also depends on the activity, because mask 0x40e includes 0x8, so
                // setActivity alone refreshes this text. It is null when the view model is null.
                stayEarnStatus = (dirtyFlags & 0x40eL) != 0 && viewModel != null ? viewModel.getStayEarnStatus(activity, settings) : null;
                settingsPnMatch = (dirtyFlags & 0x426L) != 0 && settings != null ? settings.getPnMatch() : false;
                if ((dirtyFlags & 0x506L) != 0 && settings != null) {
                    settingsPnMpregen = settings.getPnMpregen();
                } else {
                    settingsPnMpregen = false;
                }
                if ((dirtyFlags & 0x486L) != 0 && settings != null) {
                    settingsPnMessage = settings.getPnMessage();
                } else {
                    settingsPnMessage = false;
                }
                if ((dirtyFlags & 0x606L) != 0 && settings != null) {
                    settingsPnAnnounce = settings.getPnAnnounce();
                } else {
                    settingsPnAnnounce = false;
                }
            } else {
                stayEarnStatus = null;
                settingsPnMatch = false;
                settingsPresent = false;
                settingsPnMpregen = false;
                settings = null;
                settingsPnProspect = false;
                settingsPnMessage = false;
                settingsPnAnnounce = false;
            }
        } else {
            stayEarnStatus = null;
            settingsPnMatch = false;
            settingsPresent = false;
            settingsPnMpregen = false;
            statusMessage = null;
            settings = null;
            settingsPnProspect = false;
            settingsPnMessage = false;
            settingsPnAnnounce = false;
        }

        // read !Settings.mpLocked
        boolean mpUnlocked = (dirtyFlags & 0x1000L) != 0 ? !(settings != null ? settings.getMpLocked() : false) : false;
        // mpUnlocked is true only when 0x1000 was set on this pass and mpLocked is false. mpLocked
        // has no case in onChangeSettings, so a change to it alone reaches the first switch only
        // after settings, the view model or a full bind is marked dirty.
        long settingsFlags = dirtyFlags & 0x406L;
        // the first switch is only enabled while settings exist and matchplay is not locked
        boolean firstSwitchEnabled = settingsFlags != 0 ? settingsPresent ? mpUnlocked : false : false;

        // Only on a full bind, every clickable view gets its listener, and each switch gets both a
        // click listener that calls a view model toggle and a checked-change inverse listener that
        // writes into the settings. This pass also sets the third switch's label and the
        // visibility of the advertising button.
        if ((dirtyFlags & 0x400L) != 0) {
            this.buttonPrimary.setOnClickListener(this.ninthClickListener);
            this.buttonSecondary.setOnClickListener(this.twelfthClickListener);
            this.firstSwitch.setOnClickListener(this.firstClickListener);
            CompoundButtonBindingAdapter.setListeners(this.firstSwitch, null, firstSwitchListener);
            this.firstButton.setOnClickListener(this.tenthClickListener);
            this.firstButton.setVisibility(firstButtonVisibility);
            this.actionButton.setOnClickListener(this.eleventhClickListener);
            this.secondSwitch.setOnClickListener(this.secondClickListener);
            CompoundButtonBindingAdapter.setListeners(this.secondSwitch, null, secondSwitchListener);
            TextViewBindingAdapter.setText(this.thirdSwitch, thirdSwitchText);
            this.thirdSwitch.setOnClickListener(this.thirdClickListener);
            CompoundButtonBindingAdapter.setListeners(this.thirdSwitch, null, thirdSwitchListener);
            this.fourthSwitch.setOnClickListener(this.fourthClickListener);
            CompoundButtonBindingAdapter.setListeners(this.fourthSwitch, null, fourthSwitchListener);
            this.fifthSwitch.setOnClickListener(this.fifthClickListener);
            CompoundButtonBindingAdapter.setListeners(this.fifthSwitch, null, fifthSwitchListener);
            this.sixthSwitch.setOnClickListener(this.sixthClickListener);
            CompoundButtonBindingAdapter.setListeners(this.sixthSwitch, null, sixthSwitchListener);
            this.frameContainer.setOnClickListener(this.seventhClickListener);
            this.bottomButton.setOnClickListener(this.eighthClickListener);
        }
        if ((dirtyFlags & 0x405L) != 0) {
                // The title shows the status message, or null when there is no view model or no
                // LiveData.
                TextViewBindingAdapter.setText(this.titleText, statusMessage);
        }
        if ((dirtyFlags & 0x416L) != 0) {
            // Mask 0x416 is mpEnabled (0x10) plus settings, view model and full bind.
            CompoundButtonBindingAdapter.setChecked(this.firstSwitch, settingsMpEnabled);
        }
        // Without settings all six switches are disabled. With settings, switches two to six are
        // enabled, and the first also needs mpLocked to be false. Example: settings present and
        // mpLocked true gives firstSwitchEnabled false while the other five are true.
        if (settingsFlags != 0) {
            this.firstSwitch.setEnabled(firstSwitchEnabled);
            this.secondSwitch.setEnabled(settingsPresent);
            this.thirdSwitch.setEnabled(settingsPresent);
            this.fourthSwitch.setEnabled(settingsPresent);
            this.fifthSwitch.setEnabled(settingsPresent);
            this.sixthSwitch.setEnabled(settingsPresent);
        }
        if ((dirtyFlags & 0x40eL) != 0) {
                // Shows the Spannable stay-earn status computed from the activity and the
                // settings.
                TextViewBindingAdapter.setText(this.descriptionText, stayEarnStatus);
        }
        // Each switch is re-checked only when its own field bit, the settings, the view model or a
        // full bind is set.
        if ((dirtyFlags & 0x426L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.secondSwitch, settingsPnMatch);
        }
        if ((dirtyFlags & 0x446L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.thirdSwitch, settingsPnProspect);
        }
        if ((dirtyFlags & 0x486L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.fourthSwitch, settingsPnMessage);
        }
        if ((dirtyFlags & 0x506L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.fifthSwitch, settingsPnMpregen);
        }
        if ((dirtyFlags & 0x606L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.sixthSwitch, settingsPnAnnounce);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onIndexedClick(int arg, android.view.View callbackArg_0) {
        // arg is the index each IndexedClickListener was built with. Indexes 1 to 6 belong to the
        // switches and pass the switch's checked state to a view model toggle, while 7 to 12 call
        // activity methods. A null view model or activity makes the click do nothing.
        AppSettingsViewModel viewModel = null;
        switch(arg) {
            // Fifth switch, from bindings[5].
            case 5: {
                viewModel = AppSettingsBinding2.this.viewModel;
                // viewModel != null
                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    // The clicked view is the switch itself, so its checked state after the click
                    // is the value passed on.
                    Checkable checkable = (Checkable) callbackArg_0;
                    if (checkable != null) {
                        viewModel.toggleMatchplayRegenerated(checkable.isChecked());
                    }
                }
                break;
            }
            // First switch.
            case 1: {
                viewModel = AppSettingsBinding2.this.viewModel;
                // viewModel != null
                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    Checkable checkable = (Checkable) callbackArg_0;
                    if (checkable != null) {
                        viewModel.toggleMatchplay(checkable.isChecked());
                    }
                }
                break;
            }
            // buttonPrimary, from bindings[10].
            case 9: {
                AppSettingsActivity activity = AppSettingsBinding2.this.activity;

                // propActivityNinthClickListener != null
                boolean activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    // propActivityNinthClickListener::logout
                    activity.logout();
                }
                break;
            }
            // bottomButton, from bindings[9].
            case 8: {
                AppSettingsActivity activity = AppSettingsBinding2.this.activity;

                // propActivityEighthClickListener != null
                boolean activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    // propActivityEighthClickListener::showResetWalkthroughsDialog
                    activity.showResetWalkthroughsDialog();
                }
                break;
            }
            // Second switch.
            case 2: {
                viewModel = AppSettingsBinding2.this.viewModel;
                // viewModel != null
                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    Checkable checkable = (Checkable) callbackArg_0;
                    if (checkable != null) {
                        viewModel.toggleNewMatches(checkable.isChecked());
                    }
                }
                break;
            }
            // firstButton, which is visible only when isInEeaOrUnknown was true at the last full
            // bind.
            case 10: {
                AppSettingsActivity activity = AppSettingsBinding2.this.activity;

                // propActivityTenthClickListener != null
                boolean activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    // propActivityTenthClickListener::changeAdvertisingOptions
                    activity.changeAdvertisingOptions();
                }
                break;
            }
            // Third switch.
            case 3: {
                viewModel = AppSettingsBinding2.this.viewModel;
                // viewModel != null
                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    Checkable checkable = (Checkable) callbackArg_0;
                    if (checkable != null) {
                        viewModel.toggleNewProspects(checkable.isChecked());
                    }
                }
                break;
            }
            // actionButton, from bindings[13].
            case 11: {
                AppSettingsActivity activity = AppSettingsBinding2.this.activity;

                // propActivityEleventhClickListener != null
                boolean activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    // propActivityEleventhClickListener::showChangePasswordDialog
                    activity.showChangePasswordDialog();
                }
                break;
            }
            // Sixth switch.
            case 6: {
                viewModel = AppSettingsBinding2.this.viewModel;
                // viewModel != null
                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    Checkable checkable = (Checkable) callbackArg_0;
                    if (checkable != null) {
                        viewModel.toggleAnnouncements(checkable.isChecked());
                    }
                }
                break;
            }
            // Fourth switch.
            case 4: {
                viewModel = AppSettingsBinding2.this.viewModel;
                // viewModel != null
                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    Checkable checkable = (Checkable) callbackArg_0;
                    if (checkable != null) {
                        viewModel.toggleNewMessages(checkable.isChecked());
                    }
                }
                break;
            }
            // buttonSecondary, from bindings[14].
            case 12: {
                AppSettingsActivity activity = AppSettingsBinding2.this.activity;

                // propActivityTwelfthClickListener != null
                boolean activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    // propActivityTwelfthClickListener::startDeleteAccount
                    activity.startDeleteAccount();
                }
                break;
            }
            // frameContainer, from bindings[7].
            case 7: {
                AppSettingsActivity activity = AppSettingsBinding2.this.activity;

                // propActivitySeventhClickListener != null
                boolean activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    // propActivitySeventhClickListener::resetWalkthroughs
                    activity.resetWalkthroughs();
                }
                break;
            }
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps variable ids to setters: 9 is the activity and 112 the view model. Any other id
        // returns false, so the caller can tell the variable was not accepted.
        boolean variableSet = true;
            // activity
            if (9 == variableId) {
                    setActivity((AppSettingsActivity) variable);
            }
            // viewModel
            else if (112 == variableId) {
                    setViewModel((AppSettingsViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable AppSettingsActivity Activity) {
            // The activity is not observed, so it gets no registration. Its 0x8 bit only causes
            // the stay-earn text to be refreshed.
            this.activity = Activity;
        synchronized(this) {
                mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable AppSettingsViewModel ViewModel) {
        // Moves slot 2's observer to the new view model before storing it, so that later property
        // changes on it reach onChangeViewModel.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
    }
}
