package unnamed

import android.Manifest
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The app's name for the support library's permission checks. */
typealias ContextPermissions = ContextCompat

/** The app's name for the support library's colour lookups. */
typealias ColorUtils = ContextCompat

/** Asks for the precise location that opening a gate from the phone needs. */
object PermissionRequester {
    fun request(fragment: Fragment, requestCode: Int) {
        fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
    }
}
