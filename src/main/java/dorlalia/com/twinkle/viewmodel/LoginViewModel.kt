/*
 * Runs the sign-in screen's logic, signing the user in to Firebase Auth by email and password,
 * Google or Facebook. It then fetches the Firebase ID token and sends it to the server through
 * ApiClient.login with a LoginCallback that finishes the flow. Email login first looks up the
 * address's sign-in methods to choose between password sign-in, account creation or a
 * providers-found state. Facebook login reads the email from the Graph API and goes on only when
 * Facebook is already a sign-in method for it. Results reach the UI through the loginState,
 * dialogs, errors and loading LiveData, and the email and password fields notify data-binding
 * observers.
 */
package dorlalia.com.twinkle.viewmodel

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import androidx.databinding.Observable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.android.volley.VolleyError
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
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
import com.google.firebase.auth.SignInMethodQueryResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dialog.ConfirmDialogConfig
import dialog.DialogConfig
import dorlalia.com.twinkle.ProfileManager
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.ApiClient
import dorlalia.com.twinkle.getSignInOptions
import dorlalia.com.twinkle.model.ProfileAdjunct
import org.json.JSONObject
import text.toStyledText

class LoginViewModel(app: Application) : AndroidViewModel(app), ObservableViewModel, NotifiableViewModel {
    private var _emailAddress: String = ""
    /**
     * Every assignment, including the one made in handleError, notifies bound observers under this
     * property's id.
     */
    var emailAddress: String
        get() = _emailAddress
        set(value) {
            _emailAddress = value
            notifyChange(22)
        }

    private var _password: String = ""
    var password: String
        get() = _password
        set(value) {
            _password = value
            notifyChange(75)
        }

    /**
     * Receives failures from this class and from LoginCallback.
     */
    override val errors = MutableLiveData<VolleyError>()
    val loginState = MutableLiveData<LoginState>()
    /**
     * Each dialog config is paired with a short tag string naming the situation.
     */
    val dialogs = MutableLiveData<Pair<DialogConfig, String>>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Set by initGoogleClient; startGoogleSignIn needs it set first, while signOutGoogle ignores
     * the exception thrown when it was never set.
     */
    private lateinit var gSignInClient: GoogleSignInClient
    private val notifiableObservable = BaseNotifiableObservable()
    /**
     * Written just before a Facebook server login, read by LoginCallback for its second Graph
     * request and cleared in its handleMeResponse.
     */
    private var pendingFacebookResult: LoginResult? = null

    init {
        // Hands this view model to notifiableObservable at construction.
        registerCallbacks(this)
    }

    internal fun getPendingResult() = pendingFacebookResult

    internal fun setPendingResult(result: LoginResult?) {
        pendingFacebookResult = result
    }

    /**
     * The provider string sent to the server also tells LoginCallback whether to make the Facebook
     * profile request.
     */
    private fun loginWithServer(authSource: String, accountId: String, idToken: String) {
        loading.value = true

        val preferences = PreferenceManager.getDefaultSharedPreferences(getApplication<TwinkleApplication>())
        ApiClient.login(authSource, accountId, idToken, LoginCallback(preferences, this, authSource))
    }

    /**
     * The getter builds a fresh lambda on each access. Email logins send an empty account id, so
     * the Firebase token identifies the user.
     */
    private val _emailIdTokenCompleteListener: (Task<GetTokenResult>) -> Unit
        get() = {
            when {
                it.isSuccessful ->
                    loginWithServer("email", "", it.result.token!!)

                else -> handleError(it)
            }
        }

    // common misspellings of top-level domains and of gmail
    private fun hasEmailTypo(address: String): Boolean {
        val typos = listOf(".co", ".cm", ".om")

        if (typos.any { address.endsWith(it) }) return true

        val typos2 = listOf("@gmil", "@gmai.", "@gail.", "@gmal")

        return typos2.any { address.contains(it) }
    }

    private fun signInWithCredential(activity: Activity, credential: AuthCredential, completeListener: OnCompleteListener<AuthResult>) {
        // Results without a collision pass straight through; a collision is resolved by linking
        // only when a user is signed in.
        val collisionListener = OnCompleteListener<AuthResult> { task: Task<AuthResult> ->
            when {
                // with no signed-in user there is nothing to link to, so the caller gets the collision
                task.exception is FirebaseAuthUserCollisionException && authMgr.currentUser == null ->
                    completeListener.onComplete(task)

                // the account already exists: link the credential to the current user
                task.exception is FirebaseAuthUserCollisionException -> {
                    Log.i("LoginViewModel", "linking credential")
                    // The link path needs an existing Firebase session, checked in the branch above.
                    val user = authMgr.currentUser!!
                    user.linkWithCredential(credential).addOnCompleteListener(activity) {
                        when {
                            // The caller gets the link task's result; a failed link goes to
                            // handleError and never reaches the caller.
                            it.isSuccessful -> {
                                completeListener.onComplete(it)

                            }
                            else -> handleError(it)
                        }
                    }
                }

                else -> completeListener.onComplete(task)
            }
        }

        // The listener is bound to the activity, so Firebase removes it when the activity stops.
        authMgr.signInWithCredential(credential).addOnCompleteListener(activity, collisionListener)
    }

    private fun handleEmailSignInResult(t: Task<SignInMethodQueryResult>) {
        when {
            t.isSuccessful -> {
                when {
                    // Password is checked first, so an address with a password and other providers
                    // still signs in by password. signInMethods must be non-null or this throws.
                    t.result.signInMethods!!.contains("password") -> {
                        signInWithPassword()
                    }

                    // No methods means the address is unknown, so a new account is made with the
                    // entered password.
                    t.result.signInMethods!!.isEmpty() -> {
                        createAccount()
                    }
                    else -> {
                        val dialog = DialogConfig()
                        dialog.setPositiveButton(android.R.string.ok)
                        dialog.setMessage(R.string.authErrorsFound)
                        dialogs.value = Pair(dialog, "auth error")

                        // Any other set of methods: after the dialog, the lookup result goes out
                        // so the UI can offer those providers.
                        loginState.value = LoginState.ProvidersFound(t.result)
                    }

                }
            }

            else -> {
                handleError(t)
            }
        }
    }

    private fun signInWithPassword() {
        // On success the cached ID token (forceRefresh false) goes to the email server login.
        authMgr.signInWithEmailAndPassword(emailAddress, password).addOnCompleteListener {
            when {
                it.isSuccessful -> {
                    it.result.user?.getIdToken(false)?.addOnCompleteListener { taskk -> _emailIdTokenCompleteListener(taskk) }
                }
                // A wrong password gets its own dialog and leaves loginState as it was.
                it.exception is FirebaseAuthInvalidCredentialsException -> {
                    val dialog = DialogConfig()
                    dialog.setMessage(R.string.incorrectPassword)
                    dialog.setPositiveButton(android.R.string.ok)

                    dialogs.value = Pair(dialog, "wrong password")
                }
                else -> {
                    handleError(it)
                }
            }
        }
    }

    private fun onFacebookGraphResponse(activity: Activity, credential: AuthCredential, result: LoginResult, token: AccessToken, obj: JSONObject?, response: GraphResponse?) {
        when {
            // A null profile posts an empty VolleyError; a profile without an email field matches
            // no branch and posts nothing.
            obj == null -> errors.value = VolleyError()

            obj.has("email") -> {
                val emailAddress = obj.getString("email")

                authMgr.fetchSignInMethodsForEmail(emailAddress).addOnCompleteListener {
                    when {
                        it.isSuccessful -> {
                            when {
                                // Goes on only when Facebook is already a sign-in method for that
                                // email; otherwise the Facebook session ends and the login is
                                // marked Cancelled.
                                it.result.signInMethods?.contains(FacebookAuthProvider.PROVIDER_ID) == true ->
                                    signInWithCredential(activity, credential, OnCompleteListener { signInTask ->
                                        when {
                                            signInTask.isSuccessful -> {
                                                signInTask.result.user?.getIdToken(false)?.addOnCompleteListener { tokenTask ->
                                                    when {
                                                        tokenTask.isSuccessful -> {
                                                            // Saved before the server call because LoginCallback
                                                            // reads it when the account is not yet registered.
                                                            pendingFacebookResult = result

                                                            FirebaseCrashlytics.getInstance().log("continueFederated facebook")

                                                            // The Facebook access token goes as the account id,
                                                            // next to the Firebase ID token.
                                                            loginWithServer("fb", token.token, tokenTask.result.token!!)
                                                        }
                                                        else ->
                                                            handleError(tokenTask)

                                                    }
                                                }
                                            }

                                            else -> handleError(signInTask, emailAddress)
                                        }
                                    })

                                else -> {
                                    LoginManager.getInstance().logOut()
                                    loginState.value = LoginState.Cancelled
                                }
                            }
                        }

                        else ->
                            handleError(it, emailAddress)
                    }
                }
            }
        }
    }

    private fun handleError(task: Task<*>, email: String? = null) {
        // Posts Failed at once. When an email is given, a successful provider lookup replaces it
        // with ProvidersFound and puts the email back in the field, while a failed lookup leaves
        // Failed in place.
        loginState.value = LoginState.Failed(task)

        if (email != null) {
            authMgr.fetchSignInMethodsForEmail(email).addOnCompleteListener {
                when {
                    it.isSuccessful -> {
                        loginState.value = LoginState.ProvidersFound(it.result)
                        emailAddress = email
                    }
                }
            }
        }
    }

    fun createAccount(ignoreTypo: Boolean = false) {
        // Pass ignoreTypo = true to skip the check; otherwise a suspicious address shows a confirm
        // dialog and no account is made.
        if (!ignoreTypo && hasEmailTypo(emailAddress)) {
            val dialog = ConfirmDialogConfig()
            dialog.setRequestCode(37)
            dialog.setMessageText(toStyledText(getApplication<TwinkleApplication>().getString(R.string.emailWarningTypo, emailAddress)))
            dialog.setPositiveButton(R.string.confirmTypo)
            dialog.setNegativeButton(android.R.string.cancel)

            dialogs.value = Pair(dialog, "email typo notice")

            getApplication<TwinkleApplication>().logAnalyticsEvent("email-warn-typo", "Show Email Typo Dialog")

            return
        }

        // The catch takes only exceptions thrown while starting the call, not task failures; it
        // clears the spinner and reports them as a failed Task.
        try {
            authMgr.createUserWithEmailAndPassword(emailAddress, password).addOnCompleteListener {
                when {
                    it.isSuccessful -> {
                        it.result.user?.uid
                        it.result.user?.getIdToken(false)?.addOnCompleteListener { taskk -> _emailIdTokenCompleteListener(taskk) }
                    }

                    else -> handleError(it)
                }
            }
        } catch (ex: Exception) {
            loading.value = false
            handleError(Tasks.forException<AuthResult>(ex))
        }
    }

    private fun handleGoogleAccountTask(account: GoogleSignInAccount, task: Task<AuthResult>) {
        when {
            task.isSuccessful -> {
                task.result.user?.getIdToken(false)?.addOnCompleteListener {
                    when {
                        it.isSuccessful -> {
                            // The Google profile is saved only once the ID token is ready, before
                            // the server call.
                            ProfileManager.saveAdjunct(adjunct = ProfileAdjunct(account))

                            FirebaseCrashlytics.getInstance().log("continueFederated google")

                            // account.id must be non-null here or this throws.
                            loginWithServer("google", account.id!!, it.result.token!!)
                        }

                        else -> {
                            handleError(it)
                        }
                    }
                }
            }

            else ->
                handleError(task, account.email)
        }
    }

    /**
     * Looked up on each access rather than held in a field.
     */
    val authMgr: FirebaseAuth
        get() = FirebaseAuth.getInstance()

    fun initGoogleClient(act: Activity) {
        // Must run before startGoogleSignIn or signOutGoogle can use the client.
        gSignInClient = GoogleSignIn.getClient(act, getSignInOptions())
    }

    fun loginWithEmail() {
        getApplication<TwinkleApplication>().logAnalyticsEvent("click:login-email", "Click Login")

        // Set before the lookup; handleEmailSignInResult then chooses the next step.
        loginState.value = LoginState.Loading

        try {
            authMgr.fetchSignInMethodsForEmail(emailAddress).addOnCompleteListener { task ->
                handleEmailSignInResult(task)
            }
        } catch (ex: Exception) {
            // An exception thrown while starting the lookup (an empty or malformed address, for
            // instance) clears the spinner and posts the error.
            loading.value = false
            handleError(Tasks.forException<SignInMethodQueryResult>(ex))
        }
    }

    fun handleFacebookResult(activity: Activity, result: LoginResult) {
        val token = result.accessToken
        // Built now from the Facebook token but used only after the Graph reply shows that the
        // email's methods include Facebook.
        val credential = FacebookAuthProvider.getCredential(token.token)

        val request = GraphRequest.newMeRequest(token) { obj, response ->
            onFacebookGraphResponse(activity, credential, result, token, obj, response)
        }

        val bundle = Bundle().also {
            // Only the email is requested here; profile fields are fetched later by LoginCallback.
            it.putString("fields", "email")
        }

        request.parameters = bundle
        request.executeAsync()
    }

    fun startGoogleSignIn(act: Activity) {
        getApplication<TwinkleApplication>().logAnalyticsEvent("click:login-google", "Click Google Sign In")

        // The activity receives the result under this request code.
        act.startActivityForResult(gSignInClient.signInIntent, 16)
    }

    fun signInWithGoogle(activity: Activity, account: GoogleSignInAccount, credential: AuthCredential) {
        // Google credentials go through the same collision and link handling as Facebook before
        // handleGoogleAccountTask sends the token to the server.
        signInWithCredential(activity, credential, OnCompleteListener {
            handleGoogleAccountTask(account, it)
        })
    }

    fun signOutGoogle() {
        try {
            // Any exception, including the one for a client that was never initialized, is
            // ignored.
            gSignInClient.signOut()
        } catch (ex: Exception) {

        }
    }

    /**
     * These observable methods delegate to notifiableObservable, so listeners added here receive
     * notifyChange calls.
     */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        notifiableObservable.addOnPropertyChangedCallback(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        notifiableObservable.removeOnPropertyChangedCallback(callback)
    }

    override fun notifyChange(propertyId: Int) {
        notifiableObservable.notifyPropertyChanged(propertyId)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun setup() {

    }

    override fun registerCallbacks(notifiableObservable: NotifiableViewModel) {
        this.notifiableObservable.register(notifiableObservable)
    }
}
