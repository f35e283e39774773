package unnamed

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class PlaceModel(
        /**
         * ID of the place.
         */
        val id: String,

        /**
         * Type of place result, e.g. admin2, city, etc.
         */
        val resultType: String,

        /**
         * Full name of place, e.g. Chicago, IL
         */
        val fullName: String,

        /**
         * Short name of place, e.g. Chicago
         */
        val shortName: String,

        /**
         * Latitude and longitude of place.
         */
        val coordinates: Coordinates,

        /**
         * Place slug, e.g. us/il/chicago
         */
        val slug: String?,

        /**
         * Street address, if applicable
         */
        val address: String?,

        /**
         * City, e.g. Chicago
         */
        val city: String?,

        /**
         * State, e.g. IL
         */
        val state: String?,

        /**
         * Postal code
         */
        val postalCode: String?,

        /**
         * Country, e.g. US
         */
        val country: String?,

        /**
         * Timezone identifier, e.g. America/New_York
         */
        val timezone: String?,

        /**
         * Indicates whether this {@link PlaceModel} must be resolved.
         */
        val mustResolve: Boolean
    ) : Parcelable {
    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    override fun describeContents() = 0

    /**
     * Fields are written in a fixed order that createFromParcel reads back in the same order.
     * Adding, removing or reordering a field here must be mirrored there, or every later field is
     * read from the wrong slot.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(resultType)
        out.writeString(fullName)
        out.writeString(shortName)
        // Coordinates are written inline at this position and read back with Coordinates.CREATOR
        // at the same position.
        coordinates.writeToParcel(out, flags)
        out.writeString(slug)
        out.writeString(address)
        out.writeString(city)
        out.writeString(state)
        out.writeString(postalCode)
        out.writeString(country)
        out.writeString(timezone)
        // The Boolean is stored as 1 or 0. Reading it back with != 0 turns any non-zero value into
        // true.
        out.writeInt(if (mustResolve) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceModel> = object :
                Parcelable.Creator<PlaceModel> {
            override fun createFromParcel(parcel: Parcel) =
                    PlaceModel(
                            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                            parcel.readString()!!, parcelableCreator<Coordinates>().createFromParcel(parcel),
                            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0)

            // Array slots start as null until they are filled by the caller.
            override fun newArray(size: Int): Array<PlaceModel?> = arrayOfNulls(size)
        }
    }
}
