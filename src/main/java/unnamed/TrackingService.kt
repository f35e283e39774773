/*
 * Contract for tracking actions with optional properties, reading the session id, and flushing.
 */
package unnamed

import com.forter.mobile.fortersdk.models.TrackType
import java.util.HashMap

interface TrackingService {
    fun trackAction(type: TrackType, properties: HashMap<Any, Any>? = null)

    fun getSessionId(): String?

    fun flush()
}
