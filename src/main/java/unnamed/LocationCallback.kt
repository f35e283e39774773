/*
 * Contract for receiving Android Location updates, plus a stop call.
 */
package unnamed

import android.location.Location

interface LocationCallback {
	fun stop()
	fun onLocationChanged(location: Location)
}
