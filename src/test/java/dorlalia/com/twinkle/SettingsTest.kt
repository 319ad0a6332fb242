/*
 * Runs the settings, help, support and close-account screens against the server under Robolectric.
 * Each test starts with signIn, which creates an account through FirebaseAuth, logs it in on the
 * server through APIClient, and starts the launcher screen until SessionManager caches a profile.
 * Further screens are opened from the intents earlier screens started, and dialogs are found by
 * fragment tag. Results are checked either on the server through fromServer or in local state such
 * as NotificationSettings and PrefsStore. Much of the work is asynchronous, so waitFor polls until
 * the expected state appears.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import androidx.fragment.app.FragmentActivity
import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.model.NotificationSettings
import dorlalia.com.twinkle.model.SupportCategory
import dorlalia.com.twinkle.service.BackgroundAPIService
import dorlalia.com.twinkle.util.SimpleDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

class SettingsTest : AppTestBase() {
    /**
     * A getter, so every read asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A new user as the sign-in screen makes one: an email (or Facebook) account, the server login, then the
     * start-up check.
     */
    private fun signIn(email: String = "new@example.com", facebook: Boolean = false) {
        val auth = FirebaseAuth.getInstance()
        // The Facebook token carries the email, so signIn(email = "", facebook = true) makes an
        // account without an email, which the help test relies on.
        val fbToken = "facebook:fb1:$email"
        // The task's result is read at once, which needs the sign-in task to be complete when the
        // call returns.
        val user = (if (facebook) auth.signInWithCredential(FacebookAuthProvider.getCredential(fbToken))
            else auth.createUserWithEmailAndPassword(email, "secret1")).result.user!!
        var loggedIn = false
        val done = object : ApiCallback2<JsonObject> {
            override fun onSuccess(response: JsonObject) { loggedIn = true }
            override fun onError(error: VolleyError) = throw error
        }
        // An email login passes an empty provider token, while a Facebook one passes fbToken; both
        // send the account's id token.
        APIClient.federatedLogin(if (facebook) "fb" else "email", if (facebook) fbToken else "", user.getIdToken(false).result.token!!, done)
        waitFor { loggedIn }
        // Starting ColumbiaActivity runs the start-up check; signIn returns only after it has
        // cached a profile.
        Robolectric.buildActivity(ColumbiaActivity::class.java).setup()
        waitFor { SessionManager.getProfile() != null }
    }

    /** A call with the app's session: what the server holds for this user now. */
    private fun fromServer(path: String, method: String = "GET", form: String? = null): JsonObject {
        val conn = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        // A body is written only when form is given, which sets doOutput; callers that post must
        // pass the method as well.
        form?.let { conn.doOutput = true; conn.outputStream.use { out -> out.write(it.toByteArray()) } }
        // An error status makes inputStream throw IOException, and a reply that is not a JSON
        // object fails the cast.
        return Parser.default().parse(StringBuilder(conn.inputStream.bufferedReader().readText())) as JsonObject
    }

    /** The last screen started (by an activity or the application). */
    private fun lastStarted(): Intent = generateSequence { shadowOf(app).nextStartedActivity }.last()

    private inline fun <reified A : Activity> open(intent: Intent = Intent(app, A::class.java)): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    private fun dialog(activity: FragmentActivity, tag: String): AlertDialog {
        waitFor { activity.supportFragmentManager.findFragmentByTag(tag) != null }
        // Waits for the tag first, so it also works for dialogs shown after an asynchronous reply.
        return (activity.supportFragmentManager.findFragmentByTag(tag) as SimpleDialogFragment).dialog as AlertDialog
    }

    /** Clicks the dialog's positive button (the dialog hands the click on through the main looper). */
    private fun confirm(activity: FragmentActivity, tag: String) {
        dialog(activity, tag).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun switchChangeIsSavedOnServer() {
        signIn()
        val settings = open<AppSettingsActivity>()
        val matches = settings.requireViewById<Switch>(R.id.settings_notify_matches)
        // The switch becomes enabled only after the settings have loaded; notification of matches
        // starts switched on.
        waitFor { matches.isEnabled }
        assertTrue(matches.isChecked)
        // a new user's profile is not complete: match play can't be switched on yet
        assertFalse(settings.requireViewById<Switch>(R.id.settings_matchplay).isEnabled)

        matches.performClick()
        // the server holds the change before the app has its answer and saves the local row: wait for both
        waitFor { fromServer("/settings").boolean("pn_match") == false && !NotificationSettings().apply { load() }.pnMatch }

        val meOnRight = settings.requireViewById<Switch>(R.id.settings_me_on_right)
        meOnRight.performClick()
        // PrefsStore is compared without waiting, so the preference must already be written when
        // performClick returns.
        assertEquals(meOnRight.isChecked, PrefsStore.isConvoMeOnRt)
    }

    @Test
    fun emailAndPasswordChangesSignInAgainWhenNeeded() {
        signIn("old@example.com")
        val settings = open<AppSettingsActivity>()
        // Six minutes of main-looper time pass before either change is tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))   // the sign-in is no longer recent

        settings.requireViewById<View>(R.id.settings_change_email).performClick()
        dialog(settings, "change email").apply {
            requireViewById<EditText>(R.id.email).setText("renamed@example.com")
            requireViewById<EditText>(R.id.current_password).setText("wrong password")
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // A wrong current password, even for an email change, brings up the dialog tagged
        // "password change failed", which is confirmed before the retry.
        confirm(settings, "password change failed")

        settings.requireViewById<View>(R.id.settings_change_email).performClick()
        dialog(settings, "change email").apply {
            requireViewById<EditText>(R.id.email).setText("renamed@example.com")
            requireViewById<EditText>(R.id.current_password).setText("secret1")
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The same change with the right password ends with the email-changed toast.
        waitFor { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.AppSettingsViewModel_email_changed) }

        settings.requireViewById<View>(R.id.settings_change_password).performClick()
        dialog(settings, "change password").apply {
            requireViewById<EditText>(R.id.current_password).setText("secret1")
            requireViewById<EditText>(R.id.password).setText("longer-secret")
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.AppSettingsViewModel_password_changed) }

        FirebaseAuth.getInstance().signOut()
        // Signing in with the new address and new password after sign-out shows that both changes
        // landed on the same account.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("renamed@example.com", "longer-secret").isSuccessful)
    }

    @Test
    fun closingTheAccountSignsOutAndEmptiesTheDatabase() {
        signIn()
        val settings = open<AppSettingsActivity>()
        // The local row must exist before the account is closed, so the final check shows that
        // closing removed it.
        waitFor { NotificationSettings().exists() }
        settings.requireViewById<View>(R.id.settings_close_account).performClick()

        val close = open<CloseAccountActivity>(lastStarted())
        val button = close.requireViewById<View>(R.id.close_account_button)
        waitFor { button.isShown }
        close.requireViewById<EditText>(R.id.close_account_feedback).setText("I met someone")
        button.performClick()
        confirm(close, "confirm close account")

        // Sign-out happens after the server's answer, so it is polled; the last started screen
        // then has to be the login screen.
        waitFor { FirebaseAuth.getInstance().currentUser == null }
        assertEquals(LoginActivity::class.java.name, lastStarted().component?.className)
        assertFalse(NotificationSettings().exists())
        assertNull(SessionManager.getProfile())
    }

    @Test
    fun supportRequestReachesServerAndShortOneIsRefused() {
        signIn()
        val help = open<HelpActivity>()
        help.requireViewById<View>(R.id.secondButton).performClick()
        val support = open<SupportActivity>(lastStarted())
        val details = support.requireViewById<EditText>(R.id.support_details)
        // Spinner positions are one past the SupportCategory ordinals, so position 0 is not a
        // category.
        support.requireViewById<Spinner>(R.id.support_category).setSelection(SupportCategory.Settings.ordinal + 1)

        details.setText("Too short")
        support.requireViewById<View>(R.id.support_submit).performClick()
        // A too-short text only brings up this dialog; no ticket is sent, as the later ticket list
        // shows.
        dialog(support, "support details too short")

        details.setText("Please delete my account")
        support.requireViewById<View>(R.id.support_submit).performClick()
        // A request to delete the account brings up a dialog whose confirmation starts the
        // settings screen instead of sending a ticket.
        confirm(support, "support infer close account")
        assertEquals(AppSettingsActivity::class.java.name, lastStarted().component?.className)

        details.setText("The message switch does not stay off")
        support.requireViewById<View>(R.id.support_submit).performClick()
        waitFor { support.isFinishing }
        // The server holds exactly one ticket, with category "sett", so neither earlier text was
        // sent.
        assertEquals(listOf("sett" to "The message switch does not stay off"),
            server.supportTickets().map { it["category"] to it["text"] })

        // more than three tickets an hour: the server refuses with 429, shown as spam
        repeat(2) { fromServer("/support", "POST", "category=gen&text=another+question") }
        val again = open<SupportActivity>()
        again.requireViewById<Spinner>(R.id.support_category).setSelection(SupportCategory.Settings.ordinal + 1)
        again.requireViewById<EditText>(R.id.support_details).setText("One question too many")
        again.requireViewById<View>(R.id.support_submit).performClick()
        val spam = dialog(again, "api_error")
        // The refused request shows the spam message in the "api_error" dialog.
        assertEquals(again.getString(R.string.submit_spam_message), shadowOf(spam).message)
    }

    @Test
    fun helpEntriesOpenTheirPages() {
        signIn()
        open<AppSettingsActivity>().requireViewById<View>(R.id.settings_help).performClick()
        val help = open<HelpActivity>(lastStarted())
        // Clicks an entry and returns the intent it started, draining the queue so each check sees
        // only its own click.
        fun click(id: Int): Intent { help.requireViewById<View>(id).performClick(); return lastStarted() }

        assertEquals(SupportActivity::class.java.name, click(R.id.secondButton).component?.className)
        assertEquals(GenderHelpActivity::class.java.name, click(R.id.positiveButton).component?.className)
        // The social entries start a fb: page URI and the Instagram app package; privacy opens a
        // web URL, and photo help and terms open raw resource URLs.
        assertEquals("fb://page/000000000000000", click(R.id.help_facebook).dataString)
        assertEquals("com.instagram.android", click(R.id.help_instagram).`package`)
        assertEquals("http://www.company.example/privacy_policy.html", click(R.id.help_privacy).dataString)
        assertEquals("file:///android_res/raw/help_photos.html", click(R.id.negativeButton).dataString)
        val terms = click(R.id.help_terms)

        // the web page screen loads the page it is given; the app's own pages are raw resources
        val web = open<WebActivity>(terms)
        // The WebView sits as the first child of the first child of the content view.
        val page = (web.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as WebView
        assertEquals("file:///android_res/raw/tos.html", shadowOf(page).lastLoadedUrl)
        assertTrue(app.resources.openRawResource(R.raw.tos).bufferedReader().readText().contains("Terms of use"))

        // a Facebook user who shared no email is asked for one instead of reaching support
        signIn(email = "", facebook = true)
        help.requireViewById<View>(R.id.secondButton).performClick()
        // Without an email the support entry shows the "no email in firebase" dialog instead of
        // starting the support screen.
        dialog(help, "no email in firebase")
    }

    @Test
    fun locationSetInRobolectricReachesServer() {
        signIn()
        locateDevice(48.8566, 2.3522)

        // a screen that needs the location sets the repeating alarm, which starts the background service
        val screen = Robolectric.buildActivity(ConnectionsActivity::class.java).setup()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // single() fails unless the screen scheduled exactly one alarm.
        val alarm = alarms.scheduledAlarms.single()
        // Runs the service with the intent saved in the alarm's PendingIntent, as the alarm going
        // off would, using start id 1.
        Robolectric.buildService(BackgroundAPIService::class.java, shadowOf(alarm.operation).savedIntent).create().startCommand(0, 1)

        // The server receives the location only after the service's request, so the profile is
        // polled until the latitude matches.
        waitFor { fromServer("/myprofile").double("lat") == 48.8566 }
        assertEquals(2.3522, fromServer("/myprofile").double("lon")!!, 1e-9)
        // The service also has to broadcast the location-status action with its extra set to true.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == Global.locationStatusAction && it.getBooleanExtra("@locavail@", false) })
        // Stopping the screen has to cancel the repeating alarm, leaving none scheduled.
        screen.stop()
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
