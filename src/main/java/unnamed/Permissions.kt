package unnamed

import android.Manifest
import androidx.fragment.app.Fragment

/** Asks for the precise location that opening a gate from the phone needs. */
object PermissionRequester {
    fun request(fragment: Fragment, requestCode: Int) {
        fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
    }
}
