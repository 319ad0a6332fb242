/*
 * Backs an app settings screen: it holds the user's NotificationSettings, exposes them to data
 * binding, and sends each switch change to the server. load() shows a locally stored copy when one
 * exists, and asks APIClient for fresh settings when nothing is stored or the application's
 * updateChecked flag is still false; the fetch callback saves the result, sets that flag and
 * publishes it through the settings setter. Each toggle builds a one-key JSON update and hands a
 * reverting lambda to SettingsSaveCallback. Email and password changes go through Firebase and are
 * retried after re-authentication when a recent login is required, while a successful account
 * close wipes the local database and logs out.
 */
package dorlalia.com.twinkle.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.widget.Toast

import androidx.databinding.Observable
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.android.volley.VolleyError
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.auth.FirebaseUser
import com.raizlabs.android.dbflow.config.FlowManager

import kotlin.math.ceil

import dorlalia.com.twinkle.AccountStatus
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.PrefsStore
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.TwinkleDataStore
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.makeToast
import dorlalia.com.twinkle.model.NotificationSettings
import dorlalia.com.twinkle.util.SimpleDialogFragment

/**
 * Acts as its own ApiCallback2 for generic ApiResult calls, whose onSuccess reacts only to
 * CLOSE_ACCOUNT. It is a bindable observable by forwarding the callback methods to a
 * BaseNotifiableObservable.
 */
class AppSettingsViewModel(app: Application) : AndroidViewModel(app), ErrorSource, ApiCallback2<ApiResult>, BindableViewModel {
    /**
     * Can be written only inside this class, including the companion's applySettings, and every
     * assignment fires a property change. It stays null until load() finds a stored copy or the
     * settings fetch succeeds.
     */
    var settings: NotificationSettings? = null
        private set(value) {
            field = value
            // Passes the fixed id 97 to the notifier, so listeners that filter by id must use that
            // same value.
            notifyPropertyChanged(97)
        }

    /**
     * Holds the registered observable and the property-change callbacks; the Observable methods
     * below only delegate to it.
     */
    private val notifiable = BaseNotifiableObservable()
    private val profile = SessionManager.getProfile()
    val statusMessage = MutableLiveData<String>()
    private val errorData = MutableLiveData<VolleyError>()

    init {
        // Registers this instance with the notifier at construction, before load() or
        // applySettings can fire the first notifyPropertyChanged.
        registerObservable(this)
    }

    /**
     * Runs when an observed lifecycle reaches ON_CREATE, so the owner must add this view model as
     * a lifecycle observer. NotificationSettings().exists() decides between the stored row, which
     * is loaded into that new instance, and null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun load() {
        val storedNotifySettings = TwinkleDataStore.let {
            NotificationSettings().let { notificationSettings ->
                if (notificationSettings.exists()) {
                    notificationSettings.load()
                    notificationSettings
                } else null
            }
        }

        if (storedNotifySettings == null) //nothing in the database, we have to load now
            APIClient.getSettings(settingsCallback)
        else {
            (getApplication<TwinkleApplication>()).updateChecked.also {
                if (!it)
                    APIClient.getSettings(settingsCallback)
            }
            // The stored copy is assigned at once, so the screen shows it while any fetch is still
            // running; applySettings replaces it when that fetch succeeds.
            settings = storedNotifySettings
        }
    }


    private val settingsCallback: ApiCallback2<NotificationSettings> = object : ApiCallback2<NotificationSettings> {
        override fun onError(error: VolleyError) {
            getErrors().postValue(error)
        }

        override fun onSuccess(response: NotificationSettings) {
            val mySettings: NotificationSettings = response

            // Saving before publishing means the next load() finds a stored row and can skip the
            // network once updateChecked is true.
            mySettings.save()

            Global.syncAnnouncementSubscription()
            getApplication<TwinkleApplication>().updateChecked = true
            applySettings(this@AppSettingsViewModel, mySettings)

        }
    }

    /**
     * Precondition: settings must be non-null, which holds only after load() has produced
     * settings. A toggle before that throws at the !! operators. The JSON is built from the
     * current settings object with just the named key set to newValue.
     */
    private fun updateBoolSetting(setting : String, newValue: Boolean, reverter: (NotificationSettings, Boolean) -> Unit) {
        val json = settings!!.buildSettingJson(setting, newValue)

        // The revert lambda captures the inverse value. Example: toggling pn_match to true hands
        // the callback a function that would set pnMatch back to false. The boolean argument is
        // true only for "mp_enabled".
        val callback = SettingsSaveCallback(settings!!, setting == "mp_enabled") { notificationSettings ->
            reverter(notificationSettings, !newValue)
        }
        APIClient.updateSettings(json, callback)
    }

    /**
     * Each toggle logs the same analytics event with the server key in its bundle, then sends that
     * key. The lambda names the NotificationSettings field matching the key, and the other toggles
     * below follow the same pattern.
     */
    fun toggleAnnouncements(newValue: Boolean) {
        getApplication<TwinkleApplication>().logAnalyticsEvent("click:togglesetting", "App Settings Toggle Setting",
            Bundle().apply {
                putString("setting", "pn_announce")
            })
        updateBoolSetting("pn_announce", newValue)
        { notificationSettings, reverted ->
            notificationSettings.pnAnnounce = reverted
        }
    }

    fun toggleMatchplay(newValue: Boolean) {
        getApplication<TwinkleApplication>().logAnalyticsEvent("click:togglesetting", "App Settings Toggle Setting",
            Bundle().apply {
                putString("setting", "mp_enabled")
            })
        updateBoolSetting("mp_enabled", newValue)
        { notificationSettings, reverted ->
            notificationSettings.mpEnabled = reverted
        }
    }

    fun toggleMatchplayRegenerated(newValue: Boolean) {
        getApplication<TwinkleApplication>().logAnalyticsEvent("click:togglesetting", "App Settings Toggle Setting",
            Bundle().apply {
                putString("setting", "pn_mpregen")
            })
        updateBoolSetting("pn_mpregen", newValue)
        { notificationSettings, reverted ->
            notificationSettings.pnMpregen = reverted
        }
    }

    /**
     * Flips a local preference only; no analytics event, server request or property notification
     * follows.
     */
    fun toggleMode() {
        PrefsStore.setConvoMeOnRt(!PrefsStore.isConvoMeOnRt)
    }

    fun toggleNewMatches(newValue: Boolean) {
        getApplication<TwinkleApplication>().logAnalyticsEvent("click:togglesetting", "App Settings Toggle Setting",
            Bundle().apply {
                putString("setting", "pn_match")
            })
        updateBoolSetting("pn_match", newValue)
        { notificationSettings, reverted ->
            notificationSettings.pnMatch = reverted
        }
    }

    fun toggleNewMessages(newValue: Boolean) {
        getApplication<TwinkleApplication>().logAnalyticsEvent("click:togglesetting", "App Settings Toggle Setting",
            Bundle().apply {
                putString("setting", "pn_message")
            })
        updateBoolSetting("pn_message", newValue)
        { notificationSettings, reverted ->
            notificationSettings.pnMessage = reverted
        }
    }

    fun toggleNewProspects(newValue: Boolean) {
        getApplication<TwinkleApplication>().logAnalyticsEvent("click:togglesetting", "App Settings Toggle Setting",
            Bundle().apply {
                putString("setting", "pn_prospect")
            })
        updateBoolSetting("pn_prospect", newValue)
        { notificationSettings, reverted ->
            notificationSettings.pnProspect = reverted
        }
    }

    /**
     * Only CLOSE_ACCOUNT results are acted on; a success for any other method is ignored here.
     */
    override fun onSuccess(response: ApiResult) {
        if (response.method == APIMethod.CLOSE_ACCOUNT) {
            // Resets the database registered as "Main" before the adapter fields are cleared and
            // the user is logged out.
            FlowManager.getDatabase("Main").reset(getApplication<TwinkleApplication>())

            //fields "d" and "e" of every model adapter of the database are cleared by reflection
            val m_Cache = com.raizlabs.android.dbflow.structure.ModelAdapter::class.java.getDeclaredField("d")
            m_Cache.isAccessible = true

            val m_InstanceCache = com.raizlabs.android.dbflow.structure.ModelAdapter::class.java.getDeclaredField("e")
            m_InstanceCache.isAccessible = true

            TwinkleDataStore::class.java.let {
                com.raizlabs.android.dbflow.config.FlowManager.getDatabase(it).run {
                    // Each adapter returned by getModelAdapters() for the TwinkleDataStore database gets both
                    // fields set to null. This runs before the logout on the next step, so nothing
                    // held in those fields outlives the account close.
                    this.getModelAdapters().forEach { modelAdapter ->
                        m_Cache.set(modelAdapter, null)
                        m_InstanceCache.set(modelAdapter, null)
                    }
                }
            }

            // Logout comes last, after the local data and adapter fields have been cleared.
            Global.logoutWithObservable(this)


        }
    }

    /**
     * postValue lets the error be posted from whatever thread the API client uses; LiveData
     * observers still receive it on the main thread.
     */
    override fun onError(error: VolleyError) {
        getErrors().postValue(error)
    }

    /**
     * Shared by every failure path in this class, including Firebase failures, which post an empty
     * VolleyError.
     */
    override fun getErrors() = errorData

    /**
     * Tries the email change directly. If Firebase refuses until the user re-authenticates,
     * reauthAndChangeEmail checks the password and then calls this method again.
     */
    fun changeEmail(newEmail: String, password: String, fragMgr : FragmentManager) {
        getApplication<TwinkleApplication>().logAnalyticsEvent("submit:changeemail", "App Settings Submit Change Email")

        val currentUser = FirebaseAuth.getInstance().currentUser!!
        currentUser.updateEmail(newEmail)
            .addOnCompleteListener { task -> reauthAndChangeEmail(this, currentUser, password, newEmail, fragMgr, task) }
    }

    /**
     * Follows the same flow as changeEmail: the old password is used only if Firebase demands
     * re-authentication, and on success this method runs again with the same arguments. Throws if
     * no user is signed in, because of the !!.
     */
    fun changePassword(old: String, new: String, fragMgr : FragmentManager) {
        getApplication<TwinkleApplication>().logAnalyticsEvent("submit:changepassword", "App Settings Submit Change Password")

        val currentUser = FirebaseAuth.getInstance().currentUser!!
        currentUser.updatePassword(new)
            .addOnCompleteListener { task -> reauthAndChangePassword(this@AppSettingsViewModel, currentUser, old, new, fragMgr, task) }
    }

    @SuppressLint("StringFormatInvalid")
    fun getStayEarnStatus(ctx: Context, settings: NotificationSettings?):Spannable {
        // Returns an empty span when there are no settings or no signed-in profile, so callers can
        // bind the result without null checks.
        if (settings == null || SessionManager.getProfile() == null) return SpannableString("")

        // Checks run in order. Location off wins over account status, and an inactive account or a
        // negative stayDays both give the no-credit text.
        return when {
            !(getApplication<TwinkleApplication>()).locationEnabled ->
                SpannableString(ctx.getString(R.string.stayearnstatus_locationoff))
            SessionManager.getProfile()!!.status != AccountStatus.Active || settings.stayDays < 0 ->
                    SpannableString(ctx.getString(R.string.stayearnstatus_nocredit))
            else -> {
                //round up to next days
                val days = settings.stayDays
                // Fractions under 3/18 of a day (about 0.167) read as "soon"; otherwise the days
                // round up for the plural. Example: 0.1 gives "soon", while 1.2 becomes ceil 2, so
                // the plural form and the shown number are both 2, and exactly 2.0 stays 2.
                val dayWord =
                    if (days < 3.0/18.0)
                        ctx.resources.getString(R.string.soon)
                    else
                        ctx.resources.getQuantityString(R.plurals.days, ceil(days.toDouble()).toInt(), ceil(days.toDouble()).toInt())

                // The formatted text carries stayCredits and the day word. It is then handed with
                // the icon drawable and the "*" marker to imagePlaceholderSpan, whose result is
                // returned.
                val timeMessage = ctx.resources.getString(R.string.stay_earn_status, settings.stayCredits, dayWord)
                GlobalUi.imagePlaceholderSpan(timeMessage, R.drawable.ic_blue_twinkle, ctx, "*")
            }
        }
    }

    /**
     * Passes the given BindableViewModel to the notifier; the init block uses it with this
     * instance.
     */
    fun registerObservable(notifiableObservable: BindableViewModel) {
        notifiable.registerObservable(notifiableObservable)
    }

    /**
     * Data binding adds its listeners here, and they are stored in the notifier, not in this
     * class.
     */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        notifiable.addOnPropertyChangedCallback(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        notifiable.removeOnPropertyChangedCallback(callback)
    }

    fun notifyPropertyChanged(propertyId: Int) {
        notifiable.notifyPropertyChanged(propertyId)
    }

    companion object {
        /**
         * Goes through the private setter, so listeners are notified; the fetch callback publishes
         * fresh settings this way.
         */
        fun applySettings(model: AppSettingsViewModel, newSettings : NotificationSettings) {
            model.settings = newSettings
        }

        /**
         * Handles the outcome of the first updateEmail attempt. Success shows a toast, a
         * recent-login error re-authenticates with the current email and the entered password, and
         * any other failure posts an empty VolleyError.
         */
        private fun reauthAndChangeEmail(
            model: AppSettingsViewModel,
            currentUser: FirebaseUser,
            password: String,
            newEmail: String,
            fragMgr : FragmentManager,
            task: Task<Void>
        ) {
            when {
                task.isSuccessful ->
                    makeToast(model.getApplication<TwinkleApplication>(), R.string.AppSettingsViewModel_email_changed, Toast.LENGTH_SHORT).show()
                task.exception is FirebaseAuthRecentLoginRequiredException -> {
                    // currentUser.email must be non-null here; an account without an email throws
                    // at the !!.
                    val credential = EmailAuthProvider.getCredential(currentUser.email!!, password)
                    currentUser.reauthenticate(credential).addOnCompleteListener { task ->  finishChangeEmail(model, newEmail, password, fragMgr, task)}
                }
                else -> model.getErrors().postValue(VolleyError())
            }
        }

        /**
         * After re-authentication, success restarts changeEmail from the top, which logs the
         * submit event again and repeats updateEmail. Failure shows a one-button dialog and logs a
         * failure event.
         */
        private fun finishChangeEmail(
            model: AppSettingsViewModel,
            newEmail: String,
            password: String,
            fragMgr : FragmentManager,
            task: Task<Void>
        ) {
            when {
                task.isSuccessful -> model.changeEmail(newEmail, password, fragMgr)
                else -> {
                    val dialog = SimpleDialogFragment()
                    dialog.setPositiveButtonResId(android.R.string.ok)
                    dialog.setMessageResId(R.string.app_settings_email_change_failed_message)
                    dialog.showIfNotShowing(fragMgr, "password change failed")
                    (model.getApplication<TwinkleApplication>()).logAnalyticsEvent("changeemail-failed", "Change Email Fail")
                }
            }
        }

        /**
         * Mirrors reauthAndChangeEmail for passwords: oldPass builds the credential for
         * re-authentication before the retry with newPass.
         */
        private fun reauthAndChangePassword(
            model: AppSettingsViewModel,
            currentUser: FirebaseUser,
            oldPass: String,
            newPass: String,
            fragMgr : FragmentManager,
            task: Task<Void>
        ) {
            when {
                task.isSuccessful -> {
                    makeToast(model.getApplication<TwinkleApplication>(), R.string.AppSettingsViewModel_password_changed, Toast.LENGTH_SHORT).show()
                }
                task.exception is FirebaseAuthRecentLoginRequiredException -> {
                    val credential = EmailAuthProvider.getCredential(currentUser.email!!, oldPass)
                    currentUser.reauthenticate(credential).addOnCompleteListener { task -> finishChangePassword(model, oldPass, newPass, fragMgr, task) }
                }
                else -> model.getErrors().postValue(VolleyError())
            }
        }

        private fun finishChangePassword(
            model: AppSettingsViewModel,
            oldPassword: String,
            newPass: String,
            fragMgr : FragmentManager,
            task: Task<Void>
        ) {
            // Success restarts changePassword with the same old and new passwords. A failed
            // re-authentication, such as one with a wrong old password, shows the failure dialog
            // and logs the event instead.
            when {
                task.isSuccessful -> {
                    model.changePassword(oldPassword, newPass, fragMgr)
                }
                else -> {
                    val dialog = SimpleDialogFragment()
                    dialog.setPositiveButtonResId(android.R.string.ok)
                    dialog.setMessageResId(R.string.app_settings_password_change_failed_message)
                    dialog.showIfNotShowing(fragMgr, "password change failed")
                    (model.getApplication<TwinkleApplication>()).logAnalyticsEvent("changepassword-failed", "Change Password Fail")
                }
            }
        }
    }
}
