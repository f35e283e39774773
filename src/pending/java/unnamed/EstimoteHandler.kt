/*
 * Adapts a Stoppable2 to ProximityTrigger.Handler by forwarding stop to it.
 */
package unnamed

import com.estimote.proximity_sdk.api.ProximityTrigger

class EstimoteHandler(private val stoppable: Stoppable2) :
    ProximityTrigger.Handler {

    override fun stop() {
        stoppable.stop()
    }

}
