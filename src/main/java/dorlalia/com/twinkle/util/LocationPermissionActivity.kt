/*
 * Ties location checks to the lifecycle of activities that need the user's location. onStart
 * registers a LocationStatusReceiver for Global.locationStatusAction and posts the setup of a
 * repeating UPDATE_LOCATION alarm. onStop cancels that alarm and unregisters the receiver, so the
 * two calls must stay paired. Permission results for request code 4 and activity results for
 * request code 3 either start a location update through BackgroundAPIService or show the location
 * banner. The receiver later shows or hides that banner as broadcasts arrive. Every step lives in
 * the companion, so other activities can delegate to the same logic.
 */
package dorlalia.com.twinkle.util

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.GlobalUi
import dorlalia.com.twinkle.LocationManager2
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.api.APIMethod
import dorlalia.com.twinkle.service.BackgroundAPIService

/**
 * This class allows differentiation between Twinkle activities that can operate without location
 * service vs activities that require user location for normal operations.
 *
 * Activities that derive from this class are assumed to usually have a regularly scheduled location
 * updates set up, and will also show a banner with an option to manually request location review
 * if location permissions fail at the application level or phone level.
 *
 * Activity classes that use this class also need to handle incoming location permission and activity
 * results, usually using LocationPermissionActivity.handleLocationResult and
 * LocationPermissionActivity.handlePermissionResult delegate functions.
 *
 * Additionally, LocationPermissionActivity can only really change the location banner if the banner
 * has the tag defined as @string/wl_location_unavailable in the layout for each activity.
 */
open class LocationPermissionActivity : FragmentActivity() {

    /**
     * Returns true only for request code 3, so a subclass's onActivityResult can skip its own
     * handling for that code.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return Companion.handleLocationResult(this, requestCode, resultCode, data)
    }

    /**
     * Created in onCreate, so the same instance is registered in onStart and unregistered in
     * onStop; unregistering a receiver that was never registered throws.
     */
    lateinit var locationStatusReceiver: LocationStatusReceiver

    /**
     * Takes a View so that a layout's android:onClick can call it. It starts a location update
     * without checking permission again.
     */
    fun lpa_retryLocationCheck(view: View) {
        Companion.requestLocationUpdate(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationStatusReceiver = LocationStatusReceiver(this)
    }

    override fun onStart() {
        super.onStart()
        Companion.registerLocationReceiver(this, locationStatusReceiver)
    }

    /**
     * Items are enabled before the base class prepares the menu and disabled after it. While the
     * banner overlay is shown, every visible item therefore ends up disabled, and once the overlay
     * is gone, items disabled on an earlier pass are enabled again.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        Companion.enableMenuItems(this, menu)
        super.onPrepareOptionsMenu(menu)
        Companion.disableMenuItems(this, menu)
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Companion.handlePermissionResult(this, requestCode, permissions, grantResults)
    }

    override fun onStop() {
        super.onStop()
        Companion.unregisterLocationReceiver(this, locationStatusReceiver)
    }

    companion object {
        /**
         * Cancels the alarm before unregistering, in the reverse order of
         * registerLocationReceiver.
         */
        fun unregisterLocationReceiver(activity: Activity, locationStatusReceiver: LocationStatusReceiver) {
            cancelLocationAlarm(activity)
            activity.unregisterReceiver(locationStatusReceiver)
        }

        fun registerLocationReceiver(activity: Activity, locationStatusReceiver: LocationStatusReceiver) {
            activity.registerReceiver(locationStatusReceiver,
                    IntentFilter(Global.locationStatusAction))

            postAlarmSetup(activity)
        }

        fun enableMenuItems(activity: Activity, menu: Menu) {
            val overlay = GlobalUi.findOverlay(activity)

            if (overlay == null || overlay.id != R.id.wl_location_unavailable) {
                for (i in 0 until menu.size()) {
                    val mi = menu.getItem(i)

                    if (mi.isVisible && !mi.isEnabled) {
                        mi.isEnabled = true
                    }
                }
            }
        }

        fun disableMenuItems(activity: Activity, menu: Menu) {
            val overlay = GlobalUi.findOverlay(activity)

            if (overlay != null && overlay.id == R.id.wl_location_unavailable) {
                for (i in 0 until menu.size()) {
                    val mi = menu.getItem(i)

                    if (mi.isVisible && mi.isEnabled) {
                        mi.isEnabled = false
                    }
                }
            }
        }

        /**
         * Handles only request code 4. Exactly two results, all granted, start an update. Anything
         * else, including the empty array of a cancelled request, shows the banner. Returns
         * whether the code was handled.
         */
        fun handlePermissionResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
            if (requestCode == 4) {
                if (grantResults.size == 2 && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    Companion.requestLocationUpdate(activity)
                    return true
                } else {
                    Companion.showLocationBanner(activity)
                    return true
                }
            }

            return false
        }

        fun handleLocationResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            if (requestCode == 3) {
                if (resultCode == Activity.RESULT_OK) {
                    Companion.requestLocationUpdate(activity)
                } else {
                    Companion.showLocationBanner(activity)
                }
            }

            return requestCode == 3
        }

        /**
         * Returns early when a view with the banner id already exists, so repeated broadcasts add
         * only one banner. If a placeholder is tagged wl_location_unavailable, it is hidden and
         * the inflated banner is inserted right after it with the same layout params. Without a
         * placeholder, the banner goes into a GlobalUi overlay.
         */
        fun showLocationBanner(activity: Activity) {
            val existingOverlay = activity.findViewById<View>(R.id.wl_location_unavailable)

            if (existingOverlay != null) {
                return
            }

            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)!!
            val locationView = rootView.findViewWithTag<View>(activity.getString(R.string.wl_location_unavailable))

            if (locationView != null) {
                locationView.visibility = View.GONE
                val parent = locationView.parent as ViewGroup
                val locationViewIndex = parent.indexOfChild(locationView)
                val newLocationView = activity.layoutInflater.inflate(R.layout.view_location_unavailable,parent, false)
                newLocationView.layoutParams = locationView.layoutParams
                parent.addView(newLocationView, locationViewIndex + 1)
            }
            else {
                GlobalUi.addOverlay(activity, R.layout.view_location_unavailable, true)
            }
        }

        /**
         * Reverses showLocationBanner. The tagged placeholder is shown again and the view with the
         * wl_location_unavailable id is removed from the same parent; without a placeholder, the
         * GlobalUi overlays are removed instead.
         */
        fun hideLocationBanner(activity: Activity) {
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)!!
            val locationView = rootView.findViewWithTag<View>(activity.getString(R.string.wl_location_unavailable))

            if (locationView != null) {
                locationView.visibility = View.VISIBLE
                val parent = locationView.parent as ViewGroup

                parent.removeView(parent.findViewById(R.id.wl_location_unavailable))
            }
            else {
                GlobalUi.removeOverlays(activity)
            }
        }

        fun requestLocationUpdate(activity: Activity) {
            val intent = BackgroundAPIService.newIntent(activity, APIMethod.UPDATE_LOCATION)

            activity.startService(intent)
        }

        /**
         * Without location permission, no alarm is set and the banner is shown instead.
         */
        private fun setupLocationAlarm(act: Activity) {
            // verify that we have location permissions. If not, show the banner
            if (!LocationManager2.ensureLocationPermission(act)) {
                showLocationBanner(act)
                return
            }

            val am = act.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // This value is the first trigger time on the elapsed-realtime clock. The alarm then
            // repeats every 200 * 1000 = 200000 ms, which is 200 seconds.
            val locExpiry = LocationManager2.locationExpiry
            val locIntent = BackgroundAPIService.newIntent(act, APIMethod.UPDATE_LOCATION)
            // The data URI carries the activity's class name, and PendingIntent matching compares
            // data, so each activity class gets its own alarm under request code 15.
            locIntent.data = Uri.parse("twinkle-activity-location:" + act.localClassName)

            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("LPA: creating UPDATE_LOCATION alarm")
            // the alarm only fires while the phone is awake
            am.setRepeating(AlarmManager.ELAPSED_REALTIME, locExpiry,
                    200 * 1000L, PendingIntent.getService(
                    act, 15, locIntent, 0))
        }

        private fun cancelLocationAlarm(activity: Activity) {
            val am = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // cancel only removes an alarm whose PendingIntent matches this one on request code
            // and on intent fields such as component and data. Extras are ignored in that
            // comparison.
            val locIntent = Intent(activity, BackgroundAPIService::class.java)
            locIntent.data = Uri.parse("twinkle-activity-location:" + activity.localClassName)
            am.cancel(PendingIntent.getService(
                    activity, 15, locIntent, 0))
        }

        private fun postAlarmSetup(activity: Activity) {
            // defer the alarm setup by posting it to the activity's decor view
            activity.window.decorView.post {
                // Runs on the main thread after onStart has returned, and may show the banner
                // instead of setting the alarm.
                setupLocationAlarm(activity)
            }
        }
    }
}
