/*
 * Parses the version 2 match-filters reply into a MatchFilters for APIClient.getMatchFilters.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.model.MatchFilters

internal class MatchFiltersResponseHandler(handler: ApiCallback2<MatchFilters>) : DelegatingResponseHandler<MatchFilters>(handler) {
    override fun parseResponse(obj: JsonObject): MatchFilters {
        return MatchFilters(obj)
    }
}
