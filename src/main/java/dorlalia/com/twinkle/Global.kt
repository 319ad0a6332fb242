/*
 * Holds app-wide helpers that other screens call directly. The logout path runs from
 * logoutAndHandleError through APIClient.logout into LogoutCallback, which either reports the
 * error or runs clearSessionState to wipe cookies, stored profile, Firebase and Facebook sessions,
 * preferences and queued requests, then opens LoginActivity. Other helpers cover country
 * detection, background reverse geocoding, credit package lookup, announcement topic
 * subscriptions, and small conversions such as rounding, age, bitmask-to-enum and input
 * validation. Most of them reach app state through TwinkleApplication.instance and SessionManager.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.AsyncTask
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentManager
import com.android.volley.Request
import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.android.volley.NetworkError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.model.NotificationSettings
import dorlalia.com.twinkle.util.SimpleDialogFragment
import dorlalia.com.twinkle.viewmodel.ErrorSource
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI
import java.util.Calendar
import java.util.EnumSet
import java.util.GregorianCalendar
import java.util.Locale

object Global {

    /**
     * Facebook permissions that hasRequiredPermissions requires an access token to hold, all three
     * together.
     */
    private val permissions: List<String> = listOf("user_birthday", "email", "user_gender")

    /**
     * Receives the logout API result; it carries the cookies, store and URI captured before the
     * request so it can remove those same cookies afterwards.
     */
    class LogoutCallback(private val list: List<HttpCookie>,
                         private val cookieStore: CookieStore,
                         private val cookieUri: URI,
                         private val errorAction: (VolleyError) -> Unit
    ) : ApiCallback2<JsonObject> {
        // Only ServerError is reported to Crashlytics; other error types are not recorded here.
        override fun onError(error: VolleyError) {
            if (error is ServerError) {
                FirebaseCrashlytics.getInstance().recordException(error)
            }
            // A network or timeout error keeps the local session and hands the error to
            // errorAction; any other error still logs the user out locally, just as a success
            // does.
            when (error) {
                is NetworkError, is TimeoutError -> errorAction(error)
                else                             -> {
                    clearSessionState(list, cookieStore, cookieUri)
                }
            }
        }

        override fun onSuccess(response: JsonObject) {
            clearSessionState(list, cookieStore, cookieUri)
        }
    }

    /**
     * Used as the cancelAll filter; returning true for every request, including null, cancels the
     * whole Volley queue.
     */
    private fun acceptAllRequests(request: Request<*>?) = true

    /**
     * Order matters: local data and third-party sessions are cleared and pending requests are
     * cancelled before LoginActivity starts, so no queued response can land in the old session.
     */
    private fun clearSessionState(list: List<HttpCookie>, cookieStore: CookieStore, cookieUri: URI) {
        list.forEach { cookie ->
            cookieStore.remove(cookieUri, cookie)
        }
        SQLite.delete(UserProfile::class.java).execute()

        TwinkleApplication.instance!!.clearUserData()
        FirebaseAuth.getInstance().signOut()

        LoginManager.getInstance().logOut()

        PrefsStore.clearSessionKeys()
        SessionManager.reset()

        TwinkleApplication.instance!!.requestQueue.cancelAll({ r -> acceptAllRequests(r) })

        val intLogin = Intent(TwinkleApplication.instance, LoginActivity::class.java)
        // NEW_TASK is needed because the Application context starts the activity; CLEAR_TASK
        // removes the old screens from the back stack.
        intLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        TwinkleApplication.instance!!.startActivity(intLogin)

        // Writes the current instance-id token back into PrefsStore after clearSessionKeys; when
        // the token is null nothing is written.
        val tok = FirebaseInstanceId.getInstance().token
        if (tok != null) {
            PrefsStore.setMessageToken(tok)
        }
    }

    /**
     * Matches a run of one or more newlines, so "a\n\nb" becomes "a b" with a single space.
     */
    private val newlinePattern = """\n+""".toRegex()

    @JvmStatic
    fun getSingleLineString(ctx: Context, @StringRes strId: Int) : String {
        val s = ctx.resources.getString(strId)
        return s.replace(newlinePattern, " ")
    }

    val purchaseCompleteAction = "dorlalia.com.twinkle.ia.PurchaseComplete"
    val dbManagerName = "dorlalia.com.twinkle.ia.DBManager"

    val apiReqDoneAction = "dorlalia.com.twinkle.ia.APIReqDone"
    private val useStarsAction = "dorlalia.com.twinkle.ia.UseStars"
    val locationStatusAction = "dorlalia.com.twinkle.ia.LocationStatus"

    val topSnackAction = "dorlalia.com.twinkle.ia.TopSnack"

    private val appSharePath = "//appshare"


    @JvmStatic
    fun logMessage(s: String) {
        FirebaseCrashlytics.getInstance().log(s)
    }

    @JvmStatic
    fun ensureUserAccount(act: Activity) {
        // A null profile is treated as a lost session: the user is sent to ColumbiaActivity on a
        // fresh task, the session is reset and the event is logged to analytics.
        if (SessionManager.getProfile() == null) {
            val s = "ensureUserAccount: account null, Activity name: ${act.componentName.className}"
            FirebaseCrashlytics.getInstance().log(s)
            val it = Intent(act, ColumbiaActivity::class.java)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            act.startActivity(it)
            SessionManager.reset()
            TwinkleApplication.instance.logAnalyticsEvent("process-destroy", "App Resumed Dead Process")
        }
    }

    /**
     * The Geocoder is built on the caller's thread, but the blocking lookup runs on the AsyncTask
     * thread pool, so withAddress is called on that background thread and not on the main thread.
     */
    fun lookupAddress(ctx: Context, lat: Double, lon: Double, withAddress: (Address) -> Unit) {
        val geocoder = Geocoder(ctx)
        AsyncTask.THREAD_POOL_EXECUTOR.execute { resolveAddress(geocoder, lat, lon, withAddress) }
    }

    private fun resolveAddress(geocoder: Geocoder, lat: Double, lon: Double, withAddress: (Address) -> Unit) {
        try {
            // Asks for at most two candidates. The first one with a locality wins; if none has
            // one, the first with a subAdminArea, then the first with an adminArea. If nothing
            // matches, or an exception is thrown, withAddress is never called.
            val addrs = geocoder.getFromLocation(lat, lon, 2)
            val pool = "Lat: $lat Lon: $lon addrs: $addrs"
            val addr2 = addrs?.firstOrNull { null != it.locality } ?: addrs?.firstOrNull { null != it.subAdminArea } ?: addrs?.firstOrNull { null != it.adminArea }  // prioritize more specific address first
            if (addr2 != null)
                withAddress(addr2)
        } catch(e: Exception) {
            // geocoding failures are ignored
        }
    }

    /**
     * span both picks the plural form and fills the format argument, so ("hour", 1) gives the
     * singular string; any other unit gives an empty string.
     */
    @JvmStatic
    fun getQuantityText(res: Resources, unit: String, span: Int): String =
            when(unit) {
                "day" -> res.getQuantityString(R.plurals.days, span, span);
                "hour" -> res.getQuantityString(R.plurals.hours, span, span);
                "month" -> res.getQuantityString(R.plurals.months, span, span);
                "week" -> res.getQuantityString(R.plurals.weeks, span, span);
                else -> ""
            }

    fun logout(fragMgr: FragmentManager) {
        logoutAndHandleError( {error ->
            GlobalUi.showErrorDialog(error, fragMgr)})
    }

    fun logoutAndHandleError(errorAction: ((VolleyError) -> Unit)) {
        // Requires the default CookieHandler to be a CookieManager; the cast throws otherwise.
        val cookieHandler = CookieHandler.getDefault() as CookieManager
        val cookieStore = cookieHandler.cookieStore
        val client = APIClient
        val parsed = Uri.parse(client.buildUrl("/", mapOf()))
        // Rebuilt from scheme, host and path only, so the cookie lookup and later removal use the
        // API base URI without a query.
        val cookieUri = URI(parsed.scheme, parsed.host, parsed.path, null) // trim query params from URI if any
        // Cookies are read before the logout request is sent, so the callback removes the ones
        // that existed at that moment.
        val list = cookieStore.get(cookieUri)
        FirebaseCrashlytics.getInstance().log("Global.logout")
        APIClient.logout(LogoutCallback(list, cookieStore, cookieUri, errorAction))
    }

    fun logoutWithObservable(errorObservable: ErrorSource) {
        logoutAndHandleError({errorObservable.errors.postValue(it)})
    }

    /**
     * Maps a package name to 1, 2 or 3; null or an unknown name gives -1.
     */
    fun creditPackageIndex(s: String?): Int =
            when (s) {
                "creditpkg.sm" -> 1
                "creditpkg.md" -> 2
                "creditpkg.lg" -> 3
                else -> -1
            }

    /**
     * Tries the network country ISO, then the SIM ISO. If both are empty, it logs the failure and
     * falls back to the first locale's country when that is two letters long, otherwise "XX". A
     * telephony result is uppercased with Locale.US.
     */
    val countryCode: String
        get() {
            val telMgr = TwinkleApplication.instance!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val iso1 = telMgr.networkCountryIso
            val iso = if (iso1 == null || iso1.isEmpty()) telMgr.simCountryIso else telMgr.networkCountryIso
            if (iso == null || iso.isEmpty()) {
                TwinkleApplication.instance.logAnalyticsEvent("telmgr-no-country", "Telephony Manager Can't get Country ISO")
                FirebaseCrashlytics.getInstance().recordException(Exception("can't get country. MCC-MNC: ${telMgr.networkOperator}"))
                Log.e("Global", "can't get telmgr iso")
                val locales = ConfigurationCompat.getLocales(TwinkleApplication.instance.resources.configuration)
                try {
                    with(locales.get(0)) {
                        if (country.length == 2) return country
                    }
                } catch (_: Exception) {}

                return "XX"
            }

            return iso.uppercase(Locale.US)
        }

    val isSupportedCountry: Boolean
        get() {
            // The code is matched exactly against R.array.supportedcountries, so "XX" counts as
            // supported only if that array lists it.
            val cntry = Global.countryCode
            val supported = TwinkleApplication.instance?.resources?.getStringArray(R.array.supportedcountries)
            return supported!!.contains(cntry)
        }

    val facebookAppId = "YOUR_FACEBOOK_APP_ID"

    val apiKey = "YOUR_API_KEY"

    val clientSecret = "YOUR_CLIENT_SECRET"

    /**
     * For example "creditpkg.md" maps to index 2 and then to 25 credits; an unknown name maps to
     * -1 and then to 0.
     */
    fun creditsForPackageName(s: String?) =
            Global.creditsForPackageIndex(Global.creditPackageIndex(s))

    fun creditsForPackageIndex(idx: Int): Int = when(idx) {
        1 -> 4
        2 -> 25
        3 -> 50
        else -> 0
    }

    fun showAdPersonalizationWarning(fm: FragmentManager?) {
        val dlg = SimpleDialogFragment()
        dlg.setTitleResId(R.string.ad_personalization_warning_title)
        dlg.setMessageResId(R.string.ad_personalization_warning_message)
        dlg.setPositiveButtonResId(R.string.ad_personalization_warning_pos_button)
        dlg.showDialog(fm, "ad non-personalization warning")
    }

    /**
     * Reads the raw resource line by line; an IOException stops the reading and returns the lines
     * read so far. The capacity of 100 is only an initial size.
     */
    fun readRawLines(@RawRes resId: Int): ArrayList<String> {
        val istr = TwinkleApplication.instance!!.resources.openRawResource(resId)
        val input = BufferedReader(InputStreamReader(istr))
        val lines = ArrayList<String>(100)
        try {
            var s = input.readLine()
            while (s != null) {
                lines.add(s)
                s = input.readLine()
            }
        }
        catch(_: IOException) {}
        return lines
    }

    fun syncAnnouncementSubscription() {
        val cntry = TwinkleDataStore.countryOrDefault
        // An empty country leaves the topic subscriptions unchanged.
        if (cntry != "")  // can't join announcements channel if country is unknown
            updateAnnouncementSubscription(cntry)
        else
            Log.w("Global", "sync announcement failed (unknown country")
    }

    fun updateAnnouncementSubscription(ctry: String) {
        val nfy = NotificationSettings()
        // When no NotificationSettings are stored, opt is null and the user is subscribed by
        // default.
        val opt = if (nfy.exists()) {
            nfy.load()
            nfy
        }
        else null

        // The country topic and the global topic always change together: both are subscribed or
        // both are unsubscribed.
        if (opt == null || opt.pnAnnounce) {
            FirebaseMessaging.getInstance().subscribeToTopic("announce~$ctry")
            FirebaseMessaging.getInstance().subscribeToTopic("announce")
        }
        else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("announce~$ctry")
            FirebaseMessaging.getInstance().unsubscribeFromTopic("announce")
        }
    }

    /**
     * Rounds up to one significant digit: 11 becomes x=1.1 with p=1, ceil gives 2, so the result
     * is 20; 250 becomes 300. Inputs up to 1 give 1, and 2 to 10 give 10.
     */
    fun roundUpMagnitude(n: Int) : Int {
        if (n <= 1) return 1

        if (n <= 10) return 10

        var p = 0
        var x = n.toFloat()

        while (x >= 10f) {
            x /= 10f
            p++
        }

        val y = Math.ceil(x.toDouble()) * Math.pow(10.0,p.toDouble()).toFloat()

        return y.toInt()
    }

    /**
     * m is 1-based and is converted to Calendar's 0-based month. One year is taken off when today
     * falls before the birthday in the current year: a birthday in month 6 on day 15, checked in
     * month 6 on day 14, gives the year difference minus one.
     */
    fun calculateAge(y: Int, m: Int, d: Int): Short {
        val dob = GregorianCalendar(y, m - 1, d)
        val today = GregorianCalendar.getInstance()

        var age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) ||
                (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) &&
                        today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--
        }
        return age.toShort()
    }

    fun hasIncompleteProfile(uprof: Profile): Boolean {
        val numProps = with (uprof) {
            listOf(offspring,
                    eduLevel,
                    ethnicity,
                    religion,
                    drugs,
                    alcohol,
                    smoking,
                    height,
                    politics,
                    fitnessLevel)
                    .count{ prop -> prop != null } } // number of non-null profile props
        // Ten attributes are counted; fewer than six filled in (for example five) means
        // incomplete, and six or more means complete.
        return numProps < 6
    }

    /**
     * Each set bit is taken as an enum ordinal, from the lowest bit up: 5 (binary 101) gives the
     * constants at ordinals 0 and 2. A null integer gives an empty set.
     */
    fun <E: Enum<E>>bitmaskToEnumSet(integer: Int?, enumType: Class<E>): EnumSet<E> {
        val enumConstants: Array<out E> = enumType.enumConstants
        var bits = integer ?: return EnumSet.noneOf(enumType)
        val set = EnumSet.noneOf(enumType)
        try {
            while (bits != 0) {
                val i = java.lang.Integer.numberOfTrailingZeros(bits)
                bits = bits xor Integer.lowestOneBit(bits)
                set.add(enumConstants[i])
            }
        } catch (_: ArrayIndexOutOfBoundsException) {}
        return set
    }

    fun hasRequiredPermissions(tok: AccessToken) =
            tok.permissions.containsAll(Global.permissions)

    fun isValidEmail(target: CharSequence): Boolean {
        val PATTERN = """(?:[a-z0-9!#${'$'}%&'*+/=?^_`{|}~-]+(?:\.[a-z0-9!#${'$'}%&'*+/=?^_`{|}~-]+)*|"(?:[\x01-\x08\x0b\x0c\x0e-\x1f\x21\x23-\x5b\x5d-\x7f]|\[\x01-\x09\x0b\x0c\x0e-\x7f])*")@(?:(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?)"""
        // The match is case-insensitive and must cover the whole input. The local part may be
        // dotted atoms or a quoted string, and the domain needs at least one dot.
        return PATTERN.toPattern(java.util.regex.Pattern.CASE_INSENSITIVE).matcher(target).matches()
    }

    private val publicKey = "YOUR_BILLING_PUBLIC_KEY"

    /**
     * Accepts letters, characters in the dash-punctuation category, straight and curly
     * apostrophes, and the space; digits and other symbols are rejected.
     */
    fun isNameCharacter(cp: Int) : Boolean {
        val deet = Character.getType(cp).toByte()
        return Character.isLetter(cp) ||
               deet == Character.DASH_PUNCTUATION ||
               cp == 8217 ||  /* apostrophe ’ */
               cp == 39 || /* apostrophe ' */
               cp == 32 /* space */
    }
}
