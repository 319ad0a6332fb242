/*
 * Handles the server's reply to the federated login that LoginActivity.loginWithProvider sends,
 * and decides where the user goes next. On error it removes the overlay and either reports a
 * missing name, signing out of Facebook and Firebase, or shows a general error. On success it
 * clears the stored invite source, and for a new account it stores the creation time and schedules
 * a notification. It then routes the user: registered users enter the app or first see a
 * reactivation notice, unregistered Facebook users have their age checked from the Facebook
 * birthday, and others go to the email-verification step.
 */
package dorlalia.com.twinkle

import android.content.SharedPreferences
import android.os.Bundle

import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.KlaxonServerError
import dorlalia.com.twinkle.model.ProfileAdjunct
import dorlalia.com.twinkle.service.TimedLocalNotificationJobService
import dorlalia.com.twinkle.util.SimpleDialogFragment

/**
 * provider is the name passed by loginWithProvider: "email", "google" or "fb". prefs are the
 * default shared preferences, and activity receives all dialogs and further steps.
 */
class LoginApiCallback internal constructor(private val prefs: SharedPreferences, private val activity: LoginActivity, private val provider: String?) : ApiCallback2<JsonObject> {
    override fun onError(error: VolleyError) {
        GlobalUi.removeOverlays(activity)
        // The server code "missing_name" gets the incomplete-account message, and both sessions
        // are signed out, so the user must sign in again.
        if (error is KlaxonServerError
                && error.code == "missing_name") {

            val x = SimpleDialogFragment()
            x.setMessageResId(R.string.gp_account_incomplete)
            x.setPositiveButtonResId(android.R.string.ok)
            x.show(activity.supportFragmentManager, "api_error")

            LoginManager.getInstance().logOut()
            activity.authMgr.signOut()
            val myApplication = activity.applicationContext as TwinkleApplication
            myApplication.logAnalyticsEvent("fedlogin-missing-name", "Federated Login Missing Name")
        } else {
            GlobalUi.showErrorDialog(error, activity.supportFragmentManager)
        }
    }

        override fun onSuccess(result: JsonObject) {
            // The invite removal and the creation time go into one editor, which is applied once.
            val ed: SharedPreferences.Editor = prefs.edit()
            ed.remove("invite.from")
            // "== true" treats a missing or null "new" value as false.
            if (result.boolean("new") == true) {
                val now = System.currentTimeMillis()
                ed.putLong(":acctCreated", now)
                TimedLocalNotificationJobService.scheduleNotification(now)
            }
            ed.apply()
            // The reply must contain "registered"; the assertion throws if it does not.
            if (result.boolean("registered")!!) {
                if (result.boolean("reactivated") == true) {
                    val d = SimpleDialogFragment()
                    d.setMessageResId(R.string.twinkle_returning)
                    d.setPositiveButtonResId(android.R.string.ok)
                    d.show(activity.supportFragmentManager, "reactivating")
                    // requestId 22 makes LoginActivity.onDialogDismiss call
                    // promptEmailVerification, so this branch returns instead of calling it
                    // directly.
                    d.requestId = 22

                    prefs.edit().putBoolean("acctreactiv", true).apply()
                    val myApplication = activity.applicationContext as TwinkleApplication
                    myApplication.logAnalyticsEvent("loginreactivate", "Account Reactivate")
                    return
                }
                activity.promptEmailVerification()
            } else if (provider == "fb") {
                // Set by onFacebookReauthResult before the login was sent.
                val loginResult = activity.facebookLoginResult

                GraphRequest.newMeRequest(loginResult?.accessToken) { obj, resp ->
                    activity.facebookLoginResult = null
                    if (resp.error == null && obj != null) {
                        // the birthday comes as MM/DD/YYYY
                        val birthDateStr = obj.optString("birthday")
                        // For example, "04/15/1990" splits into ["04","15","1990"], which passes
                        // year 1990, month 3 (zero-based) and day 15. A birthday without its year,
                        // or none, gives no age here: registration then asks for the date of birth.
                        val yobMoBom = birthDateStr.split('/')

                        val age = if (yobMoBom.size < 3) null else Global.calculateAge(yobMoBom[2].toInt(),
                                yobMoBom[0].toInt() - 1, yobMoBom[1].toInt())

                        // A null age, meaning the birthday had no year, passes this check.
                        if (age != null && age < Config.minimumAge) {
                            val x = SimpleDialogFragment()
                            x.setTitleResId(R.string.actor_too_young)
                            x.setMessageResId(R.string.you_are_too_young)
                            x.showDialog(activity.supportFragmentManager, "too young")
                            x.setPositiveButtonResId(android.R.string.ok)
                            LoginManager.getInstance().logOut()
                            GlobalUi.removeOverlays(activity)
                            activity.authMgr.signOut()
                        } else {
                            // Profile data from the Graph reply is saved before entering the app.
                            PrefsStore.saveAdjunct(prefs, ProfileAdjunct(obj))
                            activity.promptEmailVerification()
                        }
                    } else {
                        val errMsg = "Facebook me error: ${resp.error}"
                        FirebaseCrashlytics.getInstance().log(errMsg)
                        // The Graph request's own exception is what Crashlytics records; the user
                        // sees a general error dialog.
                        val errObj = resp.error.exception
                        FirebaseCrashlytics.getInstance().recordException(errObj)
                        val myApplication = activity.applicationContext as TwinkleApplication
                        myApplication.logAnalyticsEvent("fbmereq-error", "Facebook Me Request Error")
                        GlobalUi.removeOverlays(activity)
                        GlobalUi.showErrorDialog(VolleyError(), activity.supportFragmentManager)
                    }
                }.let {
                    val b = Bundle()
                    // These fields come back as the obj read above; the birthday feeds the age
                    // check.
                    b.putString("fields", "birthday,gender,first_name,last_name,education,work")
                    it.parameters = b
                    it.executeAsync()
                }
            } else {
                // Unregistered users who did not come through Facebook see the verification dialog
                // first only when SessionManager.authSource is AuthSource.Email; the rest go
                // straight into the app.
                activity.promptEmailVerification(SessionManager.authSource == AuthSource.Email)
            }
    }
}
