/*
 * Receives location status broadcasts and shows or hides the location banner of one activity,
 * refreshing its options menu so the menu items follow the banner. The activity is held through a
 * weak reference; once it is collected, broadcasts are ignored.
 */
package dorlalia.com.twinkle.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import java.lang.ref.WeakReference

import dorlalia.com.twinkle.isEmulator

class LocationStatusReceiver(act: Activity) : BroadcastReceiver() {
    private val activityRef = WeakReference(act)

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra counts as unavailable; on an emulator the banner is always hidden.
        val locationAvailable = intent.getBooleanExtra("@locavail@", false)

        val act = activityRef.get()

        if (act != null) {
            if (locationAvailable || isEmulator()) {
                LocationPermissionActivity.hideLocationBanner(act)
                act.invalidateOptionsMenu()
            } else {
                act.invalidateOptionsMenu()
                LocationPermissionActivity.showLocationBanner(act)
            }
        }
    }
}
