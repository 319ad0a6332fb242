/*
 * Parses the destinations array into Destination objects inside a DestinationsResponse.
 */
package dorlalia.com.twinkle.api

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.model.Destination

internal class DestinationsResponseHandler(rh: ApiCallback2<DestinationsResponse>) : DelegatingResponseHandler<DestinationsResponse>(rh) {
    override fun parseResponse(obj: JsonObject): DestinationsResponse {

        // A missing destinations key gives an empty list, not an error.
        val destinations = (obj.array<JsonObject>("destinations")?.map { Destination(it) } ?: emptyList())

                return DestinationsResponse(destinations)

    }
}
