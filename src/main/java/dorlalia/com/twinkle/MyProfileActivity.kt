/*
 * Shows the logged-in user's profile and gates its editing, photo management and tutorial around
 * that display. On resume it either calls APIClient.getMyProfile with the shared profileCallback
 * or loads the stored copy from TwinkleDataStore. Both routes end in showProfile, which enables
 * the two edit buttons and may show an incomplete-profile dialog. In Facebook sessions, editing
 * first needs an active token with the required permissions, obtained by a token refresh or a new
 * login whose callbacks re-enable the buttons. A broadcast receiver, alive from onCreate to
 * onDestroy, and an event bus subscription, alive from onStart to onStop, react to a finished
 * profile update and to too-many-photos events.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toolbar

import androidx.fragment.app.DialogFragment

import com.android.volley.VolleyError
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.util.ClockHolder
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.util.TaskFrontHelper
import dorlalia.com.twinkle.widget.ReloadDialog

import org.parceler.Parcels

/**
 * Activity which shows the profile of the current logged in user, and provides access to the edit
 * profile activity and the photo manager.
 */
class MyProfileActivity : ProfileActivity(), ProfileView, FacebookCallback<LoginResult>,
        AccessToken.AccessTokenRefreshCallback, DialogEventListener, NavigationHost {
    /**
     * Stays null when onCreate returns early for a missing session profile, which is why onDestroy
     * checks it before unregistering.
     */
    private var profileReceiver: BroadcastReceiver? = null
    /**
     * Created in onCreate only for Facebook sessions; onActivityResult forwards login results only
     * when it is non-null.
     */
    private var facebookCallbackManager: CallbackManager? = null
    /**
     * Consulted on new intents and on back presses to decide whether the task is brought to the
     * front.
     */
    private val navigator = TaskFrontHelper()
    /**
     * Shared by both getMyProfile calls in onResume, so every server fetch is handled here.
     */
    private val profileCallback: ApiCallback2<UserProfile> = object : ApiCallback2<UserProfile> {
        override fun onError(error: VolleyError) {
            // Before any profile fragment exists, the error goes to the activity's own onError
            // handling. Once a profile is on screen, a dialog is shown over it instead.
            if (supportFragmentManager.findFragmentById(R.id.main_fragment_profile) == null) {
                this@MyProfileActivity.onError(error)
            } else {
                GlobalUi.showErrorDialog(error, supportFragmentManager)
            }
        }

        override fun onSuccess(uprof: UserProfile) {
            // cache the fetched profile locally
            try {
                // A failed local save is only logged and recorded, so the fetched profile is still
                // shown.
                uprof.save()
            } catch (e: SQLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("MyProfileActivity", "SQLite exception: $e")
            }
            SessionManager.setRegistrationId(uprof.ID)
            // The response can arrive after the activity is destroyed, and showing a profile then
            // would touch dead views.
            if (!isDestroyed) {
                val app = TwinkleApplication.instance
                // Once this flag is true, onResume can take the five-minute cached path instead of
                // always fetching.
                app.premiumEnabled = true
                showProfile(uprof)
            }
        }
    }

    override fun getContainerId(): Int {
        return R.id.main_fragment_cont
    }

    override fun initView() {
        setContentView(R.layout.activity_my_profile)

        // the edit buttons stay disabled until a profile is shown
        disableEditButtons()
    }

    private fun disableEditButtons() {
        findViewById<View>(R.id.btn_header_background_edit)!!.isEnabled = false
        findViewById<View>(R.id.btn_fab_edit_my_profile)!!.isEnabled = false
    }

    private fun enableEditButtons() {
        findViewById<View>(R.id.btn_header_background_edit)!!.isEnabled = true
        findViewById<View>(R.id.btn_fab_edit_my_profile)!!.isEnabled = true
    }

    /**
     * editProfile disabled the buttons before the refresh, so they are re-enabled here. The user
     * then sees a generic error dialog built from an empty VolleyError.
     */
    override fun OnTokenRefreshFailed(exception: FacebookException) {
        enableEditButtons()
        FirebaseCrashlytics.getInstance().log("FB token refresh failure")
        FirebaseCrashlytics.getInstance().recordException(exception)
        Log.e("MyProfileActivity", "OnTokenRefreshFailed: $exception")
        GlobalUi.showErrorDialog(VolleyError(), supportFragmentManager)
    }

    /**
     * Every route that displays a profile passes through here, so the edit buttons become usable
     * only after a profile is shown.
     */
    override fun showProfile(profile: Profile) {
        enableEditButtons()
        super.showProfile(profile)

        val settings: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The preference holds a deadline in epoch seconds, because it is compared with
        // currentTimeMillis / 1000 below.
        if (settings.contains(":profIncomplPenalt")) {
            // if our profile is completed, remove the shared preferences state as well as the outstanding dialog about it
            if (!Global.hasIncompleteProfile(profile)) {
                val editor = settings.edit()
                editor.remove(":profIncomplPenalt")
                editor.apply()
                val dlg = supportFragmentManager.findFragmentByTag("prof penalty") as DialogFragment?
                dlg?.dismiss()
            } else if (!PenaltyDialogState.isShown()) {
                (applicationContext as TwinkleApplication).logAnalyticsEvent("profile-incomplete-warning", "My Profile Incomplete Dialog")
                // Integer division gives whole days plus one. For a deadline 90000 s ahead, 90000
                // / 86400 = 1, and 1 + 1 = 2 days; a deadline far in the past is clamped to 0.
                val daysLeft = Math.max(0L, (settings.getLong(":profIncomplPenalt", 0) - System.currentTimeMillis() / 1000) / 86400 + 1L)
                val daysStr = resources.getQuantityString(R.plurals.days, daysLeft.toInt(), daysLeft)
                val dlg = SimpleDialogFragment()
                dlg.setTitleResId(R.string.title_complete_profile)
                dlg.message = getString(R.string.msg_complete_profile_or_else, daysStr)
                dlg.setPositiveButtonResId(android.R.string.ok)
                dlg.showIfNotShowing(supportFragmentManager, "prof penalty")

                val editor = settings.edit()
                editor.putBoolean("profIncomplPenalt", true)
                // While PenaltyDialogState reports shown, later showProfile calls skip this branch
                // and do not rebuild the dialog.
                PenaltyDialogState.setShown(true)
                editor.apply()
            }
        }
    }

    /**
     * For non-Facebook sessions the editor opens at once. Facebook sessions first go through a
     * login or a token refresh, whose callbacks decide whether the editor opens.
     */
    fun editProfile(view: View) {
        (applicationContext as TwinkleApplication).logAnalyticsEvent("click:my-profile-edit", "My Profile: Open Editor")

        // facebook users need a valid access token with the required permissions before editing
        if (SessionManager.authSource === AuthSource.Facebook) {
            // The buttons stay disabled during the asynchronous login or refresh to block repeated
            // taps; each callback path re-enables them.
            disableEditButtons()
            if (!AccessToken.isCurrentAccessTokenActive()) {
                startFacebookLogin()
            } else {
                // The outcome arrives in OnTokenRefreshed or OnTokenRefreshFailed.
                AccessToken.refreshCurrentAccessTokenAsync(this)
            }
        } else {
            openProfileEditor()
        }
    }

    fun openProfileEditor() {
        val editor = Intent(this, EditProfileActivity::class.java)
        val profile = getProfileFromFragment()
        if (profile != null) {
            editor.putExtra("@prof@", Parcels.wrap(profile))
            // Request code 14 is matched in onActivityResult.
            startActivityForResult(editor, 14)
        }
    }

    override fun onActivityResult(request: Int, result: Int, intent: Intent?) {
        super.onActivityResult(request, result, intent)
        // The Facebook CallbackManager only delivers login results to its registered callback when
        // it receives them here.
        if (facebookCallbackManager != null) {
            facebookCallbackManager!!.onActivityResult(request, result, intent)
        }
        // After a successful edit the buttons stay disabled until the next showProfile. That call
        // can come from the update broadcast or from onResume.
        if (request == 14 && result == Activity.RESULT_OK) {
            disableEditButtons()
        }
    }

    /**
     * When the granted permissions are insufficient, the editor is not opened. The callback is
     * unregistered in every outcome, because startFacebookLogin registers it anew for each
     * attempt.
     */
    override fun onSuccess(result: LoginResult) {
        if (Global.hasRequiredPermissions(result.accessToken)) {
            openProfileEditor()
        }
        LoginManager.getInstance().unregisterCallback(facebookCallbackManager)
    }

    override fun onError(error: FacebookException) {
        enableEditButtons()
        LoginManager.getInstance().unregisterCallback(facebookCallbackManager)
    }

    override fun onCancel() {
        enableEditButtons()
        LoginManager.getInstance().unregisterCallback(facebookCallbackManager)
    }

    /**
     * An active token still needs the required permissions. Without them, a dialog offers a new
     * login through onDialogButtonClick.
     */
    override fun OnTokenRefreshed(accessToken: AccessToken) {
        enableEditButtons()
        if (!Global.hasRequiredPermissions(accessToken)) {
            val dlg: SimpleDialogFragment = SimpleDialogFragment()
            dlg.setTitleResId(R.string.alert_title_facebook_permissions)
            dlg.setMessageResId(R.string.alert_message_facebook_permissions)
            dlg.setPositiveButtonResId(R.string.alert_button_enable_permissions)
            dlg.setNegativeButtonResId(android.R.string.cancel)
            // Request id 29 identifies this dialog in onDialogButtonClick.
            dlg.requestId = 29
            dlg.showIfNotShowing(supportFragmentManager, "facebook permissions")
        } else {
            openProfileEditor()
        }
    }

    /**
     * The callback must be registered before the login starts so the result routed through
     * facebookCallbackManager reaches this activity.
     */
    private fun startFacebookLogin() {
        val perms: List<String> = listOf(
                "email",
                "public_profile",
                "user_birthday",
                "user_gender")
        LoginManager.getInstance().registerCallback(facebookCallbackManager, this)
        LoginManager.getInstance().logInWithReadPermissions(this, perms)
        disableEditButtons()
    }

    /**
     * Only the positive button of the permissions dialog (request 29) acts; it retries the login
     * to request the permissions again.
     */
    override fun onDialogButtonClick(dlog: SimpleDialogFragment, whichButton: Int) {
        if (dlog.requestId == 29) {
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                startFacebookLogin()
            }
        }
    }

    /**
     * Menu-item entry point; it logs the same event with src = 1 as the View overload below.
     */
    fun managePhotos(menuItem: MenuItem) {
        val app = applicationContext as TwinkleApplication
        val params = Bundle()
        params.putShort("src", 1)
        app.logAnalyticsEvent("click:open-photomanager", "Open Photo Manager", params)
        GlobalUi.openPhotoManager(this)
    }

    /**
     * View entry point with the same logging and photo-manager launch as the menu-item overload.
     */
    fun managePhotos(view: View) {
        val app = applicationContext as TwinkleApplication
        val params = Bundle()
        params.putShort("src", 1)
        app.logAnalyticsEvent("click:open-photomanager", "Open Photo Manager", params)
        GlobalUi.openPhotoManager(this)
    }

    /**
     * When the session has no profile, the method returns right after ensureUserAccount. The
     * receiver, action bar and Facebook callback manager are then never set up.
     */
    override fun onCreate(onSavedInstanceState: Bundle?) {
        super.onCreate(onSavedInstanceState)
        Global.ensureUserAccount(this)
        if (SessionManager.getProfile() == null) {
            return
        }
        profileReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val apimeth = intent.getStringExtra("@apimeth@")
                // A missing extra yields null and leads to an early return. An unknown method name
                // makes the enum valueOf throw IllegalArgumentException.
                if ((if (apimeth == null) null else APIMethod.valueOf(apimeth)) !== APIMethod.UPDATE_USER_PROFILE) {
                    return
                }
                if (intent.getBooleanExtra("@success@", false)) {
                    // the profile update succeeded, so show the stored profile again
                    val profile = TwinkleDataStore.loadUserProfile()
                    // The non-null assertion throws if the store has no profile after a reported
                    // successful update.
                    showProfile(profile!!)
                }
            }
        }
        // Uses the framework Toolbar and action bar, with home and up navigation both turned off.
        setActionBar(findViewById<Toolbar>(R.id.main_toolbar))
        val actionBar = actionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(false)
        }
        val filter = IntentFilter(Global.apiReqDoneAction)
        // The receiver is registered for the whole created lifetime, so it also reacts while the
        // activity is stopped.
        registerReceiver(profileReceiver, filter)
        if (SessionManager.authSource === AuthSource.Facebook) {
            facebookCallbackManager = CallbackManager.Factory.create()
        }
    }

    /**
     * Returns true without adding any items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * Event bus registration is paired with the unregistration in onStop, so onTooManyPhotos fires
     * only between them.
     */
    override fun onStart() {
        super.onStart()
        try {
            (applicationContext as TwinkleApplication).eventBus.register(this)
        } catch (e: Exception) {
            // event bus registration failures are ignored
        }
        // The tutorial repeats on each start until the library records the "tutMyProf" sequence as
        // finished, using the same id as in showTutorial.
        if (uk.co.deanwild.materialshowcaseview.PrefsManager(this, "tutMyProf").sequenceStatus != uk.co.deanwild.materialshowcaseview.PrefsManager.SEQUENCE_FINISHED) {
            showTutorial()
        }
    }

    /**
     * Two steps: first the edit FAB, then the header background edit button, each with its own
     * dismiss text.
     */
    private fun showTutorial() {
        val config = GlobalUi.createShowcase()
        val title1 = getString(R.string.next)
        val title2 = getString(R.string.great)
        val sequence = uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence(this, "tutMyProf")
        sequence.setConfig(config)
        sequence.addSequenceItem(uk.co.deanwild.materialshowcaseview.MaterialShowcaseView.Builder(this)
                .setConfig(config)
                .setTarget(findViewById<View>(R.id.btn_fab_edit_my_profile))
                .setContentText(R.string.tut_my_profile_edit_button)
                .setDismissText(title1)
                .setMaxWidth(resources.getDimensionPixelSize(R.dimen.showcase_text_width))
                .build())
        sequence.addSequenceItem(uk.co.deanwild.materialshowcaseview.MaterialShowcaseView.Builder(this)
                .setConfig(config)
                .setTarget(findViewById<View>(R.id.btn_header_background_edit))
                .setDismissText(title2)
                .setContentText(R.string.tut_my_profile_background)
                .setMaxWidth(resources.getDimensionPixelSize(R.dimen.showcase_text_width))
                .build())
        sequence.start()
    }

    override fun onStop() {
        super.onStop()
        try {
            (applicationContext as TwinkleApplication).eventBus.unregister(this)
        } catch (e: Exception) {
            // event bus unregistration failures are ignored
        }
    }

    /**
     * Otto subscriber; showIfNotShowing keeps repeated events from stacking dialogs.
     */
    @com.squareup.otto.Subscribe
    fun onTooManyPhotos(response: ClockHolder) {
        val reloadDlg: SimpleDialogFragment = ReloadDialog()
        val fmgr = supportFragmentManager
        TwinkleApplication.instance.logAnalyticsEvent("toomanyphotos", "Too Many Photos Response")
        reloadDlg.showIfNotShowing(fmgr, "too many photos")
    }

    override fun onDestroy() {
        val receiver = profileReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        navigator.checkIntentFlags(intent)
        setIntent(intent)
        overridePendingTransition(0, 0)

        val dlg = supportFragmentManager.findFragmentByTag("too many photos") as DialogFragment?
        dlg?.dismiss()
    }

    /**
     * Reloads the stored copy, which the update broadcast or another screen may have replaced
     * while the activity was stopped.
     */
    override fun onRestart() {
        super.onRestart()

        // show the locally stored profile again, it may have changed meanwhile
        val profile = TwinkleDataStore.loadUserProfile()
        if (profile != null) {
            showProfile(profile)
        }
    }

    override fun navigationItemId() = R.id.nav_profile

    /**
     * Example: with premiumEnabled true, a fetch 200000 ms ago uses the stored profile, while one
     * 400000 ms ago exceeds 300000 and triggers a new fetch.
     */
    override fun onResume() {
        super.onResume()

        /*
         * resume entails getting the user profile of the logged in user, and then,
         * if it is stale or non existent, pulling down a new one from the server
         */
        (applicationContext as TwinkleApplication).navigationManager.onActivityAttached(this)
        var requestProfile = intent.getBooleanExtra("@refresh@", false)
        if ((applicationContext as TwinkleApplication).premiumEnabled) {
            val settings: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            val millisLastFetched = settings.getLong(":userProfFetch", 0)
            // refetch when the stored profile is older than five minutes
            if (System.currentTimeMillis() - millisLastFetched > 300000L) {
                requestProfile = true
            }
        } else {
            // Until a fetch has succeeded and set premiumEnabled, every resume fetches from the
            // server.
            requestProfile = true
        }
        if (requestProfile) {
            APIClient.getMyProfile(profileCallback)
        } else {
            val profile = TwinkleDataStore.loadUserProfile()
            if (profile == null) {
                // A recent fetch time with no stored profile falls back to a server fetch.
                Log.w("MyProfileActivity", "No UserProfile in table but had fetch time set")
                APIClient.getMyProfile(profileCallback)
            } else {
                showProfile(profile)
            }
        }
    }

    /**
     * After the default back handling, the navigator may bring the task to the front, with the
     * transition animation suppressed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        navigator.bringToFrontIfNeeded(this)
        overridePendingTransition(0, 0)
    }
}
