/*
 * This singleton gives LocationResultCallback callers a device location. It reuses the cached fix
 * when that fix is fresh, accurate and slow-moving, and otherwise runs a short burst of
 * fused-provider updates. requestCurrentLocation reads the provider's last location and either
 * posts the cached result or calls requestLocation. requestLocation checks the location settings
 * and then starts a LocationCallbackWrapper. The wrapper accepts the first good fix, or escalates
 * to high accuracy once, or else reports unavailable. The shared locationRequest, lastLocation and
 * lastLocationTime are changed from listener threads and the handler thread.
 */
package dorlalia.com.twinkle

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import java.util.concurrent.TimeUnit

object LocationManager2 {
    /**
     * This is the most recent accepted fix. It is written from task listeners and from the handler
     * thread.
     */
    @Volatile
    var lastLocation: Location? = null
    /**
     * Milliseconds on the elapsedRealtime clock for the last fix that was delivered; null until
     * the first one.
     */
    @Volatile
    private var lastLocationTime: Long? = null

    /**
     * Every request shares this object: at most 10 updates, 3 s apart. A wrapper can raise the
     * priority to 100, and on real devices the next requestCurrentLocation call lowers it back.
     */
    private val locationRequest = LocationRequest().apply {
        setNumUpdates(10)
        setInterval(3000L)
        setFastestInterval(2500L)

        if (isEmulator()) {
            setPriority(100) // high accuracy
        }
    }
    /**
     * A single background thread runs the location callbacks, the delayed unavailability timeouts
     * and the cached-result deliveries.
     */
    private val callbackHandler = HandlerThread("LocationManager callback").apply {
        start()
    }.let { Handler(it.looper) }

    /**
     * The expiry is 200 s after the last fix time; for example, a fix at 1,000,000 ms expires at
     * 1,200,000 ms. Before any fix, it is the current elapsedRealtime.
     */
    val locationExpiry: Long
        get() = (lastLocationTime?.let { it + 200 * 1000 }
                ?: SystemClock.elapsedRealtime())

    /**
     * Returns true only when both fine and coarse location are already granted. Otherwise it asks
     * for both and returns false, and the caller must wait for the permission result.
     */
    fun ensureLocationPermission(act: Activity): Boolean {
        if (androidx.core.content.ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(
                    act,
                    arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    4 // permission request code
            )
            return false
        } else {
            return true
        }
    }

    /**
     * LOCATION
     */

    @SuppressLint("MissingPermission")
    fun requestCurrentLocation(ctx: Context, locCallback: LocationResultCallback) {
        // This snapshot is taken before the async lookup, and processLocation compares fixes
        // against it rather than against later writes.
        val lastLocation = LocationManager2.lastLocation
        val maxLocationAccuracy = Config.instance.maximumLocationAccuracy
        val locationProvider: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(ctx)
        // On real devices this undoes any earlier escalation back to 102; emulators keep 100.
        if (!isEmulator()) {
            locationRequest.setPriority(102) // lower accuracy, less power
        }

        // uses the cached location if it is recent and accurate enough, else requests a fresh one
        fun processLocation(location: Location) {
            // A mock fix is never cached or delivered on this path, so a live request is made
            // instead.
            if (location.isFromMockProvider) {
                requestLocation(locationProvider, locCallback)
                return
            }
            // A fix replaces the cache only if it is within the accuracy limit and newer than the
            // snapshot.
            if (location.accuracy < maxLocationAccuracy
                    && (lastLocation == null || location.elapsedRealtimeNanos > lastLocation.elapsedRealtimeNanos)) {
                LocationManager2.lastLocation = location
            }
            val bestLocation = LocationManager2.lastLocation
            // For example, a cached fix older than RequestCounter.maxLocationAgeNanos, or one
            // moving at 60 m/s, forces a live request even if it is accurate.
            if (bestLocation == null
                    || SystemClock.elapsedRealtimeNanos() - bestLocation.elapsedRealtimeNanos >= RequestCounter.maxLocationAgeNanos
                    || !(bestLocation.accuracy < maxLocationAccuracy)
                    || !(bestLocation.speed < 55f)) {
                requestLocation(locationProvider, locCallback)
                return
            }
            val result = LocationResult.create(listOf(bestLocation))
            callbackHandler.post { locCallback.onLocationResult(result) }
            // This is recorded from the fix's own timestamp, not from when it was delivered, so
            // locationExpiry counts from the fix itself.
            lastLocationTime = TimeUnit.NANOSECONDS.toMillis(bestLocation.elapsedRealtimeNanos)
        }

        // task.result throws if the lookup failed, and any exception inside falls back to a live
        // request.
        locationProvider.lastLocation.addOnCompleteListener { task ->
            try {
                processLocation(task.result)
            } catch (e: Exception) {
                requestLocation(locationProvider, locCallback)
            }
        }
    }

    private fun requestLocation(locProvider: FusedLocationProviderClient, locCallback: LocationResultCallback) {
        // Updates start only after the settings check succeeds for the shared locationRequest.
        val locationRequestBuilder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        LocationServices.getSettingsClient(locProvider.applicationContext).checkLocationSettings(locationRequestBuilder.build())
                .addOnSuccessListener { locationSettingsResponse ->
                    val wrapper = LocationCallbackWrapper(locProvider, locCallback)
                    wrapper.requestUpdates()
                }.addOnFailureListener { ex ->
                    val activity = TwinkleApplication.instance.foregroundActivity
                    // Status 6 with a foreground activity starts the resolution dialog, and the
                    // caller's callback is not called on this path.
                    when {
                        (ex as ApiException).statusCode == 6 && activity != null -> {
                            Log.w("LocationManager", "settings resolution required")
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                val rex = if (ex is ResolvableApiException) ex else null
                                if (rex != null) {
                                    rex.startResolutionForResult(activity, 3)
                                }
                            } catch (sendEx: IntentSender.SendIntentException) {
                                // Ignore the error.
                            }

                        }
                        else -> {
                            // unfixable at this point.
                            Log.w("LocationManager", "settings unfixable, callbacl onLocationUnavailable")
                            // Any other failure, or having no foreground activity, ends the
                            // request. onUnavailable is called, and the failure goes to
                            // Crashlytics and analytics.
                            val msg = "LocationManager settings check: ${(ex as ApiException).status.statusCode} ctx name: ${activity?.javaClass?.simpleName}"
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(msg)
                            locCallback.onUnavailable()
                            TwinkleApplication.instance.logAnalyticsEvent("loc-result-missing", "Location Manager Settings unfixable")
                            val ex = kotlin.Exception("LocationManager LocationSettingsResult unfixable")
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex)
                        }
                    }
                }
    }

    /**
     * This wrapper handles one update burst for one caller. The dispatched flag lets at most one
     * final outcome reach the caller: a result, an escalation or unavailable.
     */
    private class LocationCallbackWrapper(private val locationProvider: FusedLocationProviderClient, private val wrappedCallback: LocationResultCallback) : LocationCallback() {
        override fun onLocationAvailability(availability: LocationAvailability) {
            val msg = "Wrapper onLocationAvailability: ${availability.isLocationAvailable}"
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(msg)
            // When location is reported unavailable, a timeout of interval × numUpdates (3000 × 10
            // = 30 s) is posted under this wrapper's token. An accepted fix cancels the timeout.
            if (!availability.isLocationAvailable) {
                Log.i("LocationManager", "Wrapper onLocationAvailability: false")
                // wait to see if location comes
                androidx.core.os.HandlerCompat.postDelayed(callbackHandler, {
                    removeUpdates()
                    dispatchLocationUnavailable()
                }, token, (locationRequest.interval * locationRequest.numUpdates.toLong()))
            }
        }

        private var dispatched: Boolean = false
        private var tryCount: Int = 0
        /**
         * This is read once at construction, so a wrapper created after escalation never escalates
         * again.
         */
        private val escalated: Boolean = locationRequest.priority == 100
        /**
         * Escalated wrappers wait for all 10 updates; other wrappers give up after 5.
         */
        private val maxTries = if (escalated) locationRequest.numUpdates else 5

        /**
         * The token comes from the shared RequestCounter, which is then incremented. The token
         * lets removeCallbacksAndMessages cancel only this wrapper's timeout.
         */
        private var token: Int = synchronized(LocationCallbackWrapper::class) {
            RequestCounter.count.also {
                RequestCounter.count += 1
            }
        }

        override fun onLocationResult(locationResult: LocationResult) {
            // The count goes up before the dispatched check, so late updates after dispatch still
            // count but do nothing else.
            tryCount++

            if (dispatched) {
                return
            }

            val location = locationResult.lastLocation
            val msg = "Wrapper onLocationResult: escalated=$escalated maxTries=$maxTries tryCount=$tryCount acc: ${location.accuracy} speed: ${location.speed}"
            // The first fix that is not mock, within the configured accuracy and under 55 m/s
            // becomes the cache. It is sent to the caller, and the pending timeout is cancelled.
            if (!location.isFromMockProvider
                    && location.accuracy < Config.instance.maximumLocationAccuracy
                    && location.speed < 55) { // that's like 120 mph.
                removeUpdates()
                LocationManager2.lastLocation = location
                LocationManager2.lastLocationTime = TimeUnit.NANOSECONDS.toMillis(location.elapsedRealtimeNanos)
                dispatched = true
                wrappedCallback.onLocationResult(locationResult)
                callbackHandler.removeCallbacksAndMessages(token)
            } else if (tryCount == maxTries) {
                Log.i("LocationManager", "onLocationResult: reached maxTries")
                removeUpdates()
                val msg = "onLocationResult: location invalid, acc: ${location.accuracy} speed: ${location.speed}"
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(msg)
                // Unlike the cached path, a mock fix is still delivered to the caller here.
                if (location.isFromMockProvider) {
                    dispatched = true
                    wrappedCallback.onLocationResult(locationResult)
                } else if (!escalated) {
                    Log.i("LocationManager", "escalating accuracy")
                    locationRequest.setPriority(100);
                    dispatched = true
                    callbackHandler.removeCallbacksAndMessages(token)
                    requestLocation(locationProvider, wrappedCallback)
                    wrappedCallback.onEscalate()
                } else {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("escalation exhausted")
                    dispatchLocationUnavailable()
                }
            }
        }

        /**
         * The caller gets onUnavailable at most once, and never after a result or an escalation.
         */
        fun dispatchLocationUnavailable() {
            Log.i("LocationManager", "Wrapper dispatchLocationUnavailable")
            if (!dispatched) {
                dispatched = true
                wrappedCallback.onUnavailable()
            }
        }

        @SuppressLint("MissingPermission")
        fun requestUpdates() {
            try {
                // Updates arrive on the handler thread, and any failure to subscribe reports
                // unavailable.
                locationProvider.requestLocationUpdates(locationRequest, this, callbackHandler.looper)
            } catch (e: Exception) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("LocationManager", "error updating location: $e")
                dispatchLocationUnavailable()
            }
        }


        /**
         * Errors are swallowed, so cleanup never interrupts the dispatch that follows it.
         */
        fun removeUpdates() {
            try {
                locationProvider.removeLocationUpdates(this)
            } catch (e: Exception) {
                // nbd
            }
        }
    }
}
