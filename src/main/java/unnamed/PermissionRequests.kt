package unnamed

import android.Manifest
import androidx.fragment.app.Fragment

/** Asks for the device's location; the answer comes to the fragment's onRequestPermissionsResult with [requestCode]. */
object PermissionRequests {
    @Suppress("DEPRECATION")
    fun requestLocationPermission(fragment: Fragment, requestCode: Int) {
        fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), requestCode)
    }
}
