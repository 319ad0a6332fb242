/*
 * Runs the sign-in screen: it turns an email and password, a Google account or a Facebook login
 * into a Firebase Auth user. It then sends the provider token and the Firebase ID token to
 * APIClient.federatedLogin, and LoginApiCallback handles the reply. Email sign-in first asks
 * Firebase which sign-in methods the address has, and from that it signs in, registers, or
 * explains that another provider owns the address. Google returns through onActivityResult with
 * request code 16. Facebook returns through onSuccess and onError, which are registered after the
 * confirmation dialog with requestId 43. Dialog clicks and dismissals come back through
 * onDialogButtonClick and onDialogDismiss, keyed by each dialog's requestId, and most failures end
 * in showAuthError, which also removes the loading overlay.
 */
package dorlalia.com.twinkle

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.preference.PreferenceManager
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.android.volley.VolleyError
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.SignInMethodQueryResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

import org.json.JSONObject

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.binding.LoginBindingBase
import dorlalia.com.twinkle.model.ProfileAdjunct
import dorlalia.com.twinkle.model.ObservableTextPair
import dorlalia.com.twinkle.html.HtmlUtils
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.SimpleDialogFragment

/**
 * The activity itself is the listener for SimpleDialogFragment events, for Facebook login results
 * and for background video errors, so those callbacks are all methods of this class.
 */
class LoginActivity : FragmentActivity(), DialogEventListener, FacebookCallback<LoginResult>, MediaPlayer.OnErrorListener {
    /**
     * Created in onCreate; onActivityResult must pass every result to it, or a Facebook login
     * never reaches onSuccess or onError.
     */
    lateinit var fbCallbackMgr: CallbackManager
    /**
     * Built in onCreate to request an email and an ID token; it is signed out after an account
     * collision and after a Google account with no name.
     */
    lateinit var gSignInClient: GoogleSignInClient
    /**
     * Set by onFacebookReauthResult just before the federated login; LoginApiCallback reads its
     * access token for a profile request when the server reports no registration, then sets it
     * back to null.
     */
    var facebookLoginResult: LoginResult? = null
    /**
     * True when the email-verification dialog could not be shown because the window lacked focus;
     * onStart then calls promptEmailVerification(true) again.
     */
    private var emailVerifyPending = false
    /**
     * Mirrors the "unfed" flag, which onSaveInstanceState writes while the email form (rootLayout)
     * is visible; onCreate shows the email form when it is true.
     */
    private var restoreEmailForm = false

    /**
     * Read anew from FirebaseAuth.getInstance() on each access, so this holds no state of its own.
     */
    val authMgr: FirebaseAuth
        get() = FirebaseAuth.getInstance()

    // on a collision with an existing account, the credential is linked to the current user instead
    private fun signInWithCredential(credential: AuthCredential, completeListener: OnCompleteListener<AuthResult>) {
        // A collision error triggers linking instead while a user is signed in; with none, the
        // caller gets the collision.
        authMgr.signInWithCredential(credential)
                .addOnCompleteListener(this) { task ->
                    if (task.exception is FirebaseAuthUserCollisionException && authMgr.currentUser != null) {
                        // The non-null assertion holds because the condition just above checked
                        // currentUser.
                        val user = authMgr.currentUser!!
                        // Linking attaches the credential to the user already signed in instead of
                        // switching users; its task also yields an AuthResult, so the caller's
                        // listener can handle it like a sign-in.
                        user.linkWithCredential(credential).addOnCompleteListener(this) { linkTask ->
                            if (linkTask.isSuccessful) {
                                completeListener.onComplete(linkTask)
                            } else {
                                // A failed link goes straight to showAuthError, and the caller's
                                // listener is not called.
                                showAuthError(linkTask)
                            }
                        }
                    } else {
                        completeListener.onComplete(task)
                    }
                }
    }

    /**
     * Handles the lookup that loginEmail starts. If "password" is among the methods, it signs in.
     * An empty list means a new address, so it registers. Any other list means the address belongs
     * only to other providers: for example, ["google.com"] shows the dialog and makes
     * updateSignInMethodsUi hide the password sign-in button and switch to the federated view.
     */
    private fun handleFetchSignInMethods(task: Task<SignInMethodQueryResult>) {
        if (task.isSuccessful) {
            if (task.result.signInMethods!!.contains("password")) {
                signInWithEmail()
            } else if (task.result.signInMethods!!.isEmpty()) {
                registerWithEmail()
            } else {
                val x = SimpleDialogFragment()
                x.setPositiveButtonResId(android.R.string.ok)
                x.setMessageResId(R.string.emailUsedWithAltAuthProvider)
                x.show(supportFragmentManager, "auth error")
                GlobalUi.removeOverlays(this)
                updateSignInMethodsUi(task.result)
            }
        } else {
            showAuthError(task)
        }
    }

    /**
     * On success, the ID token is fetched without a forced refresh and passed to
     * emailIdTokenCompleteListener, which logs in with provider "email". A wrong email or password
     * gets its own dialog, and any other failure gets the general error.
     */
    private fun handlePasswordSignIn(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            task.result.user?.getIdToken(false)?.addOnCompleteListener { emailIdTokenCompleteListener(it) }
        } else if (task.exception is FirebaseAuthInvalidCredentialsException) {
            val x = SimpleDialogFragment()
            x.setMessageResId(R.string.incorrectEmailOrPassword)
            x.setPositiveButtonResId(android.R.string.ok)
            x.showDialog(supportFragmentManager, "wrong password")
            GlobalUi.removeOverlays(this)
        } else {
            showAuthError(task)
        }
    }

    /**
     * The account's email goes to showAuthError so that, on a collision, the methods registered
     * for that address can be looked up and shown.
     */
    private fun onGoogleSignInComplete(account: GoogleSignInAccount, task: Task<AuthResult>) {
        if (task.isSuccessful) {
            task.result.user?.getIdToken(false)?.addOnCompleteListener { tokenTask ->
                onGoogleFirebaseTokenReady(account, tokenTask)
            }
        } else {
            showAuthError(task, account.email)
        }
    }

    /**
     * The profile data from the Google account is saved before the server login. Both the Google
     * ID token and the Firebase token are asserted non-null here.
     */
    private fun onGoogleFirebaseTokenReady(account: GoogleSignInAccount, task: Task<GetTokenResult>) {
        if (task.isSuccessful) {
            PrefsStore.saveAdjunct(profileAdjunct = ProfileAdjunct(account))
            FirebaseCrashlytics.getInstance().log("continueFederated google")
            loginWithProvider("google", account.idToken!!, task.result!!.token!!)
        } else {
            showAuthError(task)
        }
    }

    private fun handleDynamicLink(task: Task<PendingDynamicLinkData>) {
        if (task.isSuccessful && task.result != null) {
            val uri = task.result!!.link ?: return

            uri.getQueryParameter("from")
        }
    }


    /**
     * Called once the decor view has run its posted task. When the player is prepared, it crops
     * the video to fill the view, loops it and does not keep the screen on. A null view does
     * nothing.
     */
    private fun startVideoPlayback(view: BetterVideoView?) {
        view?.setOnPreparedListener { mp ->
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            mp.setLooping(true)
            mp.setScreenOnWhilePlaying(false)
        }
        view?.start()
    }

    /**
     * Adds the loading overlay only when none is present, so paths that already added one do not
     * stack a second. The provider name ("email", "google" or "fb") goes to LoginApiCallback along
     * with the default shared preferences.
     */
    private fun loginWithProvider(provider: String, providerTok: String, firebaseAuthId: String) {
        if (GlobalUi.findOverlay(this) == null) {
            GlobalUi.addOverlay(this, R.layout.overlay_loading)
        }
        val myApplication = applicationContext as TwinkleApplication
        val prefs = PreferenceManager.getDefaultSharedPreferences(myApplication)
        APIClient.federatedLogin(provider, providerTok, firebaseAuthId, LoginApiCallback(prefs, this, provider))
    }

    private fun onFacebookGraphResponse(activity: LoginActivity, credential: AuthCredential, result: LoginResult,
                                        token: AccessToken, me: JSONObject?, response: GraphResponse?) {
        // A null Graph result shows a generic error; a result without an email says that one is
        // needed. Either way the overlay comes down.
        if (me == null) {
            GlobalUi.removeOverlays(activity)
            GlobalUi.showErrorDialog(VolleyError(), activity.supportFragmentManager)
            return
        }
        if (!me.has("email")) {
            GlobalUi.removeOverlays(activity)
            // Firebase has no user yet, so the source is named rather than read from the session.
            GlobalUi.showNoEmailDialog(activity, AuthSource.Facebook)
            return
        }
        // An email is present, so the flow continues in onFacebookEmailLookup with the registered
        // sign-in methods for that address.
        val email = me.getString("email")
        activity.authMgr.fetchSignInMethodsForEmail(email)
                .addOnCompleteListener { task -> onFacebookEmailLookup(activity, credential, email, result, token, task) }
    }

    private fun registerWithEmail(confirmed: Boolean = false) {
        with(dataBinding.user!!) {
            if (!confirmed && isLikelyEmailTypo(title)) {
                val d = SimpleDialogFragment()
                // requestId 37 routes this dialog's events: the positive button calls
                // registerWithEmail(true), and dismissal removes the overlay that loginEmail
                // added.
                d.requestId = 37
                d.message = HtmlUtils.fromHtml(getString(R.string.email_address_typo, title))
                d.setPositiveButtonResId(R.string.try_again)
                d.setNegativeButtonResId(android.R.string.cancel)
                d.showDialog(supportFragmentManager, "email typo notice")

                val myApplication = applicationContext as TwinkleApplication
                myApplication.logAnalyticsEvent("email-warn-typo", "Show Email Typo Dialog")
                return
            }
            // Firebase throws synchronously on input it rejects, such as a blank password; that case
            // shows the error as a failed task would.
            try {
                // On completion, the flow goes to onEmailRegistered, which sends the verification
                // mail and fetches the ID token.
                val registerTask = authMgr.createUserWithEmailAndPassword(title, subtitle)
                registerTask.addOnCompleteListener { task ->
                    onEmailRegistered(this@LoginActivity, task)
                }
            } catch(ex: Exception) {
                showAuthError(Tasks.forException<AuthResult>(ex))
                return
            }
        }
    }

    /**
     * Facebook is accepted only for an address that already has Facebook as a sign-in method.
     * Otherwise the retry count is reset, a not-found dialog is shown, the Facebook session is
     * logged out and the overlay is removed, so no new account is made from Facebook here.
     */
    private fun onFacebookEmailLookup(activity: LoginActivity, credential: AuthCredential,
                                      email: String, result: LoginResult, token: AccessToken,
                                      task: Task<SignInMethodQueryResult>) {
        if (task.isSuccessful) {
            if (task.result.signInMethods?.contains(FacebookAuthProvider.PROVIDER_ID) == true) {
                // signInWithCredential may link to the current user instead when the credential
                // collides.
                activity.signInWithCredential(credential) { linkTask ->
                    onFacebookLinkResult(activity, email, result, token, linkTask)
                }
            } else {
                activity.dataBinding.setRetryCount(0)
                val x = SimpleDialogFragment()
                x.setMessageResId(R.string.email_not_found)
                x.setPositiveButtonResId(android.R.string.ok)
                x.show(activity.supportFragmentManager, "fb no new accounts")
                LoginManager.getInstance().logOut()
                GlobalUi.removeOverlays(activity)
            }
        } else {
            activity.showAuthError(task, email)
        }
    }

    private fun onFacebookLinkResult(activity: LoginActivity, email: String, result: LoginResult, token:
    AccessToken, task: Task<AuthResult>) {
        if (task.isSuccessful) {
            // The Firebase ID token is needed next, because the server login takes both the
            // Facebook token and this one.
            task.result.user?.getIdToken(false)?.addOnCompleteListener { tokenTask ->
                onFacebookReauthResult(activity, result, token, tokenTask)
            }
        } else {
            activity.showAuthError(task, email)
        }
    }

    /**
     * The verification email is requested without waiting for its result; the ID token then leads
     * to the "email" login through emailIdTokenCompleteListener.
     */
    private fun onEmailRegistered(activity: LoginActivity, task: Task<AuthResult>) {
        if (task.isSuccessful && task.result != null) {
            val user = task.result!!.user
            user?.sendEmailVerification()
            user?.getIdToken(false)?.addOnCompleteListener { onEmailTokenReady(activity, it) }
        } else {
            activity.showAuthError(task)
        }
    }

    /**
     * The LoginResult is stored so that LoginApiCallback can reuse its access token for the
     * profile request. The server gets provider "fb", the Facebook access token and the Firebase
     * ID token.
     */
    private fun onFacebookReauthResult(activity: LoginActivity, result: LoginResult, token:
    AccessToken, task: Task<GetTokenResult>) {
        if (task.isSuccessful) {
            activity.facebookLoginResult = result
            FirebaseCrashlytics.getInstance().log("continueFederated facebook")
            activity.loginWithProvider("fb", token.token, task.result.token!!)
        } else {
            activity.showAuthError(task)
        }
    }

    private fun onEmailTokenReady(activity: LoginActivity, task: Task<GetTokenResult>) {
        activity.emailIdTokenCompleteListener(task)
    }

    /**
     * Chooses one of three dialogs from the email field. A valid address gets a confirmation with
     * requestId 8, whose positive button sends the reset mail. An empty field asks for an email,
     * and anything else is called invalid. The branch value "y", "n" or "inv" is logged with the
     * analytics event and picks the dialog tag.
     */
    @Suppress("UNUSED_PARAMETER")
    fun recoverPassword(v: View) {
        val d = SimpleDialogFragment()

        val withEmail = if (Global.isValidEmail(dataBinding.user!!.title)) {
            d.message = getString(R.string.reset_password_area, dataBinding.user!!.title)
            d.setPositiveButtonResId(R.string.reset_password_title)
            d.setNegativeButtonResId(R.string.wrong_email)
            d.requestId = 8
            "y"
        } else if (dataBinding.user!!.title.isEmpty()) {
            d.setMessageResId(R.string.enter_email_for_recovery)
            d.setPositiveButtonResId(android.R.string.ok)
            "n"
        } else {
            d.setMessageResId(R.string.invalid_email)
            d.setPositiveButtonResId(android.R.string.ok)
            "inv"
        }
        val myApp = applicationContext as TwinkleApplication
        val b = Bundle()
        b.putString("withEmail", withEmail)
        myApp.logAnalyticsEvent("click:recoverpassword", "Click Recover Password", b)
        d.show(supportFragmentManager, if ("y" == withEmail) "confirm password recover" else "password recover error")
    }

    private fun showPasswordRecoverySent() {
        val x = SimpleDialogFragment()
        x.setMessageResId(R.string.password_recovery_sent)
        x.setPositiveButtonResId(android.R.string.ok)
        x.showDialog(supportFragmentManager, "recover password")
    }

    /**
     * The overlay comes down whether or not the reset mail was sent; only a success shows a
     * dialog.
     */
    private fun onPasswordResetSent(activity: LoginActivity, task: Task<Void>) {
        GlobalUi.removeOverlays(activity)
        if (task.isSuccessful) {
            activity.showPasswordRecoverySent()
        }
    }

    /**
     * Each access builds a new lambda. The email login sends an empty provider token, so only the
     * Firebase ID token identifies the user.
     */
    private val emailIdTokenCompleteListener: (Task<GetTokenResult>) -> Unit
        get() = { task ->
            if (task.isSuccessful && task.result != null) {
                loginWithProvider("email", "", task.result!!.token!!)
            } else {
                showAuthError(task)
            }
        }

    // common misspellings of ".com" and "@gmail."
    private fun isLikelyEmailTypo(address: String): Boolean {
        if (listOf(".co", ".cm", ".om").any { address.endsWith(it) }) {
            return true
        }
        return listOf("@gmil", "@gmai.", "@gail.", "@gmal").any { address.contains(it) }
    }

    /**
     * On a collision, the user is signed out of Facebook and Google, and any exception from the
     * Google sign-out is ignored. If an email was given, its sign-in methods are looked up to
     * adjust the buttons and fill in the field. Any other error shows its message, or a general
     * one. The exception, when there is one, is sent to Crashlytics, and the overlay is removed.
     */
    private fun showAuthError(task: Task<*>, providerEmail: String? = null) {
        val x = SimpleDialogFragment()
        x.setPositiveButtonResId(android.R.string.ok)
        if (task.exception is FirebaseAuthUserCollisionException) {
            x.setMessageResId(R.string.emailUsedWithAltAuthProvider)
            LoginManager.getInstance().logOut()
            try {
                gSignInClient.signOut()
            } catch (ex: Exception) {
            }
            if (providerEmail != null) {
                authMgr.fetchSignInMethodsForEmail(providerEmail)
                        .addOnCompleteListener { methodsTask -> onProviderSignInMethods(providerEmail, methodsTask) }
            }
        } else {
            // Some callers pass a task that has no exception, such as one that succeeded with a
            // null result; those get the general message.
            if (task.exception?.message.isNullOrEmpty()) {
                x.setMessageResId(R.string.auth_error)
            } else {
                x.message = getString(R.string.auth_error_detail, task.exception!!.message)
            }
        }
        x.showDialog(supportFragmentManager, "auth error")
        val error = task.exception
        if (error != null) {
            FirebaseCrashlytics.getInstance().recordException(error)
        }
        GlobalUi.removeOverlays(this)
    }

    private fun onProviderSignInMethods(providerEmail: String, task: Task<SignInMethodQueryResult>) {
        if (task.isSuccessful) {
            updateSignInMethodsUi(task.result!!)
            // The field is filled with the provider's address so the user sees which email the
            // other methods belong to.
            dataBinding.user?.title = providerEmail
        }
    }

    /**
     * Each check is separate. No "google.com" hides the Google button, no "facebook.com" resets
     * the retry count, and no "password" hides the password sign-in button and switches to the
     * federated view. INVISIBLE keeps each hidden button's space in the layout.
     */
    fun updateSignInMethodsUi(result: SignInMethodQueryResult) {
        if (!result.signInMethods!!.contains("google.com")) {
            dataBinding.googleSignInButton.visibility = View.INVISIBLE
        }
        if (!result.signInMethods!!.contains("facebook.com")) {
            dataBinding.setRetryCount(0)
        }
        if (!result.signInMethods!!.contains("password")) {
            dataBinding.signInButton.visibility = View.INVISIBLE
            showFederatedUI(dataBinding.root)
        }
    }

    /**
     * With false, the user enters the app: the announcement subscription is synced, the overlay is
     * shown, the consent flow runs, and then the main intent starts. With true, the verification
     * dialog (requestId 16) is shown first, and onDialogDismiss calls back here with false. If the
     * window lacks focus, the dialog waits for onStart.
     */
    fun promptEmailVerification(showEmailVerifyDialog: Boolean = false) {
        if (!showEmailVerifyDialog) {
            Global.syncAnnouncementSubscription()
            if (GlobalUi.findOverlay(this) == null) {
                GlobalUi.addOverlay(this, R.layout.overlay_loading)
            }

            // Once the activity is destroyed, neither the consent flow nor startActivity runs.
            if (isDestroyed) {
                return
            }

            runConsentFlow({ err ->
                GlobalUi.removeOverlays(this@LoginActivity)
                GlobalUi.showErrorDialog(err, supportFragmentManager)
            }) {
                val i = GlobalUi.matchPlayIntent(this@LoginActivity)

                // CLEAR_TASK together with NEW_TASK makes the new activity the root of the task,
                // so Back does not return to this screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                finish()
            }
        } else {
            GlobalUi.removeOverlays(this@LoginActivity)
            val x = SimpleDialogFragment()
            x.setTitleResId(R.string.email_verify_title)
            x.setMessageResId(R.string.email_verify_instructions)
            x.setPositiveButtonResId(android.R.string.ok)
            x.requestId = 16
            // Cleared before the focus check, so showing the dialog also drops any earlier
            // deferral.
            emailVerifyPending = false
            val app = applicationContext as TwinkleApplication
            if (app.isForegroundActivityFocused) {
                x.showDialog(supportFragmentManager, "email verify notice")
            } else {
                emailVerifyPending = true
            }
        }
    }

    /**
     * Called from handleFetchSignInMethods once the address is known to have a password. An input
     * that Firebase rejects at once only removes the overlay, with no dialog.
     */
    fun signInWithEmail() {
        val loginModel = dataBinding.user!!
        try {
            val signInTask = authMgr.signInWithEmailAndPassword(loginModel.title, loginModel.subtitle)
            signInTask.addOnCompleteListener { task ->
                handlePasswordSignIn(task)
            }
        } catch (ex: Exception) {
            GlobalUi.removeOverlays(this)
        }
    }

    /**
     * Runs only when a field loses focus. The password needs more than 7 characters, so a
     * 7-character password gets the error and an 8-character one does not.
     */
    fun validateFieldOnFocusChange(isEmailField: Boolean, focused: Boolean) {
        if (!focused) {
            if (isEmailField) {
                val layout = dataBinding.emailLayout
                if (Global.isValidEmail(dataBinding.user!!.title)) {
                    layout.error = null
                } else {
                    layout.error = getString(R.string.invalid_email)
                }
            } else {
                val layout = dataBinding.passwordLayout
                if (dataBinding.user!!.subtitle.length > 7) {
                    layout.error = null
                } else {
                    layout.error = getString(R.string.password_too_short)
                }
            }
        }
    }

    /**
     * Request code 16 is the one onActivityResult checks for the Google result; dialog requestIds
     * are a separate set of numbers.
     */
    fun startGoogleSignIn() {
        val myApplication = applicationContext as TwinkleApplication
        myApplication.logAnalyticsEvent("click:login-google", "Click Google Sign In")
        startActivityForResult(gSignInClient.signInIntent, 16)
    }

    /**
     * Uses the same rules as validateFieldOnFocusChange: a valid email and a password of at least
     * 8 characters.
     */
    fun updateSubmitButtonState() {
        dataBinding.submitButton.isEnabled = Global.isValidEmail(dataBinding.user!!.title) &&
                dataBinding.user!!.subtitle.length > 7
    }
    /**
     * Assigned first thing in onCreate; most methods assert that its user, an ObservableTextPair
     * with the email in title and the password in subtitle, is non-null.
     */
    lateinit var dataBinding: LoginBindingBase

    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {
        // requestId 8 is the password-reset confirmation, 37 the email typo notice and 43 the
        // Facebook confirmation; only the positive button acts on each.
        if (dlog.requestId == 8) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val myApplication = applicationContext as TwinkleApplication
                myApplication.logAnalyticsEvent("submit:recoverpassword", "Submit Recover Password")
                GlobalUi.addOverlay(this, R.layout.overlay_loading)
                authMgr.sendPasswordResetEmail(dataBinding.user!!.title)
                        .addOnCompleteListener { task -> onPasswordResetSent(this, task) }
            }
        } else if (dlog.requestId == 37) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                registerWithEmail(true)
            }
        } else if (dlog.requestId == 43 && which == DialogInterface.BUTTON_POSITIVE) {
            val lm = LoginManager.getInstance()
            // The callback is registered each time the user confirms, before the login starts.
            lm.registerCallback(fbCallbackMgr, this)
            // continues in onSuccess
            lm.logInWithReadPermissions(this, listOf("email",
                    "public_profile",
                    "user_birthday",
                    "user_gender"))
        }
    }

    /**
     * The error text is cut to 200 characters before it goes into the dialog. No overlay is up
     * yet, because onSuccess is what adds it.
     */
    override fun onError(error: FacebookException) {
        val x = SimpleDialogFragment()
        FirebaseCrashlytics.getInstance().recordException(error)
        x.setTitleResId(R.string.facebook_login_error)
        x.message = getString(R.string.errorTryAgainMsg, error.localizedMessage.take(200))
        x.setPositiveButtonResId(android.R.string.ok)
        x.showDialog(supportFragmentManager, "facebook error")
    }

    /**
     * IME_ACTION_GO acts like a tap on submit; returning false for other actions leaves them to
     * the default handling.
     */
    fun imeActionHandled(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            dataBinding.submitButton.performClick()
            return true
        } else {
            return false
        }
    }

    /**
     * The Firebase credential is built now, but the Firebase sign-in waits until the Graph request
     * has returned the email, which is the only field asked for.
     */
    override fun onSuccess(lr: LoginResult) {
        val token = lr.accessToken
        val credential = FacebookAuthProvider.getCredential(token.token)
        GlobalUi.addOverlay(this, R.layout.overlay_loading)
        val fbMeRequest = GraphRequest.newMeRequest(token) { me, response ->
            onFacebookGraphResponse(this, credential, lr, token, me, response)
        }
        val b = Bundle()
        b.putString("fields", "email")
        fbMeRequest.parameters = b
        fbMeRequest.executeAsync()
    }

    /**
     * Hides the keyboard, shows the overlay and looks up the sign-in methods for the email. If the
     * lookup throws at once, for example on input Firebase rejects, the exception is wrapped in a
     * failed task so that showAuthError reports it and removes the overlay.
     */
    fun loginEmail(@Suppress("UNUSED_PARAMETER") v: View) {
        val application = applicationContext as TwinkleApplication
        application.logAnalyticsEvent("click:login-email", "Click Login")
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(dataBinding.root.windowToken, 0)
        GlobalUi.addOverlay(this, R.layout.overlay_loading)

        val loginModel = dataBinding.user!!
        try {
            authMgr.fetchSignInMethodsForEmail(loginModel.title)
                    .addOnCompleteListener { task -> handleFetchSignInMethods(task) }
        } catch (ex: Exception) {
            showAuthError(Tasks.forException<SignInMethodQueryResult>(ex))
            return
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Facebook manager sees every result before the cancel check, so a Facebook login
        // still reaches its callbacks.
        fbCallbackMgr.onActivityResult(requestCode, resultCode, data)

        // A cancelled result stops here, including a cancelled Google sign-in, with no dialog.
        if (resultCode == RESULT_CANCELED)
            return

        if (requestCode == 16) {
            val signInTask = GoogleSignIn.getSignedInAccountFromIntent(data)
            // The task from getSignedInAccountFromIntent is already complete, so its success is
            // read directly without a listener.
            if (signInTask.isSuccessful) {
                val account = signInTask.result
                // a Google account without a name can't be used here

                if (account.displayName.isNullOrEmpty()) {
                    val x = SimpleDialogFragment()
                    x.setMessageResId(R.string.gp_account_incomplete)
                    x.setPositiveButtonResId(android.R.string.ok)
                    x.showDialog(supportFragmentManager, "google error")
                    try {
                        gSignInClient.signOut()
                    } catch (ex: Exception) {
                    }
                    val myApplication = applicationContext as TwinkleApplication
                    myApplication.logAnalyticsEvent("glogin-missing-name", "Google Login Missing Name")
                    return
                }

                // Only the ID token is used; no access token is passed.
                val credential = GoogleAuthProvider.getCredential(account.idToken, null)
                GlobalUi.addOverlay(this, R.layout.overlay_loading)
                signInWithCredential(credential) { task -> onGoogleSignInComplete(account, task) }
            } else {
                val x = SimpleDialogFragment()
                x.setMessageResId(R.string.google_login_failed)
                x.setPositiveButtonResId(android.R.string.ok)
                x.showDialog(supportFragmentManager, "google error")
            }
        }
    }

    /**
     * Does not start Facebook directly: the dialog with requestId 43 asks first, and its positive
     * button starts the login in onDialogButtonClick.
     */
    fun startFacebookLogin() {
        val application = applicationContext as TwinkleApplication
        application.logAnalyticsEvent("click:login-fb", "Click Log In Facebook")

        val d = SimpleDialogFragment()

        d.setPositiveButtonResId(R.string.log_in)
        d.setMessageResId(R.string.selectLoginMtd)
        d.setNegativeButtonResId(android.R.string.cancel)
        d.requestId = 43
        d.show(supportFragmentManager, "fblogin")
    }

    override fun onBackPressed() {
        // While the email form (rootLayout) is visible, Back returns to the federated view instead
        // of leaving the activity.
        when (dataBinding.rootLayout.visibility) {
            View.VISIBLE -> {
                showFederatedUI(null)
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * formLayout and rootLayout are always set to opposite visibilities; rootLayout's visibility
     * is the state that onBackPressed and onSaveInstanceState read.
     */
    fun showEmailForm() {
        val transition = TransitionInflater.from(this).inflateTransition(R.transition.email_form)
        TransitionManager.beginDelayedTransition(dataBinding.root as ViewGroup, transition)
        dataBinding.formLayout.visibility = View.INVISIBLE
        dataBinding.rootLayout.visibility = View.VISIBLE
    }

    fun showFederatedUI(@Suppress("UNUSED_PARAMETER") v: View?) {
        val transition = TransitionInflater.from(this).inflateTransition(R.transition.unity_and_form)
        TransitionManager.beginDelayedTransition(dataBinding.root as ViewGroup, transition)
        dataBinding.formLayout.visibility = View.VISIBLE
        dataBinding.rootLayout.visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be set up before anything reads dataBinding. The user model and the
        // retry count are given here so the layout has values to bind to.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_unauthenticated)
        dataBinding.setActivity(this)
        dataBinding.user = ObservableTextPair()
        dataBinding.setRetryCount(resources.getInteger(R.integer.default_retry_count))

        // The pending dynamic link for the launch intent goes to handleDynamicLink.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnCompleteListener { task -> handleDynamicLink(task) }

        fbCallbackMgr = CallbackManager.Factory.create()

        val options = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build()
        gSignInClient = GoogleSignIn.getClient(this@LoginActivity, options)

        window.setBackgroundDrawable(ColorDrawable(
                ContextCompat.getColor(this, android.R.color.transparent)))

        dataBinding.googleSignInButton.setOnClickListener { startGoogleSignIn() }

        if (restoreEmailForm) {
            showEmailForm()
        }

        val videoView = findViewById<BetterVideoView>(R.id.backgroundVideo)
        // The path is built from the raw resource id; videoView may be null, and every use is
        // guarded.
        videoView?.setVideoPath("android.resource://" + packageName + "/" + R.raw.main_hero_360)
        videoView?.rate = 0.5f
        videoView?.setOnErrorListener(this)

        val v = window.decorView
        // Posting delays the start until the decor view has run its queued work, after the layout
        // set above.
        v.post { startVideoPlayback(videoView) }

        // even out the Google button's padding and match the text size of the other buttons
        val googleButtonChild = dataBinding.googleSignInButton.getChildAt(0)
        if (googleButtonChild != null) {
            // For example, a left padding of 24 and a right padding of 12 become 12 on both sides;
            // top and bottom are kept.
            val origPadding = Math.min(googleButtonChild.paddingLeft, googleButtonChild.paddingRight)
            googleButtonChild.setPadding(origPadding, googleButtonChild.paddingTop,
                    origPadding, googleButtonChild.paddingBottom)
            if (googleButtonChild is TextView) {
                val textViewChild = googleButtonChild
                // textSize returns pixels, so the size is set in COMPLEX_UNIT_PX to match exactly.
                textViewChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataBinding.signInButton.textSize)
            }
        }
    }

    /**
     * The error is logged and sent to Crashlytics. Returning true tells MediaPlayer that the error
     * is handled, so the completion listener is not called.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.i("LoginActivity", "error: what=$what extra=$extra")
        val errInfo = Exception("LoginActivity MediaPlayer error: what=$what extra=$extra")
        FirebaseCrashlytics.getInstance().recordException(errInfo)
        dataBinding.backgroundVideo.visibility = View.VISIBLE
        dataBinding.logoImage.visibility = View.GONE
        return true
    }

    override fun onRestoreInstanceState(sis: Bundle) {
        super.onRestoreInstanceState(sis)
        if (sis.getBoolean("unfed", false)) {
            restoreEmailForm = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag is written before super saves the rest, and onRestoreInstanceState reads it
        // back.
        if (dataBinding.rootLayout.visibility == View.VISIBLE) {
            outState.putBoolean("unfed", true)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val videoView = findViewById<BetterVideoView>(R.id.backgroundVideo)
        // The video starts again on each start, since it does not resume by itself after the
        // activity was stopped.
        videoView?.start()
        if (emailVerifyPending) {
            promptEmailVerification(true)
        }
    }

    override fun onCancel() {
        // Removes the loading overlay when a dialog is cancelled.
        GlobalUi.removeOverlays(this)
    }

    override fun onDialogDismiss(d: SimpleDialogFragment) {
        // requestId 16 is the verification notice, and 22 is the reactivation notice from
        // LoginApiCallback; dismissing either one continues into the app. Dismissing the typo
        // notice (37) removes the overlay that loginEmail left up.
        if (d.requestId == 16) {
            promptEmailVerification()
        } else if (d.requestId == 22) {
            promptEmailVerification()
        } else if (d.requestId == 37) {
            GlobalUi.removeOverlays(this)
        }
    }

}
