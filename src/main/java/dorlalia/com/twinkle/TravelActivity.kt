/*
 * Shows a map of travel destinations fetched from the server and lets the user make one of them
 * their travel destination, or travel home. onCreate asks for the destination list and for the map
 * asynchronously. The markers are drawn by refreshMarkers, which runs from both of those callbacks
 * and does nothing until both have arrived. Tapping a marker's info window calls
 * selectDestination, whose ActivateCallback either updates the profile and finishes the activity,
 * or turns a server error code into a dialog. A travel_inactive error leads through the unlock
 * dialog to activateTravel, which retries the pending selectedDestination. Event-bus subscriptions
 * are active only between onStart and onStop.
 */
package dorlalia.com.twinkle

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.android.volley.VolleyError
import com.beust.klaxon.JsonObject
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.api.DestinationsResponse
import dorlalia.com.twinkle.api.FeatureActivation
import dorlalia.com.twinkle.api.KlaxonServerError
import dorlalia.com.twinkle.billing.BaseActivity
import dorlalia.com.twinkle.binding.DestinationBinding
import dorlalia.com.twinkle.model.Destination
import dorlalia.com.twinkle.util.CreditInfo
import dorlalia.com.twinkle.util.DialogEventListener
import dorlalia.com.twinkle.util.DialogHolder
import dorlalia.com.twinkle.util.FeatureActivator
import dorlalia.com.twinkle.util.NetworkHolder
import dorlalia.com.twinkle.util.SimpleDialogFragment
import org.parceler.Parcels

class TravelActivity : BaseActivity(), OnMapReadyCallback, GoogleMap.InfoWindowAdapter, DialogEventListener, ApiCallback2<DestinationsResponse> {

    private lateinit var dataBinding: DestinationBinding

    private lateinit var mMap: GoogleMap
    /**
     * Guards every use of the lateinit mMap, since reading it before onMapReady would throw.
     */
    private var mapReady = false

    /**
     * Null until getTravel succeeds; the info-window code uses !! on it and relies on markers
     * existing only after it is set.
     */
    private var destinations: List<Destination>? = null
    private var markers: List<Marker>? = null

    /**
     * Holds the pending choice across a failed activation so activateTravel can retry it, is
     * cleared on unclassified errors, and is kept across recreation under "selectedDest".
     */
    private var selectedDestination: Destination? = null

    /**
     * requestId 2 is what onDialogButtonClick matches to call activateTravel when the user answers
     * yes; the message is formatted with the Travel action's cost.
     */
    private fun showUnlockPhotoDialog() {

        val dialog = SimpleDialogFragment()
        dialog.requestId = 2
        dialog.positiveButtonResId = R.string.yes
        dialog.negativeButtonResId = R.string.no

        dialog.setTitleResId(R.string.unlock_photo_dialog_title)

        dialog.message = getString(R.string.travel_expired, CreditAction.Travel.cost)

        dialog.showIfNotShowing(supportFragmentManager, "confirm unlock photo")
    }

    /**
     * Called from both onSuccess and onMapReady; whichever arrives second draws, e.g. destinations
     * first finds mapReady false and returns, then onMapReady draws them.
     */
    @Synchronized
    private fun refreshMarkers() {
        if (mapReady && destinations != null) {

            val homeId = SessionManager.getProfile()?.destination?.id

            markers = destinations!!.map { d ->
                val icon = if (homeId == d.id) BitmapDescriptorFactory.defaultMarker(58f) else BitmapDescriptorFactory.defaultMarker()
                val marker = mMap.addMarker(MarkerOptions()
                        .position(d.latLong)
                        .icon(icon))
                // The id tag is how getInfoContents and the click listener map a marker back to
                // its Destination; first() throws if no id matches.
                marker.tag = d.id
                return@map marker
            }
        }
    }

    /**
     * Shared by selectDestination and travelHome, both of which add the overlay that this callback
     * removes.
     */
    inner class ActivateCallback : ApiCallback2<ApiResult> {

        override fun onError(error: VolleyError) {

            GlobalUi.removeOverlays(this@TravelActivity)

            // invalid_status and invalid_settings both use requestId 49, so dismissing either
            // dialog finishes the activity through onDialogDismiss.
            if (error is KlaxonServerError && error.code == "invalid_status") {
                val dlog = SimpleDialogFragment()
                dlog.requestId = 49
                dlog.messageResId = R.string.invalid_status
                dlog.cancelableOnTouchOutside = false
                dlog.positiveButtonResId = android.R.string.ok
                dlog.show(supportFragmentManager, "invalid status")
            } else if (error is KlaxonServerError && error.code == "travel_inactive") {

                // The unlock prompt appears only when a selection is pending; a travelHome call
                // with nothing selected gets no dialog here.
                if (selectedDestination != null)
                    showUnlockPhotoDialog()

            } else if (error is KlaxonServerError && error.code == "invalid_settings") {
                val dlog = SimpleDialogFragment()
                dlog.requestId = 49
                dlog.messageResId = R.string.unavailable_settings
                dlog.cancelableOnTouchOutside = false
                dlog.positiveButtonResId = android.R.string.ok
                dlog.show(supportFragmentManager, "invalid settings")
            } else {
                // Cleared so an unrelated failure is neither retried nor saved with the instance
                // state.
                selectedDestination = null
                GlobalUi.showErrorDialog(error, supportFragmentManager)
            }
        }

        override fun onSuccess(result: ApiResult) {

            // Assumes a session profile exists; after travelHome with nothing selected this sets
            // the destination to null.
            val profile = SessionManager.getProfile()!!
            profile.destination = selectedDestination

            val rootView = window.decorView
            // After a 3000 ms delay, posts NetworkHolder on the bus, removes the overlay, returns
            // result code 9 and finishes.
            rootView.postDelayed({
                TwinkleApplication.instance.eventBus.post(NetworkHolder.INSTANCE)
                GlobalUi.removeOverlays(this@TravelActivity)
                setResult(9)
                finish()
            }, 3000)
        }
    }

    override fun onSuccess(response: DestinationsResponse) {
        destinations = response.destinations

        // Names are resolved before markers exist, because getInfoContents and the action bar show
        // getName().
        for (d in destinations!!) {
            d.resolveLocalizedName(this)
        }
        refreshMarkers()
    }

    override fun onError(error: VolleyError) {
        GlobalUi.showErrorDialog(error, supportFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {

            // Restores the pending selection so a retry after recreation still knows the target.
            selectedDestination = Parcels.unwrap<Destination>(savedInstanceState.getParcelable("selectedDest"))
        }

        Global.ensureUserAccount(this)

        // Without a profile, nothing is set up: dataBinding stays uninitialized and no requests
        // are sent.
        if (SessionManager.getProfile() == null) {
            return
        }

        dataBinding = DataBindingUtil.setContentView<DestinationBinding>(this, R.layout.activity_travel)
        dataBinding.setDestination(SessionManager.getProfile()?.destination)
        dataBinding.setResources(resources)

        val dest = SessionManager.getProfile()?.destination
        if(dest != null) {
            val ab = actionBar
            if (ab != null) ab.subtitle = dest.getName()
        }

        // The cast throws if the layout has no SupportMapFragment with id map.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // This activity is the callback, so the result arrives in onSuccess or onError above.
        APIClient.getTravel(this)

        APIClient.getCreditUsage(object : ApiCallback2<JsonObject> {
            override fun onSuccess(result: JsonObject) {

                // The "expires" value of the "travel" object goes to the binding's destinationId,
                // and is null if either is missing; failures leave the binding untouched.
                val svc = result.obj("travel")

                dataBinding.setDestinationId(svc?.long("expires"))
            }

            override fun onError(error: VolleyError) {
                // yuck - just ignore this.
            }
        })
    }

    @com.squareup.otto.Subscribe
    fun onInsufficientCredits(info: CreditInfo) {
        promptCreditPurchase(R.string.insufficient_credits, { b ->
            if (b) {
                activateTravel()
            }
        })
    }

    /**
     * Both save overloads write the same key, so whichever the framework calls, onCreate finds it.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)

        outState.putParcelable("selectedDest", Parcels.wrap(selectedDestination))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable("selectedDest", Parcels.wrap(selectedDestination))
    }

    @com.squareup.otto.Subscribe
    fun onShowDialog(trigger: DialogHolder) {
        trigger.dialog.show(supportFragmentManager, null)
    }

    override fun onStart() {
        super.onStart()
        // Registration errors are swallowed, so a repeated register or unregister does not crash
        // the lifecycle.
        try {
            (applicationContext as TwinkleApplication).eventBus.register(this)
        } catch (e: Exception) {
        }

    }

    override fun onStop() {
        super.onStop()
        try {
            (applicationContext as TwinkleApplication).eventBus.unregister(this)
        } catch (e: Exception) {
        }

    }

    fun activateTravel() {

        // On success, the pending selection is sent again, which completes the flow begun by the
        // unlock dialog or the credit prompt.
        FeatureActivator(FeatureActivation.Travel).activate(true, "travel", "Travel", null, 50, {}, object : ApiCallback2<ApiResult> {

            override fun onError(error: VolleyError) {
                GlobalUi.showErrorDialog(error, supportFragmentManager)
            }

            override fun onSuccess(response: ApiResult) {
                if (selectedDestination != null)
                    selectDestination(selectedDestination!!)
            }
        })
    }


    fun selectDestination(dest: Destination) {

        // Set before the request so ActivateCallback can read it in both its success and error
        // paths.
        selectedDestination = dest

        GlobalUi.addOverlay(this, R.layout.roar_overlay)
        APIClient.setTravelDestination(dest.id, ActivateCallback())
    }

    override fun onDialogDismiss(dlog: SimpleDialogFragment) {
        if (dlog.requestId == 49)
            finish()
    }

    /**
     * Only the positive button of the unlock dialog acts; other buttons and requests are ignored.
     */
    override fun onDialogButtonClick(dlog: SimpleDialogFragment, which: Int) {

        if (dlog.requestId == 2 && which == DialogInterface.BUTTON_POSITIVE) {
            activateTravel()
        }
    }

    /**
     * The View parameter matches a layout onClick handler; selectedDestination is left as it is.
     */
    fun travelHome(v: View) {
        GlobalUi.addOverlay(this, R.layout.roar_overlay)
        APIClient.travelHome(ActivateCallback())
    }

    override fun onMapReady(googleMap: GoogleMap) {

        // Set before refreshMarkers below, so markers can be drawn if destinations are already
        // loaded.
        mapReady = true
        mMap = googleMap
        mMap.setMinZoomPreference(7f)
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.pcmma_style))
        mMap.setInfoWindowAdapter(this)
        // tapping a marker's info window travels to that destination
        mMap.setOnInfoWindowClickListener { marker ->
            selectDestination(destinations!!.first { d -> d.id == marker.tag })
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // The my-location layer is shown only when permission is granted and the user has no
            // destination.
            mMap.isMyLocationEnabled = SessionManager.getProfile()?.destination == null
        }

        // Centres on the current destination, else on the last known location; if neither exists
        // the camera is not moved.
        val dll = SessionManager.getProfile()?.destination?.latLong ?: LocationManager2.lastLocation?.latLng
        if (dll != null) {
            val update = CameraUpdateFactory.newLatLngZoom(dll, 4f)
            mMap.moveCamera(update)
        }

        refreshMarkers()
    }

    override fun getInfoContents(marker: Marker): View? {

        // Throws if the tapped marker's id is not in destinations.
        val dest = destinations!!.first { d -> d.id == marker.tag }

        if (dest.id == SessionManager.getProfile()?.destination?.id) {
            // Returning null leaves the current destination's marker to the map's default info
            // window.
            return null
        }

        val inflater = layoutInflater

        val view = inflater.inflate(R.layout.marker_info_window, null)

        val tv = view.findViewById<TextView>(android.R.id.title)
        tv!!.text = dest.getName()

        val tv2 = view.findViewById<TextView>(R.id.popularity)!!
        tv2.text = getString(R.string.popularity, dest.popularityStr)
        // A popularity of 0 hides the popularity line.
        if (dest.popularity == 0)
            tv2.visibility = View.GONE

        return view
    }

    /**
     * Returning null keeps the map's default window frame and fills it through getInfoContents.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }
}
