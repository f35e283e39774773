package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A vehicle of the user's as the screens show it.
 */
@Parcelize
data class VehicleModel(
    val id: Long,
    val label: String,
    val isDefault: Boolean,
    val licensePlateNumber: String,
    val licensePlateState: String?
) : Parcelable
