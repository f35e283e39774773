/*
 * Parcelable coordinate pair in which either latitude or longitude may be null.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserLocationModel(
    val latitude: Double?,
    val longitude: Double?
) : Parcelable
