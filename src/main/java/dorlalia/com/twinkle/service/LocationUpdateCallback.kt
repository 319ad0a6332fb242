/*
 * Receives the outcome of the location request that BackgroundAPIService starts through
 * LocationManager2, and reports it on Global.locationStatusAction with a @locavail@ flag.
 */
package dorlalia.com.twinkle.service

import android.content.Intent
import com.google.android.gms.location.LocationResult
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.LocationResultCallback
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.api.APIClient

/**
 * Broadcasts whether a usable location is available and, if one is, sends it to the server
 */
class LocationUpdateCallback : LocationResultCallback() {

    private val locationIntent = Intent(Global.locationStatusAction)
    override fun onUnavailable() {
        locationIntent.putExtra("@locavail@", false)
        TwinkleApplication.instance.sendBroadcast(locationIntent)
    }

    override fun onLocationResult(locationResult: LocationResult) {
        val loc = locationResult.lastLocation

        // A location from a mock provider is broadcast as unavailable and is never sent to the
        // server.
        if (loc != null && !loc.isFromMockProvider) {
            locationIntent.putExtra("@locavail@", true)
            TwinkleApplication.instance.sendBroadcast(locationIntent)

            APIClient.sendLocation(loc)
        } else {
            locationIntent.putExtra("@locavail@", false)
            TwinkleApplication.instance.sendBroadcast(locationIntent)
        }
    }
}
