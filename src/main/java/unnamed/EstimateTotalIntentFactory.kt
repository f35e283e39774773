/*
 * Builds an Intent for an activity named by its fully qualified class string, using intentFor with
 * this object as the NamedItem, and attaches a location and a start time under fixed extra keys.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.ixlarix.android.sdk.location.Location

object EstimateTotalIntentFactory : NamedItem {
    private const val activityClassName = "com.eldezo.driverApp.frictionfree.estimate.EstimateTotalActivity"

    override val name: String
        get() = activityClassName

    fun createIntent(context: Context, location: Location, startTime: String) =
        intentFor(context, this)
            .putExtra("extra_location", location)
            .putExtra("extra_start_time", startTime)
}
