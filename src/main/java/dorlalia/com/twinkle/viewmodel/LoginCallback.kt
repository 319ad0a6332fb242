/*
 * Turns the server's reply to a LoginViewModel login request into that view model's LiveData
 * state. onSuccess clears the stored invite key and stamps new accounts, scheduling a timed
 * notification for them. It then completes login, shows a reactivation dialog, or, for an
 * unregistered Facebook login, asks the Graph API for profile fields. handleMeResponse compares
 * the age from the birthday with the minimum, signing out users who are too young and otherwise
 * saving the profile adjunct.
 */
package dorlalia.com.twinkle.viewmodel

import android.content.SharedPreferences
import android.os.Bundle
import com.android.volley.VolleyError
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dialog.ConfirmDialogConfig
import dialog.DialogConfig
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.AuthSource
import dorlalia.com.twinkle.Config
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.ProfileManager
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.SessionState
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.KlaxonServerError
import dorlalia.com.twinkle.model.ProfileAdjunct
import dorlalia.com.twinkle.service.TimedLocalNotificationJobService
import network.ApiCallback
import org.json.JSONObject

class LoginCallback(private val preferences: SharedPreferences, private val model: LoginViewModel, val provider: String) : ApiCallback<JsonObject> {
    private fun handleMeResponse(viewModel: LoginViewModel, prefs: SharedPreferences, obj: JSONObject?, response: GraphResponse?) {
        // Clears the Facebook login result the view model stored before anything else, so it is
        // used once whichever branch runs.
        viewModel.setPendingResult(null)

        viewModel.apply {
            when {
                response?.error == null && obj != null -> {
                    val birthday = obj.getString("birthday")
                    // Birthday is read as month/day/year: "07/14/1990" becomes calculateAge(1990,
                    // 6, 14), the month passed minus one. A missing birthday field or fewer than
                    // three parts throws before any state is posted.
                    val parts = birthday.split('/')

                    val age = Global.calculateAge(parts[2].toInt(), parts[0].toInt() - 1, parts[1].toInt())

                    when {
                        age < Config.minimumAge -> {
                            val dialog = DialogConfig()
                            dialog.setTitle(R.string.tooYoungTitle)
                            dialog.setMessage(R.string.tooYoung)
                            dialog.setPositiveButton(android.R.string.ok)

                            // Both the Facebook and Firebase sessions end, and this branch never
                            // sets loginState.
                            LoginManager.getInstance().logOut()
                            authMgr.signOut()

                            dialogs.value = Pair(dialog, "too young")

                            // Leaves only the apply block, skipping the Completed state below.
                            return@apply
                        }

                        else -> {
                            ProfileManager.saveAdjunct(prefs, ProfileAdjunct(obj))
                        }
                    }

                    loginState.value = LoginState.Completed()
                }

                else -> {
                    // Reached by a Graph error or a null object; the error is logged to
                    // Crashlytics and an empty VolleyError reaches the UI.
                    FirebaseCrashlytics.getInstance().log("Facebook me error: ${response?.error}")

                    response?.error?.exception?.let { FirebaseCrashlytics.getInstance().recordException(it) }

                    getApplication<TwinkleApplication>().logAnalyticsEvent("fbmereq-error", "Facebook Me Request Error")

                    errors.value = VolleyError()
                }
            }
        }
    }

    override fun onError(error: VolleyError) {
        when {
            // A missing_name server error signs the user out of Facebook and Firebase and shows a
            // dialog; any other error goes straight to errors.
            error is KlaxonServerError && error.code == "missing_name" -> {
                val dialog = DialogConfig()
                dialog.setMessage(R.string.errorsWithAccountMissingName)
                dialog.setPositiveButton(android.R.string.ok)

                LoginManager.getInstance().logOut()
                model.authMgr.signOut()

                model.getApplication<TwinkleApplication>().logAnalyticsEvent("fedlogin-missing-name", "Federated Login Missing Name")

                model.dialogs.value = Pair(dialog, "api error")
            }

            else ->
                model.errors.value = error
        }
    }

    override fun onSuccess(result: JsonObject) {
        val prefs = preferences.edit()

        // Dropped on every successful login and committed together with the other edits by apply
        // below.
        prefs.remove("invite.from")

        when {
            // Only a true "new" flag stamps the creation time and schedules the notification from
            // that same timestamp; null or false skips both.
            result.boolean("new") == true -> {
                val now = System.currentTimeMillis()

                prefs.putLong(":${"acctCreated"}", now)

                TimedLocalNotificationJobService.scheduleNotification(now)
            }
        }

        prefs.apply()
        when {
            // The response must carry "registered" or this throws. Registered accounts finish
            // login unless the server also flags them reactivated.
            result.boolean("registered")!! -> {
                when {
                    result.boolean("reactivated") == true -> {
                        val dialog = ConfirmDialogConfig()
                        dialog.setMessage(R.string.accountReactivatedMessage)
                        dialog.setPositiveButton(android.R.string.ok)
                        dialog.setRequestCode(22)

                        // Reactivation writes its flag through a separate editor, shows a confirm
                        // dialog and returns without setting Completed.
                        val edit = preferences.edit()
                        edit.putBoolean("acctreactiv", true)
                        edit.apply()

                        model.dialogs.value = Pair(dialog, "reactivating")

                        model.getApplication<TwinkleApplication>().logAnalyticsEvent("loginreactivate", "Account Reactivate")
                        return
                    }
                }

                model.loginState.value = LoginState.Completed()
            }

            provider == "fb" -> {
                when {
                    else -> {
                        // Uses the access token that LoginViewModel saved before calling the
                        // server; the reply is handled by handleMeResponse.
                        val request = GraphRequest.newMeRequest(model.getPendingResult()?.accessToken) { obj, response ->
                            handleMeResponse(model, preferences, obj, response)
                        }

                        val params = Bundle()
                        params.putString("fields", "birthday,gender,first_name,last_name,education,work")
                        request.parameters = params
                        request.executeAsync()
                    }
                }
            }

            else ->
                model.loginState.value = LoginState.Completed(SessionState.currentAuthSource() == AuthSource.Email)
        }
    }
}
