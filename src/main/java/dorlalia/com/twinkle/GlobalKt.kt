/*
 * Gathers app-wide helpers, the largest being a startup flow on FragmentActivity. It sends a
 * konnichiwa request, then opens an update or token-expiry screen, or asks the consent SDK for the
 * user's consent state. From there it may show a consent form, starts ads and Tenjin, and finally
 * runs the caller's callback or opens MatchPlayActivity once the activity is started. The steps
 * share state through local variables captured by the lambdas and listeners, and through
 * SessionManager, which the consent listener writes before completeConsentFlow reads it. The
 * remaining functions are small extensions for Play Services checks, locations, collections, JSON
 * arrays, input filters, content streams, navigation and enum bitmasks.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.location.Address
import android.location.Location
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.text.InputFilter
import android.util.ArrayMap
import android.util.Log
import android.widget.EditText

import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.android.volley.VolleyError
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.tenjin.android.TenjinSDK

import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.EnumSet

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.billing.BillingManager
import dorlalia.com.twinkle.model.VersionInfo
import dorlalia.com.twinkle.service.BackgroundAPIService

import org.json.JSONArray

/**
 * Built once, when this file's top-level properties are first initialized, reading the web client
 * id through TwinkleApplication.instance at that point; getSignInOptions hands back this same
 * object on every call.
 */
private val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
    .requestEmail()
    .requestIdToken(TwinkleApplication.instance.getString(R.string.default_web_client_id))
    .build()

/**
 * True only when both checks match: a device name starting with generic and a model containing
 * SDK; a device matching just one of them gives false.
 */
fun isEmulator() = Build.DEVICE.startsWith("generic") && Build.MODEL.contains("SDK")

/**
 * Volley failures other than 403 and 401 go to onError, while those two show an error dialog
 * instead. Passing null for onSuccess makes the flow open MatchPlayActivity and finish this
 * activity when it completes.
 */
fun FragmentActivity.runConsentFlow(onError: (e: VolleyError) -> Unit, onSuccess: (() -> Unit)?) {
  val tag = "konnichiwa"
  val activity = this
  // Set by the consent listener before completeConsentFlow runs; it stays false when the consent
  // info update fails, so that path skips ad initialization.
  var initializeAds = false
  // Assigned only when the status is UNKNOWN and a form is built; the form listener reads it back
  // to show the form once it has loaded.
  lateinit var consentForm: ConsentForm

  // Final step of every consent path; it receives null when the consent info or the form failed,
  // or when the form closed without a choice. Ads start only if initializeAds was set, while
  // Tenjin connects in every case.
  val completeConsentFlow = { status: ConsentStatus? ->
    if (initializeAds) {
      if (SessionManager.isInEeaOrUnknown() && status != null) {
        // AppLovin is told consent was given for any known status except NON_PERSONALIZED, e.g.
        // PERSONALIZED gives true; with a null status nothing is set.
        AppLovinPrivacySettings.setHasUserConsent(status != ConsentStatus.NON_PERSONALIZED, activity)
      }
      Log.d(tag, "MobileAds.initialize: status=$status")
      try {
        MobileAds.initialize(activity) { initStatus ->
          for ((adapterClass, adapterStatus) in initStatus.adapterStatusMap.entries) {
            Log.d(tag, String.format(
                "Adapter name: %s, Description: %s, Latency: %d",
                adapterClass, adapterStatus.description, adapterStatus.latency))
          }
        }
      } catch (e: NullPointerException) {
        // A NullPointerException thrown during initialization is recorded, and the flow still goes
        // on to Tenjin.
        FirebaseCrashlytics.getInstance().recordException(e)
      }
    }

    val tenjin = TenjinSDK.getInstance(activity, Global.apiKey)
    tenjin.optInParams(
        if (status == ConsentStatus.NON_PERSONALIZED) {
          // With a non-personalized choice only the configured device info keys are opted in; any
          // other status, including null, passes null.
          Config.instance.deviceInfoKeys
        } else {
          null
        }
    )
    tenjin.connect()
    if (onSuccess != null) {
      FirebaseCrashlytics.getInstance().log("Global.konnichiwa: finish, onSuccess")
      // The callback is deferred to ON_START, and the observer removes itself before invoking it,
      // so it runs once; an already started activity receives the event as soon as the observer is
      // added.
      lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun start() {
          lifecycle.removeObserver(this)
          onSuccess.invoke()
        }
      })
    } else {
      FirebaseCrashlytics.getInstance().log("Global.konnichiwa: finish, no onSuccess")
      // Navigation waits for ON_START; a custom animation with zero resources is tried first, and
      // a plain start is used if that throws.
      lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun start() {
          FirebaseCrashlytics.getInstance().log("Global.konnichiwa: onResponse no onSuccess not destroyed")

          val intent = Intent(activity, MatchPlayActivity::class.java)
          try {
            startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(activity, 0, 0).toBundle())
          } catch (e: Exception) {
            startActivity(intent)
          }
          activity.finish()
        }
      })
    }
  }

  // Taken before the konnichiwa request is sent, so the logged load time covers that request as
  // well as the consent lookup.
  val startTime = System.currentTimeMillis()
  val consentInfoUpdateListener = object : ConsentInfoUpdateListener {
    override fun onFailedToUpdateConsentInfo(errorDescription: String?) {
      Log.e(tag, "onFailedToUpdateConsentInfo")
      FirebaseCrashlytics.getInstance().recordException(Exception("onFailedToUpdateConsentInfo: $errorDescription"))
      completeConsentFlow(null)
    }

    override fun onConsentInfoUpdated(status: ConsentStatus?) {
      val loadTimeMs = System.currentTimeMillis() - startTime
      Log.d(tag, "load time: $loadTimeMs ms")
      // SessionManager.isInEeaOrUnknown is set here from the EEA-or-unknown flag, and
      // completeConsentFlow reads it to decide whether to pass consent to AppLovin.
      SessionManager.setInEeaOrUnknown(ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown)
      Log.d(tag, "onConsentInfoUpdated: isRequestLocationInEeaOrUnknown=${SessionManager.isInEeaOrUnknown()}")

      // Ads are initialized only for a profile whose status is not New; a missing profile or
      // status gives false.
      initializeAds = SessionManager.getProfile()?.status?.let { it != AccountStatus.New } ?: false

      // The form is skipped when enforcement is off, when ads won't be initialized, or outside the
      // EEA-or-unknown case; e.g. an account with status New never sees the form.
      if (!Config.instance.isEnforceGdprConsent || !initializeAds || !SessionManager.isInEeaOrUnknown()) {
        completeConsentFlow(status)
        return
      }

      // Only an UNKNOWN status needs a form; a stored PERSONALIZED or NON_PERSONALIZED choice goes
      // straight on.
      if (status == ConsentStatus.UNKNOWN) {
        val privacyUrl = URL("http://www.app-site.example/privacy_policy.html")
        consentForm = ConsentForm.Builder(activity, privacyUrl)
            .withListener(object : ConsentFormListener() {
              override fun onConsentFormLoaded() {
                // The form loads asynchronously, so the activity may be gone by then; a destroyed
                // activity skips showing it.
                if (!activity.isDestroyed) {
                  consentForm.show()
                }
              }

              override fun onConsentFormOpened() {
              }

              override fun onConsentFormClosed(nextStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {
                if (nextStatus == ConsentStatus.NON_PERSONALIZED) {
                  (activity.applicationContext as TwinkleApplication).logAnalyticsEvent("click:ads-disable-p13n", "ConsentForm select nonperonalized")
                } else {
                  (activity.applicationContext as TwinkleApplication).logAnalyticsEvent("click:ads-enable-p13n", "ConsentForm select peronalized")
                }
                // A form closed with no choice (UNKNOWN) gives no consent either way.
                completeConsentFlow(nextStatus.takeIf { it != ConsentStatus.UNKNOWN })
              }

              override fun onConsentFormError(errorDescription: String?) {
                Log.e(tag, "onConsentFormError: $errorDescription")
                completeConsentFlow(null)
              }
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .build()
        // Loading triggers onConsentFormLoaded, which shows the form; the user's choice then
        // arrives in onConsentFormClosed.
        consentForm.load()
      } else {
        Log.d(tag, "onConsentInfoUpdated: status=$status: exit")
        completeConsentFlow(status)
      }
    }
  }

  APIClient.sendKonnichiwa(object : ApiCallback2<VersionInfo> {
    override fun onError(error: VolleyError) {
      // A 403 or 401 shows the shared error dialog and onError is not called; a missing network
      // response gives a null code, which goes to onError.
      if (listOf(HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_UNAUTHORIZED).contains(error.networkResponse?.statusCode)) {
        GlobalUi.showErrorDialog(error, activity.supportFragmentManager)
      } else {
        onError(error)
      }
    }

    // E.g. currentVersion 250 with a stored value of 240 and updateRequired false counts as an
    // update; 240 with a stored value of 200 does not, since 240 is not above 245.
    override fun onSuccess(response: VersionInfo) {

      // An update is required, or the offered version is newer than both the stored one and 245
      val updateAvailable = response.updateRequired
              || (response.currentVersion > PrefsStore.versackCount && response.currentVersion > 245)

      // Purchases are synced on every successful response, before any of the branches below.
      BillingManager.synchronizePurchases()

      // Runs on the shared AsyncTask pool, in parallel with the navigation below; an
      // SQLiteException is only logged.
      AsyncTask.THREAD_POOL_EXECUTOR.execute {
        try {
          val announceKey = AnnouncementChannel.currentKey()
          val storedAnnounceKey = PrefsStore.isoCountryCode
          // Resubscribes only when a stored key exists and differs from a non-null current key,
          // and a token is present. It then sends the token with the new key, drops the old
          // announce topic and updates the subscription. Otherwise any pending message token is
          // sent on its own.
          if (storedAnnounceKey != null && announceKey != storedAnnounceKey && announceKey != null) {
            if (FirebaseInstanceId.getInstance().token != null) {
              val token = FirebaseInstanceId.getInstance().token!!
              APIClient.sendMessagingToken(token, announceKey)
              FirebaseMessaging.getInstance().unsubscribeFromTopic("announce~$storedAnnounceKey")
              Global.updateAnnouncementSubscription(announceKey)
            }
          } else {
            val pendingValue = PrefsStore.messageToken
            if (pendingValue != null) {
              APIClient.sendMessagingTokenForRegion(pendingValue)
            }
          }
        } catch (e: SQLiteException) {
          Log.d(tag, "ex: $e")
        }
      }
      // The update screen takes priority over the token-expiry screen, and both finish this
      // activity, so neither the consent flow nor onSuccess runs on those paths.
      if (updateAvailable) {
        FirebaseCrashlytics.getInstance().log("Activity.konnichiwa: update available, required: ${response.updateRequired}")
        Intent(activity, UpdateRequiredActivity::class.java).also { intent ->
          intent.putExtra("@required@", response.updateRequired)
          intent.putExtra("@version@", response.currentVersion)
          startActivity(intent)
        }
        finish()
      } else if (response.igTokenExpiring) {
        FirebaseCrashlytics.getInstance().log("Activity.konnichiwa: IG token expiring")
        Intent(activity, InstagramTokenExpiringActivity::class.java).also { intent ->
          startActivity(intent)
        }
        finish()
      } else {
        // Only this branch goes on to the consent lookup and completeConsentFlow.
        ConsentInformation.getInstance(activity).requestConsentInfoUpdate(arrayOf("pub-0000000000000000"), consentInfoUpdateListener)
      }
    }
  })
}

fun getSignInOptions(): GoogleSignInOptions {
  return signInOptions
}

/**
 * Returns the availability code in every case; a dialog with request code 2 is shown only for a
 * user-resolvable failure.
 */
fun Activity.checkPlayServices(): Int {
  val googleAPI = GoogleApiAvailability.getInstance()
  val result = googleAPI.isGooglePlayServicesAvailable(this)
  if (result != ConnectionResult.SUCCESS) {
    if (googleAPI.isUserResolvableError(result)) {
      googleAPI.getErrorDialog(this, result, 2).show()
    }
  }

  return result
}

val Location.latLng: LatLng
  get() = LatLng(latitude, longitude)

/**
 * Falls back from locality to subAdminArea, then to adminArea.
 */
val Address.localityName: String
  get() = locality ?: subAdminArea ?: adminArea

val <T : Any> Collection<T>?.sizeOrZero: Int
  get() {
    // A null collection counts as empty.
    return this?.size ?: 0
  }

/**
 * Returns true whenever the request code is 20, even for a cancelled result or one without data.
 * Only an OK result with data starts BackgroundAPIService to record invites, passing on the
 * result's extras.
 */
fun Activity.handleInviteResult(requestCode: Int, resultCode: Int, data: Intent?) = when (requestCode) {
  20 -> {
    if (resultCode == Activity.RESULT_OK && data != null) {
      val intent = BackgroundAPIService.newIntent(this, APIMethod.RECORD_INVITES)
      intent.putExtras(data)
      startService(intent)
    }

    true
  }
  else -> {
    false
  }
}

fun Calendar.isSameDay(otherCal: Calendar): Boolean {
  // Compares day of year and year as each calendar reads them in its own time zone; e.g. 1 March
  // and 1 March a year later differ by year.
  return get(Calendar.DAY_OF_YEAR) == otherCal.get(Calendar.DAY_OF_YEAR) && get(Calendar.YEAR) == otherCal.get(Calendar.YEAR)
}

/**
 * Each element is cast to T without a check, so a wrong T fails only where the element is used;
 * elements are read lazily as the iterator advances.
 */
@Suppress("UNCHECKED_CAST")
fun <T> JSONArray.jsonArrayIterator(): Iterator<T> = (0 until length()).asSequence()
        .map { this.get(it) as T }
        .iterator()



fun EditText.addInputFilter(filter: InputFilter) {
  val filters = this.filters
  // Appends to the existing filters by assigning a new array, instead of replacing them.
  this.filters = filters.plus(filter)
}

fun <K, V> toArrayMap(vararg pairs: Pair<K, V>): ArrayMap<K, V> {
  // Pre-sized to the number of pairs; with a duplicate key, the later pair's value wins.
  val arrayMap = ArrayMap<K, V>(pairs.size)
  arrayMap.putAll(pairs)

  return arrayMap
}


fun Activity.navigateUp(upIntent: Intent) {
  upIntent.apply {
    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target, clearing the activities
    // above it, and delivers this intent with the @_up@ extra to it; the current activity then
    // finishes.
    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    putExtra("@_up@", true)
  }

  startActivity(upIntent)
  finish()
}

fun ContentResolver.openInputStreamSafely(uri: Uri): InputStream? {
  // Any exception, not only a missing file, is logged, recorded and turned into null, so callers
  // must handle a null stream.
  return try {
    openInputStream(uri)
  } catch (e: Exception) {
    Log.e("ContentResolver", "Can't open input stream: $e")
    FirebaseCrashlytics.getInstance().recordException(e)

    return null
  }
}

fun ContentResolver.openOutputStreamSafely(uri: Uri): OutputStream? {
  return try {
    // Same handling as the input version, for writing.
    openOutputStream(uri)
  } catch (e: Exception) {
    Log.e("ContentResolver", "Can't open output stream: $e")
    FirebaseCrashlytics.getInstance().recordException(e)

    return null
  }
}

fun <E : Enum<E>> EnumSet<E>.enumSetToBitmask(): Int {
  var bitmask = 0
  for (value in this) {
    // Sets the bit at each member's ordinal, e.g. ordinals 0 and 3 give 9; an ordinal of 32 or
    // more wraps, since Int shifts use only the low five bits.
    bitmask = bitmask or (1 shl value.ordinal)
  }
  return bitmask
}
