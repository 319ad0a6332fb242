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
import com.google.android.gms.location.b_2
import com.google.android.gms.location.d_2
import com.google.android.gms.location.f
import com.google.android.gms.location.g
import java.util.concurrent.TimeUnit

object LocationManager2 {
    /**
     * Volatile because the location is written from the callback handler thread and read from
     * callers on other threads.
     */
    @Volatile
    var lastLocation: Location? = null
    @Volatile
    private var lastLocationTime: Long? = null

    private val locationRequest = LocationRequest().apply {
        t0(10)
        s0(3000L)
        r0(2500L)

        if (isEmulator()) {
            u0(100) // high accuracy
        }
    }
    /**
     * A dedicated looper thread delivers location callbacks and timeouts off the main thread.
     */
    private val callbackHandler = HandlerThread("LocationManager callback").apply {
        start()
    }.let { Handler(it.looper) }

    /**
     * 200 seconds after the last delivered fix, in elapsed-realtime milliseconds; with no fix yet,
     * it is the current time, i.e. already expired.
     */
    val locationExpiry: Long
        get() = (lastLocationTime?.let { it + 200 * 1000 }
                ?: SystemClock.elapsedRealtime())

    fun ensureLocationPermission(act: Activity): Boolean {
        if (androidx.core.content.a_2.a(act, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || androidx.core.content.a_2.a(act, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.a_2.q(
                    act,
                    arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    4 // permission request code
            )
            // False means a permission request was started with request code 4; the caller must
            // wait for the permission result.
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
        val lastLocation = LocationManager2.lastLocation
        val maxLocationAccuracy = Config.instance.maximumLocationAccuracy
        val locationProvider: b_2 = f.a(ctx)
        // This changes the shared request, so an escalation to 100 from an earlier run is undone
        // here except on emulators.
        if (!isEmulator()) {
            locationRequest.u0(102) // lower accuracy, less power
        }

        // uses the cached location if it is recent and accurate enough, else requests a fresh one
        fun processLocation(location: Location) {
            // Mock fixes are never cached; a fresh request is made instead.
            if (location.isFromMockProvider) {
                requestLocation(locationProvider, locCallback)
                return
            }
            // Only keep the new fix if it is accurate enough and newer than the cached one.
            if (location.accuracy < maxLocationAccuracy
                    && (lastLocation == null || location.elapsedRealtimeNanos > lastLocation.elapsedRealtimeNanos)) {
                LocationManager2.lastLocation = location
            }
            val bestLocation = LocationManager2.lastLocation
            // Reject stale, inaccurate or too-fast fixes (55 m/s) and fall back to a live request.
            if (bestLocation == null
                    || SystemClock.elapsedRealtimeNanos() - bestLocation.elapsedRealtimeNanos >= RequestCounter.maxLocationAgeNanos
                    || !(bestLocation.accuracy < maxLocationAccuracy)
                    || !(bestLocation.speed < 55f)) {
                requestLocation(locationProvider, locCallback)
                return
            }
            val result = LocationResult.n0(listOf(bestLocation))
            // The result is delivered on the callback thread, matching live updates.
            callbackHandler.post { locCallback.onLocationResult(result) }
            lastLocationTime = TimeUnit.NANOSECONDS.toMillis(bestLocation.elapsedRealtimeNanos)
        }

        locationProvider.b().c { task ->
            try {
                // Throws when the last location is null or the task failed; either case falls back
                // to a live request.
                processLocation(task.n())
            } catch (e: Exception) {
                requestLocation(locationProvider, locCallback)
            }
        }
    }

    private fun requestLocation(locProvider: b_2, locCallback: LocationResultCallback) {
        val locationRequestBuilder = g.a_2().a(locationRequest)
        f.b(locProvider.applicationContext).b(locationRequestBuilder.b())
                .g { locationSettingsResponse ->
                    val wrapper = LocationCallbackWrapper(locProvider, locCallback)
                    wrapper.requestUpdates()
                }.e { ex ->
                    val activity = TwinkleApplication.instance.activity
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
                            val msg = "LocationManager settings check: ${(ex as ApiException).status.statusCode} ctx name: ${activity?.javaClass?.simpleName}"
                            com.google.firebase.crashlytics.g.a().c(msg)
                            // The callback is told the location is unavailable before logging, so
                            // the caller is not left waiting.
                            locCallback.onUnavailable()
                            TwinkleApplication.instance.logEvent("loc-result-missing", "Location Manager Settings unfixable")
                            val ex = kotlin.Exception("LocationManager LocationSettingsResult unfixable")
                            com.google.firebase.crashlytics.g.a().d(ex)
                        }
                    }
                }
    }

    private class LocationCallbackWrapper(private val locationProvider: b_2, private val wrappedCallback: LocationResultCallback) : d_2() {
        override fun a(availability: LocationAvailability) {
            val msg = "Wrapper onLocationAvailability: ${availability.n0()}"
            com.google.firebase.crashlytics.g.a().c(msg)
            // When unavailable, a timeout of interval times update count is scheduled under this
            // request's token; a good fix cancels it.
            if (!availability.n0()) {
                Log.i("LocationManager", "Wrapper onLocationAvailability: false")
                // wait to see if location comes
                androidx.core.os.b_2.a(callbackHandler, {
                    removeUpdates()
                    dispatchLocationUnavailable()
                }, token, (locationRequest.n0() * locationRequest.p0().toLong()))
            }
        }

        private var dispatched: Boolean = false
        private var tryCount: Int = 0
        /**
         * Captured at creation, so a wrapper built after escalation gets the request's update
         * count as its retry budget.
         */
        private val escalated: Boolean = locationRequest.q0() == 100
        private val maxTries = if (escalated) locationRequest.p0() else 5

        /**
         * Each wrapper gets a unique token used to cancel only its own pending timeout.
         */
        private var token: Int = synchronized(LocationCallbackWrapper::class) {
            RequestCounter.count.also {
                RequestCounter.count += 1
            }
        }

        override fun b(locationResult: LocationResult) {
            // Counted before the dispatched check, so late results still advance the count but
            // change nothing.
            tryCount++

            if (dispatched) {
                return
            }

            val location = locationResult.o0()
            val msg = "Wrapper onLocationResult: escalated=$escalated maxTries=$maxTries tryCount=$tryCount acc: ${location.accuracy} speed: ${location.speed}"
            // A fix is accepted only if it is real, accurate enough, and slower than 55 m/s.
            if (!location.isFromMockProvider
                    && location.accuracy < Config.instance.maximumLocationAccuracy
                    && location.speed < 55) { // that's like 120 mph.
                removeUpdates()
                LocationManager2.lastLocation = location
                LocationManager2.lastLocationTime = TimeUnit.NANOSECONDS.toMillis(location.elapsedRealtimeNanos)
                dispatched = true
                wrappedCallback.onLocationResult(locationResult)
                // Cancels the pending unavailability timeout so onUnavailable cannot follow a
                // result.
                callbackHandler.removeCallbacksAndMessages(token)
            } else if (tryCount == maxTries) {
                Log.i("LocationManager", "onLocationResult: reached maxTries")
                removeUpdates()
                val msg = "onLocationResult: location invalid, acc: ${location.accuracy} speed: ${location.speed}"
                com.google.firebase.crashlytics.g.a().c(msg)
                // After the retries run out, a mock fix is passed on as is rather than escalating.
                if (location.isFromMockProvider) {
                    dispatched = true
                    wrappedCallback.onLocationResult(locationResult)
                } else if (!escalated) {
                    Log.i("LocationManager", "escalating accuracy")
                    // Switches the shared request to high accuracy and starts a new wrapper; this
                    // one stays removed.
                    locationRequest.u0(100);
                    requestLocation(locationProvider, wrappedCallback)
                    wrappedCallback.onEscalate()
                } else {
                    com.google.firebase.crashlytics.g.a().c("escalation exhausted")
                    dispatchLocationUnavailable()
                }
            }
        }

        fun dispatchLocationUnavailable() {
            Log.i("LocationManager", "Wrapper dispatchLocationUnavailable")
            // Guarantees at most one terminal callback per wrapper.
            if (!dispatched) {
                dispatched = true
                wrappedCallback.onUnavailable()
            }
        }

        @SuppressLint("MissingPermission")
        fun requestUpdates() {
            try {
                locationProvider.d(locationRequest, this, callbackHandler.looper)
            } catch (e: Exception) {
                com.google.firebase.crashlytics.g.a().d(e)
                Log.e("LocationManager", "error updating location: $e")
                dispatchLocationUnavailable()
            }
        }


        fun removeUpdates() {
            try {
                // Failures here are ignored; removal is best effort.
                locationProvider.c(this)
            } catch (e: Exception) {
                // nbd
            }
        }
    }
}
