/*
 * Holds one on-demand parking option: its time windows, price, amenities, add-ons and pricing
 * segments. It writes itself to an Android Parcel by hand and is rebuilt by CREATOR. writeToParcel
 * and createFromParcel must handle fields in exactly the same order. Each list is written as a
 * count followed by its items, so the reader knows how many to read. Money and AddOnModel write
 * themselves through their own writeToParcel and are read back through their CREATOR objects at
 * the same parcel position.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import driverapp.eldezo.com.core.util.ParkingFeature
import java.time.ZonedDateTime

data class OnDemandOptionModel(
    val id: String,
    val minStartDateTime: ZonedDateTime,
    val startDateTime: ZonedDateTime,
    val endDateTime: ZonedDateTime,
    val arriveByDateTime: ZonedDateTime?,
    val departAfterDateTime: ZonedDateTime?,
    val openableWindowEndDateTime: ZonedDateTime,
    val closableWindowEndDateTime: ZonedDateTime,
    val price: Money,
    val isEarlyBird: Boolean,
    val disclaimers: List<String>,
    val amenities: List<ParkingFeature>,
    val minParkingHours: Int,
    val vehicleSizeAddOns: List<AddOnModel>,
    val optionalAddOns: List<AddOnModel>,
    val pricingSegmentIds: List<Long>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeSerializable(minStartDateTime)
        out.writeSerializable(startDateTime)
        out.writeSerializable(endDateTime)
        // The two nullable times go through writeSerializable too, so a null is written here and
        // comes back as null for the ZonedDateTime? cast.
        out.writeSerializable(arriveByDateTime)
        out.writeSerializable(departAfterDateTime)
        out.writeSerializable(openableWindowEndDateTime)
        out.writeSerializable(closableWindowEndDateTime)
        price.writeToParcel(out, flags)
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (isEarlyBird) 1 else 0)
        out.writeStringList(disclaimers)
        amenities.let { amenities ->
            out.writeInt(amenities.size)
            // Amenities are stored by name and restored with ParkingFeature.valueOf, so both sides
            // must agree on these names.
            amenities.forEach { amenity: ParkingFeature -> out.writeString(amenity.name) }
        }
        out.writeInt(minParkingHours)
        vehicleSizeAddOns.let { addOns ->
            out.writeInt(addOns.size)
            addOns.forEach { it.writeToParcel(out, flags) }
        }
        optionalAddOns.let { addOns ->
            out.writeInt(addOns.size)
            addOns.forEach { it.writeToParcel(out, flags) }
        }
        // Segment ids are written as a count followed by that many longs.
        pricingSegmentIds.let { addOns ->
            out.writeInt(addOns.size)
            addOns.forEach { out.writeLong(it) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnDemandOptionModel> = object : Parcelable.Creator<OnDemandOptionModel> {
            // Kotlin evaluates named arguments in the order they are written, so this list must
            // keep the write order. Moving a line would misread every field after it.
            override fun createFromParcel(parcel: Parcel): OnDemandOptionModel = OnDemandOptionModel(
                id = parcel.readString()!!,
                minStartDateTime = (parcel.readSerializable() as ZonedDateTime),
                startDateTime = (parcel.readSerializable() as ZonedDateTime),
                endDateTime = (parcel.readSerializable() as ZonedDateTime),
                arriveByDateTime = (parcel.readSerializable() as ZonedDateTime?),
                departAfterDateTime = (parcel.readSerializable() as ZonedDateTime?),
                openableWindowEndDateTime = (parcel.readSerializable() as ZonedDateTime),
                closableWindowEndDateTime = (parcel.readSerializable() as ZonedDateTime),
                price = Money.CREATOR.createFromParcel(parcel),
                isEarlyBird = parcel.readInt() != 0,
                disclaimers = parcel.createStringArrayList()!!,
                amenities = mutableListOf<ParkingFeature>().let {
                    // If the count is 2, exactly two names are read. Reading more or fewer would
                    // shift every later field.
                    val amenitiesSize = parcel.readInt()
                    for (i in 0 until amenitiesSize) {
                        it.add(ParkingFeature.valueOf(parcel.readString()!!))
                    }

                    it
                },
                minParkingHours = parcel.readInt(),
                vehicleSizeAddOns = mutableListOf<AddOnModel>().let {
                    val addOnsSize = parcel.readInt()
                    for (i in 0 until addOnsSize) {
                        it.add(AddOnModel.CREATOR.createFromParcel(parcel))
                    }

                    it
                },
                optionalAddOns = mutableListOf<AddOnModel>().let {
                    val addOnsSize = parcel.readInt()
                    for (i in 0 until addOnsSize) {
                        it.add(AddOnModel.CREATOR.createFromParcel(parcel))
                    }

                    it
                },
                pricingSegmentIds = mutableListOf<Long>().let {
                    val segmentsSize = parcel.readInt()
                    for (i in 0 until segmentsSize) {
                        it.add(parcel.readLong())
                    }

                    it
                }
            )

            override fun newArray(size: Int): Array<OnDemandOptionModel?> = arrayOfNulls(size)
        }
    }
}
