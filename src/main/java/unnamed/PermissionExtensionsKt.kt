package unnamed

import android.Manifest
import androidx.fragment.app.Fragment

/** Asks for the location permission; the answer comes to the fragment's onRequestPermissionsResult with [requestCode]. */
fun Fragment.requestPermission(requestCode: Int) =
    requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
