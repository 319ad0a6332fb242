package dorlalia.com.twinkle

import com.google.android.gms.location.LocationResult

/**
 * Told the outcome of a LocationManager2 request: one result, or that no usable location came.
 * onEscalate tells that the request moved to high accuracy and is still running.
 */
abstract class LocationResultCallback {
    abstract fun onLocationResult(locationResult: LocationResult)

    abstract fun onUnavailable()

    open fun onEscalate() {
    }
}
