/*
 * A purchasable parking option that can travel in a Parcel, holding prices, fees, time windows,
 * amenities, disclaimers, a cancellation policy, an optional discount, add-ons and pricing
 * segments. A Parcel carries no field names, so writeToParcel and
 * ParkingRateCreator.createFromParcel must handle the same fields in the same order, and a change
 * to either one has to be made in both. Enums travel as their names, lists as a count followed by
 * the items, and nested models inline, read back through their own CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import driverapp.eldezo.com.core.util.AvailabilityStatus2
import driverapp.eldezo.com.core.util.ParkingFeature
import java.time.ZonedDateTime

class PurchaseOptionModel(
    val id : String,
    val name : String,
    val basePrice : Price,
    val fees : FeeModel,
    val startTime: ZonedDateTime,
    val endTime : ZonedDateTime,
    val startSearchedDateTime: ZonedDateTime,
    val endSearchedDateTime: ZonedDateTime,
    val available  :Boolean,
    val amenities : List<ParkingFeature>,
    val disclaimers: List<String>,
    val isPrepaid : Boolean,
    val cancellableStatus: CancellationPolicy,
    val discount : AirportInfo?,
    val availability : AvailabilityStatus2,
    val vehicleSizeAddOns : List<AddOnModel>,
    val optionalAddOns : List<AddOnModel>,
    val pricingSegments : List<PricingSegmentModel>
) : Parcelable {
    /**
     * Zero declares that no file descriptors are included.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // Nested models are written inline with no class marker, so the reader calls Price.CREATOR
        // and FeeModel.CREATOR at exactly these positions.
        basePrice.writeToParcel(dest, flags)
        fees.writeToParcel(dest, flags)
        dest.writeSerializable(startTime)
        dest.writeSerializable(endTime)
        dest.writeSerializable(startSearchedDateTime)
        dest.writeSerializable(endSearchedDateTime)
        // Booleans are stored as the ints 1 and 0, and the reader treats any nonzero value as
        // true.
        dest.writeInt(if (available) 1 else 0)
        // The count comes first so the reader knows how many names to consume; an empty list
        // writes just 0.
        dest.writeInt(amenities.size)
        amenities.forEach { dest.writeString(it.name) }
        // writeStringList records its own length, and createStringArrayList reads it back.
        dest.writeStringList(disclaimers)
        dest.writeInt(if (isPrepaid) 1 else 0)
        cancellableStatus.writeToParcel(dest, flags)
        // The flag tells the reader whether an AirportInfo follows: 0 means null with nothing
        // after it, 1 means the discount is written next.
        if (discount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            discount.writeToParcel(dest, flags)
        }
        // Stored by name rather than ordinal, so reordering the enum is harmless but renaming a
        // constant makes valueOf throw on read.
        dest.writeString(availability.name)
        dest.writeInt(vehicleSizeAddOns.size)
        vehicleSizeAddOns.forEach { it.writeToParcel(dest, flags)}
        dest.writeInt(optionalAddOns.size)
        optionalAddOns.forEach { it.writeToParcel(dest, flags)}
        dest.writeInt(pricingSegments.size)
        pricingSegments.forEach { it.writeToParcel(dest, flags)}
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseOptionModel> = ParkingRateCreator()
    }

    private class ParkingRateCreator : Parcelable.Creator<PurchaseOptionModel> {
        override fun createFromParcel(source: Parcel): PurchaseOptionModel {
            // The !! throws if a null string is read, which only happens if the reads have drifted
            // out of step with the writes, because id is non-null on write.
            val id = source.readString()!!
            val name = source.readString()!!
            val priceModel = Price.CREATOR.createFromParcel(source)
            val feeModel = FeeModel.CREATOR.createFromParcel(source)
            val startTime = source.readSerializable() as ZonedDateTime
            val endTime = source.readSerializable() as ZonedDateTime
            val startSearchedDateTime = source.readSerializable() as ZonedDateTime
            val endSearchedDateTime = source.readSerializable() as ZonedDateTime
            val available = source.readInt() != 0
            val amenitiesCount = source.readInt()
            val amenities = ArrayList<ParkingFeature>(amenitiesCount).apply {
                (0 until amenitiesCount).forEach { _ ->
                    add(ParkingFeature.valueOf(source.readString()!!))
                }
            }
            val disclaimers = source.createStringArrayList()
            val isPrepaid = source.readInt() != 0
            val cancellableStatus: CancellationPolicy = CancellationPolicy.CREATOR.createFromParcel(source)
            var discount: AirportInfo? = null
            val hasDiscount = source.readInt() != 0
            // The discount is read only when its flag is nonzero, mirroring the write side.
            if (hasDiscount) {
                discount = AirportInfo.CREATOR.createFromParcel(source)
            }
            val availabilityStatus = AvailabilityStatus2.valueOf(source.readString()!!)
            val vehicleSizeAddOnsCount = source.readInt()
            val vehicleSizeAddOns = ArrayList<AddOnModel>(vehicleSizeAddOnsCount).apply {
                (0 until vehicleSizeAddOnsCount).forEach { _ ->
                    add(AddOnModel.CREATOR.createFromParcel(source))
                }
            }
            val optionalAddOnsCount = source.readInt()
            val optionalAddOns = ArrayList<AddOnModel>(optionalAddOnsCount).apply {
                (0 until optionalAddOnsCount).forEach { _ ->
                    add(AddOnModel.CREATOR.createFromParcel(source))
                }
            }
            val pricingSegmentsCount = source.readInt()
            val pricingSegments = ArrayList<PricingSegmentModel>(pricingSegmentsCount).apply {
                (0 until pricingSegmentsCount).forEach { _ ->
                    add(PricingSegmentModel.CREATOR.createFromParcel(source))
                }
            }

            // disclaimers!! is safe only because a non-null list was written;
            // createStringArrayList returns null for a list written as null.
            return PurchaseOptionModel(id, name, priceModel, feeModel, startTime, endTime,
                startSearchedDateTime, endSearchedDateTime, available,
                amenities, disclaimers!!, isPrepaid, cancellableStatus,
                discount, availabilityStatus, vehicleSizeAddOns, optionalAddOns,
                pricingSegments
            )
        }

        override fun newArray(size: Int): Array<PurchaseOptionModel?> {
            return arrayOfNulls(size)
        }

    }
}
