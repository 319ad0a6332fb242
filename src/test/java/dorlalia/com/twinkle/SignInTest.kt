/*
 * Exercises sign-in, start-up, update, foreground and logout flows against the test server under
 * Robolectric. Accounts are set up directly in FirebaseAuth and, where a registered profile is
 * needed, through registerOnServer; the app is then driven only through its screens. Provider
 * sign-ins go through pick, which runs the activity a screen started for a result and hands its
 * result back. Each step's outcome is read with nextScreen, the dialog tags the screens use, and
 * the profile status SessionManager holds.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.android.volley.Request
import com.facebook.FacebookActivity
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.raizlabs.android.dbflow.sql.language.SQLite
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.util.SimpleDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.CookieHandler
import java.net.CookieManager
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SignInTest : AppTestBase() {
    /**
     * Window focus is given so focus-driven behaviour, such as field validation, runs as on a
     * device.
     */
    private fun loginScreen(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().visible().windowFocusChanged(true).get()

    /** Taps "Continue with Facebook", confirms and picks the stand-in Facebook account. */
    private fun facebookSignIn(): LoginActivity = loginScreen().also {
        // This button starts the Facebook path: a confirmation dialog tagged "fblogin", then the
        // Facebook activity.
        it.dataBinding.secondaryButton.performClick()
        clickOk(dialog(it, "fblogin"))
        pick(it, FacebookActivity::class.java)
    }

    /**
     * Waits for the fragment with that tag and expects it to be a SimpleDialogFragment.
     */
    private fun dialog(a: FragmentActivity, tag: String): SimpleDialogFragment {
        waitFor { a.supportFragmentManager.findFragmentByTag(tag) != null }
        return a.supportFragmentManager.findFragmentByTag(tag) as SimpleDialogFragment
    }

    private fun clickOk(d: SimpleDialogFragment) {
        (d.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work posted by the click before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits for any started activity, then drains every start made so far and returns the last
     * one; a later call only sees newer starts.
     */
    private fun nextScreen(a: Activity): Intent {
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        return generateSequence { shadowOf(a).nextStartedActivity }.last()
    }

    /** Opens the email form, types the address and password and taps sign-in. */
    private fun signInByEmail(login: LoginActivity, email: String, password: String) {
        // The first tap opens the email form, whose fields are filled next.
        login.dataBinding.submitButton.performClick()
        login.dataBinding.emailInput.setText(email)
        login.dataBinding.passwordInput.setText(password)
        login.dataBinding.signInButton.performClick()
    }

    /** Runs the picker [a] started for a result (a stand-in) and hands its result back. */
    private fun pick(a: Activity, picker: Class<out Activity>) {
        // Waits for the screen to start the picker for a result.
        waitFor { shadowOf(a).peekNextStartedActivityForResult() != null }
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(picker.name, started.intent.component?.className)
        // The same start is also taken from the plain started list, so a later nextScreen does not
        // return the picker.
        shadowOf(a).nextStartedActivity
        // The picker runs with the intent it was started with; its setup sets the result.
        val p = Robolectric.buildActivity(picker, started.intent).setup().get()
        // The screen gets back the exact code and intent the picker set.
        shadowOf(a).receiveResult(started.intent, shadowOf(p).resultCode, shadowOf(p).resultIntent)
    }

    /** Completes [uid]'s profile through the server's endpoints, so the server holds it as registered. */
    private fun registerOnServer(uid: String) {
        val me = OtherUser(uid)
        // Signs [uid] in to the server through the email provider, as OtherUser.
        me.call("POST", "/federated_login", "provider=email&idtoken=uid:$uid:")
        me.call("PUT", "/myprofile", """{"name":"Ana","gender":"f","dob":"1995-04-02","bio":"Walks by the sea"}""", "application/json")
        val pixels = 100 * 100 * 3   // a grey BMP: every byte below 0x80 passes OtherUser's text body unchanged
        // The body is 54 + 30000 = 30054 bytes: a 54-byte header and 100 * 100 * 3 pixel bytes.
        val bmp = ByteBuffer.allocate(54 + pixels).order(ByteOrder.LITTLE_ENDIAN).put('B'.code.toByte()).put('M'.code.toByte())
            .putInt(54 + pixels).putInt(0).putInt(54).putInt(40).putInt(100).putInt(100).putShort(1).putShort(24)
            .putInt(0).putInt(pixels).putInt(0).putInt(0).putInt(0).putInt(0)
        repeat(pixels) { bmp.put(0x40) }
        val photo = me.call("POST", "/myprofile/photos/new", String(bmp.array(), Charsets.ISO_8859_1), "image/bmp")
        // The photo id is taken from the raw JSON response with a regex; the !! fails if the
        // response has no id.
        val id = Regex("\"id\"\\s*:\\s*\"([^\"]+)\"").find(photo)!!.groupValues[1]
        // The avatar crop spans the whole 100 by 100 image.
        me.call("POST", "/myprofile/avatar", "photo_id=$id&x=0&y=0&w=100&h=100")
    }

    /** A user signed in on the sign-in screen with a new email, then verified (the state the launcher finds). */
    private fun signedInUser(): String {
        val login = loginScreen()
        signInByEmail(login, "ann@example.com", "password123")
        // Waiting for the notice shows the account was made, and it is left open.
        dialog(login, "email verify notice")
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    /**
     * Runs the launcher's setup, which starts whatever screen its start-up check decides.
     */
    private fun launcher(): Activity = Robolectric.buildActivity(ColumbiaActivity::class.java).setup().get()

    @Test
    fun newEmailCreatesAccountAndGoesOnToRegistration() {
        val login = loginScreen()
        signInByEmail(login, "new@example.com", "password123")
        // Dismissing the notice lets sign-in go on to the next screen.
        clickOk(dialog(login, "email verify notice"))
        val next = nextScreen(login)
        assertEquals(MatchPlayActivity::class.java.name, next.component?.className)
        // A newly created account has status New.
        assertEquals(AccountStatus.New, SessionManager.getProfile()?.status)
        val matchPlay = Robolectric.buildActivity(MatchPlayActivity::class.java, next).setup().get()
        // A New profile is sent on from match play to profile creation.
        assertEquals(CreateProfileActivity::class.java.name, nextScreen(matchPlay).component?.className)
    }

    @Test
    fun mixedCaseEmailIsAcceptedAndGoesOnToRegistration() {
        val login = loginScreen()
        login.dataBinding.submitButton.performClick()
        // Focus moves between the fields, so each field's validation runs as it would when a user
        // types.
        login.dataBinding.emailInput.requestFocus()
        login.dataBinding.emailInput.setText("Ann@Example.com")
        login.dataBinding.passwordInput.setText("password123")
        login.dataBinding.passwordInput.requestFocus()
        assertNull(login.dataBinding.emailLayout.error)
        // The mixed-case address raises no error and keeps submit enabled.
        assertTrue(login.dataBinding.submitButton.isEnabled)
        login.dataBinding.signInButton.performClick()
        clickOk(dialog(login, "email verify notice"))
        assertEquals(MatchPlayActivity::class.java.name, nextScreen(login).component?.className)
        assertEquals(AccountStatus.New, SessionManager.getProfile()?.status)
    }

    @Test
    fun knownEmailSignsInAndWrongPasswordOrEmptyFieldShowsTheMessage() {
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "password123").result.user!!.uid
        // Signed out again, so the login screen starts with no current user.
        FirebaseAuth.getInstance().signOut()
        registerOnServer(uid)
        val login = loginScreen()
        login.dataBinding.submitButton.performClick()
        // leaving the email field empty: its error, and no submit
        login.dataBinding.emailInput.requestFocus()
        login.dataBinding.passwordInput.setText("password123")
        login.dataBinding.passwordInput.requestFocus()
        assertEquals(login.getString(R.string.invalid_email), login.dataBinding.emailLayout.error?.toString())
        // An invalid email keeps submit disabled.
        assertTrue(!login.dataBinding.submitButton.isEnabled)

        signInByEmail(login, "ann@example.com", "wrong password")
        val wrong = dialog(login, "wrong password")
        // A wrong password shows incorrectEmailOrPassword and is dismissed before the next try.
        assertEquals(R.string.incorrectEmailOrPassword, wrong.messageResId)
        clickOk(wrong)

        signInByEmail(login, "ann@example.com", "password123")
        assertEquals(MatchPlayActivity::class.java.name, nextScreen(login).component?.className)
        // The account completed through registerOnServer signs in as Registered.
        assertEquals(AccountStatus.Registered, SessionManager.getProfile()?.status)
    }

    @Test
    fun forgotPasswordNeedsAnEmailThenSendsTheReset() {
        // An account with this address exists, but no one is signed in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "password123")
        FirebaseAuth.getInstance().signOut()
        val login = loginScreen()
        login.dataBinding.submitButton.performClick()
        // The forgot-password button is found by its text and must be unique and visible.
        val forgot = views(login.window.decorView).single { it is Button && it.text == login.getString(R.string.forgot_password) }
        assertTrue(forgot.isShown)
        forgot.performClick()
        val empty = dialog(login, "password recover error")
        // With the field empty, the first tap asks for an email.
        assertEquals(R.string.enter_email_for_recovery, empty.messageResId)
        clickOk(empty)
        login.dataBinding.emailInput.setText("ann at example")
        forgot.performClick()
        // An address without "@" is rejected with invalid_email.
        val invalid = dialog(login, "password recover error")
        assertEquals(R.string.invalid_email, invalid.messageResId)
        clickOk(invalid)

        login.dataBinding.emailInput.setText("ann@example.com")
        forgot.performClick()
        val confirm = dialog(login, "confirm password recover")
        // The confirmation names the address the reset goes to.
        assertEquals(login.getString(R.string.reset_password_area, "ann@example.com"), confirm.message)
        clickOk(confirm)
        // Confirming sends the reset, and a dialog tagged "recover password" reports it.
        assertEquals(R.string.password_recovery_sent, dialog(login, "recover password").messageResId)
    }

    @Test
    fun googleSignInOfRegisteredAccountGoesToMatchPlay() {
        // Sets the account Google sign-in returns in this test.
        GoogleSignIn.setStandInAccountForTest("g7", "gail@example.com", "Gail", "Googler")
        // Signing in once through Firebase gives the uid, which registerOnServer then completes on
        // the server.
        val uid = FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google:g7:gail@example.com", null))
            .result.user!!.uid
        FirebaseAuth.getInstance().signOut()
        registerOnServer(uid)
        val login = loginScreen()
        // The sign-in button's first child receives the click.
        login.dataBinding.googleSignInButton.getChildAt(0).performClick()
        pick(login, SignInHubActivity::class.java)
        assertEquals(MatchPlayActivity::class.java.name, nextScreen(login).component?.className)
        // The signed-in Firebase user is the same account as before.
        assertEquals(uid, FirebaseAuth.getInstance().currentUser?.uid)
        assertEquals(AccountStatus.Registered, SessionManager.getProfile()?.status)
    }

    @Test
    fun facebookSignInOfNewAccountKeepsItsProfileAndGoesToRegistration() {
        // Sets the Facebook account the sign-in flow returns.
        LoginManager.setStandInAccountForTest("fb5", "fay@example.com", "Fay", "Book", "04/15/1990", "female")
        // Facebook only signs in to an account that has it linked already
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("facebook:fb5:fay@example.com"))
        FirebaseAuth.getInstance().signOut()
        val login = facebookSignIn()
        val next = nextScreen(login)
        assertEquals(MatchPlayActivity::class.java.name, next.component?.className)
        val matchPlay = Robolectric.buildActivity(MatchPlayActivity::class.java, next).setup().get()
        // The new account goes on to profile creation, like a new email account.
        assertEquals(CreateProfileActivity::class.java.name, nextScreen(matchPlay).component?.className)

        // an email without Facebook linked is refused
        FirebaseAuth.getInstance().signOut()
        // A different Facebook account, whose email has no Facebook link yet.
        LoginManager.setStandInAccountForTest("fb6", "other@example.com", "Otto", "Book", "04/15/1990", "male")
        val again = facebookSignIn()
        // Such a sign-in is refused with email_not_found.
        assertEquals(R.string.email_not_found, dialog(again, "fb no new accounts").messageResId)
    }

    @Test
    fun facebookSignInWithABirthdayWithoutItsYearGoesOnToRegistration() {
        // The birthday has no year; sign-in still reaches match play.
        LoginManager.setStandInAccountForTest("fb7", "gil@example.com", "Gil", "Book", "04/15", "male")
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("facebook:fb7:gil@example.com"))
        FirebaseAuth.getInstance().signOut()
        assertEquals(MatchPlayActivity::class.java.name, nextScreen(facebookSignIn()).component?.className)
    }

    @Test
    fun facebookSignInThatSharesNoEmailSaysOneIsNeededAndFreesTheScreen() {
        LoginManager.setStandInAccountForTest("fb8", "hal@example.com", "Hal", "Book", "04/15/1990", "male", "email")
        val login = facebookSignIn()
        // The message names the provider, and no overlay is left covering the login screen.
        assertEquals(login.getString(R.string.facebook_no_email_message, "Facebook"), dialog(login, "no email in firebase").message.toString())
        assertNull(GlobalUi.findOverlay(login))
    }

    @Test
    fun logInWithAnEmptyFieldShowsTheErrorAndFreesTheScreen() {
        val login = loginScreen()
        // no email: the lookup refuses it at once
        signInByEmail(login, "", "password123")
        // The empty email shows an auth error dialog, which is then dismissed.
        clickOk(dialog(login, "auth error"))
        assertNull(GlobalUi.findOverlay(login))
        // a new email without a password: creating the account refuses it at once
        login.dataBinding.emailInput.setText("new@example.com")
        login.dataBinding.passwordInput.setText("")
        login.dataBinding.signInButton.performClick()
        // Creating the account fails, shows the same auth error tag and leaves no overlay.
        dialog(login, "auth error")
        assertNull(GlobalUi.findOverlay(login))
        // No account was signed in by either failure.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun facebookSignInWithEmailLinkedToAnotherFacebookAccountShowsTheAuthError() {
        // fay@example.com has Facebook linked through fb5; fb9 comes with the same email
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("facebook:fb5:fay@example.com"))
        FirebaseAuth.getInstance().signOut()
        LoginManager.setStandInAccountForTest("fb9", "fay@example.com", "Fay", "Other", "04/15/1990", "female")
        val login = facebookSignIn()
        // The email is already tied to another Facebook account, so sign-in fails with
        // emailUsedWithAltAuthProvider and leaves no user.
        assertEquals(R.string.emailUsedWithAltAuthProvider, dialog(login, "auth error").messageResId)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun launcherRunsTheStartUpCheckForSignedInUser() {
        // signedInUser leaves a current Firebase user, so the launcher runs its start-up check.
        signedInUser()
        assertEquals(MatchPlayActivity::class.java.name, nextScreen(launcher()).component?.className)
        // That user's profile is still New.
        assertEquals(AccountStatus.New, SessionManager.getProfile()?.status)
    }

    @Test
    fun startUpCheckOpensUpdateOrInstagramTokenScreen() {
        signedInUser()
        // The server's current version is raised, and the launcher then opens the required-update
        // screen.
        server.currentVersion = 300
        assertEquals(UpdateRequiredActivity::class.java.name, nextScreen(launcher()).component?.className)

        server.currentVersion = 245
        // an Instagram account connected through the server, whose token expires within the week
        val redirect = server.baseUrl + "/igcallback/x"
        // The authorize request names the callback and the Instagram username; the returned code
        // is passed to the connect call below.
        val auth = URL(server.baseUrl + "/oauth/authorize?redirect_uri=$redirect&username=ann.ig").openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header, which holds the code, can be read.
        auth.instanceFollowRedirects = false
        // Everything after "code=" in the redirect is taken as the code.
        val code = auth.getHeaderField("Location").substringAfter("code=")
        val connect = URL(server.baseUrl + "/myprofile/ig/connect").openConnection() as HttpURLConnection
        connect.requestMethod = "POST"
        connect.doOutput = true
        // The same redirect uri as in the authorize request is sent with the code.
        connect.outputStream.use { it.write("code=$code&uri=$redirect".toByteArray()) }
        assertEquals(200, connect.responseCode)
        // Moves the server clock 55 days ahead: 55 * 86400 = 4,752,000 seconds.
        server.clockOffset = 55 * 86400L
        assertEquals(InstagramTokenExpiringActivity::class.java.name, nextScreen(launcher()).component?.className)
    }

    @Test
    fun requiredUpdateOffersTheStoreAndNoWayPastIt() {
        // The "@required@" extra marks the update as required.
        val update = Robolectric.buildActivity(UpdateRequiredActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            UpdateRequiredActivity::class.java).putExtra("@required@", true)).setup().visible().get()
        // Idling lets the screen finish laying out its buttons.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(update.binding.updateButton.isShown)
        // A required update offers no "later" button.
        assertFalse(update.binding.laterButton.isShown)
    }

    @Test
    fun comingBackToForegroundPingsTheServer() {
        signedInUser()
        launcher()
        // The profile is in place once the launcher's start-up check has finished.
        waitFor { SessionManager.getProfile() != null }
        val sent = mutableListOf<String>()
        // Records the URL of every finished request; the list is guarded by one lock in the
        // listener and in the wait below.
        TwinkleApplication.instance.requestQueue.addRequestFinishedListener<Any> { r: Request<Any> -> synchronized(sent) { sent += r.url } }
        val screen = Robolectric.buildActivity(AppSettingsActivity::class.java).setup()
        // The screen goes to the background and then comes back, the return the ping must follow.
        screen.pause().stop()
        screen.restart().start().resume()
        waitFor { synchronized(sent) { sent.any { it.contains("/account/openapp") } } }
    }

    @Test
    fun logoutEndsTheSessionAndReturnsToSignIn() {
        signedInUser()
        launcher()
        waitFor { SessionManager.getProfile() != null }
        // The session is held as a single cookie, whose text is kept for the last check.
        val cookies = (CookieHandler.getDefault() as CookieManager).cookieStore
        val session = cookies.cookies.single().toString()
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
        // The primary button on the settings screen logs out.
        settings.dataBinding.buttonPrimary.performClick()
        // The logout starts the sign-in screen from the application.
        waitFor { shadowOf(TwinkleApplication.instance).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertTrue(cookies.cookies.isEmpty())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(SessionManager.getProfile())
        // No stored user profile is left in the database.
        assertEquals(0L, SQLite.selectCountOf().from(UserProfile::class.java).count())
        // the old session is gone on the server too
        val old = URL(server.baseUrl + "/konnichiwa").openConnection() as HttpURLConnection
        old.setRequestProperty("Cookie", session)
        // Sending the old cookie to the server gets 401, so the session ended on the server too.
        assertEquals(401, old.responseCode)
    }
}
