/*
 * Carries one location's details between Android components by writing its fields to a Parcel and
 * reading them back through the CREATOR companion. A Parcel stores no field names, so
 * createFromParcel must read the values in exactly the order writeToParcel wrote them. The nested
 * Coordinates and OnDemandIntegrationsModel write and read their own slices of the same stream at
 * their fixed positions.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class LocationModel(
    val id: String,
    val name: String,
    val address: String,
    val aboutFacility: String?,
    val coordinates: Coordinates,
    val currencyCode: String,
    val hoursOfOperation: String?,
    val photos: List<String>,
    val rating: Float?,
    val isBookingExtensionSupported: Boolean,
    val onDemandIntegrations: OnDemandIntegrationsModel,
    val onDemandDisclaimers: String?,
    /** The operator's name (the location's seller), where the server names one. */
    val operatedBy: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(aboutFacility)
        coordinates.writeToParcel(parcel, flags)
        parcel.writeString(currencyCode)
        parcel.writeString(hoursOfOperation)
        parcel.writeStringList(photos)
        // A Parcel has no null marker for a primitive float, so an int flag comes first. A 0 means
        // there is no rating, and a 1 means a float follows. The reader checks this flag before it
        // reads any float.
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(rating)
        }
        // The Boolean is written as an int, 1 for true and 0 for false. On reading, any value
        // other than 0 counts as true.
        parcel.writeInt(if (isBookingExtensionSupported) 1 else 0)
        onDemandIntegrations.writeToParcel(parcel, flags)
        parcel.writeString(onDemandDisclaimers)
        // operatedBy is written last, so it must stay the last value read in createFromParcel.
        parcel.writeString(operatedBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationModel> {
        override fun createFromParcel(parcel: Parcel): LocationModel {
            // Required strings are read with !!, so a parcel that holds null for id, name, address
            // or currencyCode throws here instead of building a model.
            return LocationModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcelableCreator<Coordinates>().createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList()!!,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readInt() != 0,
                OnDemandIntegrationsModel.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LocationModel?> {
            return arrayOfNulls(size)
        }
    }
}
