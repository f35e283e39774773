/*
 * Forwards location updates to a callback it holds only weakly, so holding the wrapper does not
 * keep that callback alive. Once the callback is collected, updates are dropped silently.
 */
package unnamed

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult
import java.lang.ref.WeakReference

class LocationCallbackWrapper(locationCallback: LocationUpdateCallback) : LocationUpdateCallback() {

    private val callbackRef: WeakReference<LocationUpdateCallback> = WeakReference(locationCallback)

    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
        callbackRef.get()?.onLocationAvailability(locationAvailability)
    }

    override fun onLocationResult(locationResult: LocationResult) {
        callbackRef.get()?.onLocationResult(locationResult)
    }
}
