package dorlalia.com.twinkle.api

import dorlalia.com.twinkle.model.Destination

/**
 * The travel destinations the server offers.
 */
class DestinationsResponse(val destinations: List<Destination>)
