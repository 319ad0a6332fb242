/*
 * Volley API callback for a submitted search distance: on success it writes the distance into the
 * stored match filters and shows a short toast, and its error handler does nothing.
 */
package dorlalia.com.twinkle

import android.widget.Toast

import com.android.volley.VolleyError
import com.raizlabs.android.dbflow.sql.language.SQLite

import dorlalia.com.twinkle.api.ApiCallback2
import dorlalia.com.twinkle.api.ApiResult
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.MatchFiltersAdapter

class DistanceSubmitCallback(private val distance: Short, private val activity: MatchPlayProfileActivity) : ApiCallback2<ApiResult> {
    override fun onSuccess(response: ApiResult) {
        // The update has no where clause, so every MatchFilters row gets the new max distance.
        SQLite.update(MatchFilters::class.java).set(MatchFiltersAdapter.MAX_DISTANCE.eq(distance)).execute()

        val t = makeToast(activity, R.string.filters_changed, Toast.LENGTH_SHORT)
        t.show()
    }

    override fun onError(error: VolleyError) {

    }
}
