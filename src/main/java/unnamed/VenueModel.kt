/*
 * Holds a venue's id, address parts, enhanced-airport flag and coordinates, and writes them to an
 * Android Parcel and reads them back. A Parcel has no field names, so writeToParcel and
 * createFromParcel must list the fields in the same order. A new field has to go into both at the
 * same position in the sequence.
 */
package unnamed

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class VenueModel(val id: Long,
                      val name: String,
                      val address1: String,
                      val city: String,
                      val state: String,
                      val postalCode: String,
                      val isEnhancedAirport: Boolean,
                      val coordinates: Coordinates) : Parcelable {

    override fun describeContents() = 0

    /**
     * The boolean is written as an int, 1 or 0, and the coordinates come last through their own
     * writeToParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(id)
        writeString(name)
        writeString(address1)
        writeString(city)
        writeString(state)
        writeString(postalCode)
        writeInt(if (isEnhancedAirport) 1 else 0)
        coordinates.writeToParcel(out, flags)

    }

    companion object CREATOR : Parcelable.Creator<VenueModel> {
        /**
         * Kotlin evaluates the arguments left to right, which matches them to the write order.
         * Each string is asserted non-null with !!, so a null string in the parcel throws
         * NullPointerException, and any non-zero int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel) = VenueModel(parcel.readLong(),
                                                                    parcel.readString()!!,
                                                                    parcel.readString()!!,
                                                                    parcel.readString()!!,
                                                                    parcel.readString()!!,
                                                                    parcel.readString()!!,
                                                                    parcel.readInt() != 0,
                                                                    parcelableCreator<Coordinates>().createFromParcel(parcel))

        override fun newArray(size: Int) = arrayOfNulls<VenueModel>(size)

    }
}
