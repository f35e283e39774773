/*
 * Holds an approximate low and high figure plus an available count, and carries them across
 * Android Parcel boundaries by writing the three fields and reading them back through CREATOR in
 * the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * domain model class for user event availability.
 */
data class EventAvailabilityModel(
    val approximateLow: Double,
    val approximateHigh: Double,
    val available: Int
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(approximateLow)
        dest.writeDouble(approximateHigh)
        dest.writeInt(available)
    }

    override fun describeContents(): Int { return 0 }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventAvailabilityModel> =
            object : Parcelable.Creator<EventAvailabilityModel> {
                override fun createFromParcel(source: Parcel): EventAvailabilityModel {
                    // Reads must mirror writeToParcel exactly, two doubles then an int; swapping
                    // the order would mix up the low and high values without any error.
                    return EventAvailabilityModel(
                        approximateLow = source.readDouble(),
                        approximateHigh = source.readDouble(),
                        available = source.readInt()
                    )
                }

                override fun newArray(size: Int): Array<out EventAvailabilityModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
