/*
 * Shows a list of match filters that can be added and returns the chosen one to the caller.
 * onCreate reads the current MatchFilters and the available filters from the intent and builds the
 * adapter. A tap either finishes at once or, when the entry needs user input, opens a detail
 * screen first. That screen's name and value are saved to the profile through APIClient, with this
 * activity as the callback: success finishes with the filter, and failure shows a toast.
 * selectedFilter holds the pick across that round trip and is kept in instance state.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.app.ListActivity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.Toast
import com.android.volley.VolleyError
import dorlalia.com.twinkle.api.APIClient
import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.model.MatchFilters

class AddFilterActivity : ListActivity(), ApiCallback2<ApiResult> {

    private lateinit var filterState: MatchFilters
    private var selectedFilter: FilterPickerItem? = null

    override fun onError(error: VolleyError) {
        GlobalUi.removeOverlays(this)
        makeToast(this, R.string.general_error, Toast.LENGTH_SHORT).show()
    }

    override fun onSuccess(response: ApiResult) {
        GlobalUi.removeOverlays(this)
        finishWithResult()
    }

    private fun finishWithResult() {
        val result = Intent()
        // selectedFilter must already be set by onListItemClick or restored from saved state, or
        // the !! throws; the caller reads the chosen filter under this key.
        result.putExtra("@matchfilt@", selectedFilter!!.filter)
        setResult(Activity.RESULT_OK, result)
        // Disabling the list blocks more taps during the 100 ms delay before finish runs.
        listView.isEnabled = false
        listView.postDelayed({
            finish()
            overridePendingTransition(0, R.anim.slide_in_from_left)
        }, 100)
        (applicationContext as TwinkleApplication).logAnalyticsEvent("mf-add-filter", "Matchfilter Settings Add Filter")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The list is enabled again on every return, whatever the result.
        listView.isEnabled = true
        if (resultCode == Activity.RESULT_OK && data != null) {
            val name = data.getStringExtra("name")
            val value = data.getStringExtra("value")
            Global.logMessage("updateUserProfileField: name=$name value=$value")
            // Both extras must be present, or the !! throws; the response goes to onSuccess or
            // onError, and each one removes the overlay added below.
            APIClient.updateProfileField(name!!, value!!, this)
            // layout resource of the progress overlay
            GlobalUi.addOverlay(this, 2131558671)
        }
    }


    override fun onBackPressed() {
        // A cancelled result tells the caller that no filter was chosen.
        setResult(Activity.RESULT_CANCELED)
        (applicationContext as TwinkleApplication).logAnalyticsEvent("mf-cancel-add-filter", "Matchfilter Settings Cancel Add Filter")
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_in_from_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Global.ensureUserAccount(this)
        // With no profile, onCreate returns early and leaves no adapter set.
        SessionManager.getProfile() ?: run {
            return
        }
        // If the parcel unwraps to null, the activity finishes without showing the list.
        filterState = (org.parceler.Parcels.unwrap<MatchFilters>(intent.getParcelableExtra<Parcelable>("@matchfilters@"))
            ?: run {
                finish()
                return
            })
        // A missing extra, or one that is not a List, yields an empty list.
        val availableFilters = intent.getSerializableExtra("@availsrchfilt@") as? List<dorlalia.com.twinkle.model.MatchFilter> ?: listOf()
        listAdapter = FilterPickerAdapter(this, filterState, availableFilters)
        listView.setDivider(getDrawable(R.drawable.portrait_divider3))
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val entry = (listAdapter as FilterPickerAdapter).getEntry(position)
        selectedFilter = entry
        if (entry.requiresUserEntry) {
            val apdfmfaIntent = Intent(this, AddProfileDetailForMatchFilterActivity::class.java)
            apdfmfaIntent.putExtra("@matchfilt@", entry.filter)
            (applicationContext as TwinkleApplication).logAnalyticsEvent("show-apdfmfa", "AddProfileDetailForMatchFilterActivity needed")
            startActivityForResult(apdfmfaIntent, 21)
        } else {
            finishWithResult()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else ->
                return super.onOptionsItemSelected(item)
        }
    }

    override fun onRestoreInstanceState(state: Bundle) {
        super.onRestoreInstanceState(state)
        // The pick is restored so that a result arriving after recreation can still finish with
        // it.
        selectedFilter = state.getParcelable("sfm")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("sfm", selectedFilter)
    }
}
