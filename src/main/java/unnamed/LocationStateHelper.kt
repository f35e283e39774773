package unnamed

import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/** Whether the device's location services are switched on. */
object LocationStateHelper {
    fun isEnabled(locationManager: LocationManager): Boolean =
        LocationManagerCompat.isLocationEnabled(locationManager)
}
