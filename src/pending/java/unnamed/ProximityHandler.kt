/*
 * Handler whose stop does nothing; ProximityTriggerImpl returns it from start.
 */
package unnamed

import com.estimote.proximity_sdk.api.ProximityTrigger

class ProximityHandler internal constructor() : ProximityTrigger.Handler {

    override fun stop() {}

}
