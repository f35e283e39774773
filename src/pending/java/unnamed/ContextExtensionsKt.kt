package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * Only the fine location permission is checked, so a grant of coarse location alone returns false.
 */
fun Context.hasLocationPermission(): Boolean =
    PermissionHelper.check(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
