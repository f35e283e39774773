/*
 * Trigger that never starts any work: start logs an error naming the required and the current
 * Android API level, then returns a ProximityHandler whose stop does nothing.
 */
package unnamed

import android.os.Build
import com.estimote.proximity_sdk.api.ProximityTrigger

class ProximityTriggerImpl : ProximityTrigger {

    override fun start(): ProximityTrigger.Handler {
        logger.onError("ProximityTrigger is only supported on devices with Android API " +
                "${Build.VERSION_CODES.O} or greater. " +
                "Current API = ${Build.VERSION.SDK_INT}")
        return ProximityHandler()
    }

    private val logger = ClassIdFactory.fromClass(ProximityTriggerImpl::class.java)

}
