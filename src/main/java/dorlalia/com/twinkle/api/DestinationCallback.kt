/*
 * Runs when a destination name lookup completes. It ignores the destination and asks the
 * navigation manager to refresh travel.
 */
package dorlalia.com.twinkle.api

import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.model.Destination

internal object DestinationCallback : (Destination) -> Unit  {
    override fun invoke(dest: Destination) {
        TwinkleApplication.instance.navigationManager.updateTravel()
    }
}
