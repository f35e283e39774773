/*
 * Models one purchase option that a Moshi-generated adapter decodes from JSON, and hand-writes its
 * Parcelable form so it can be passed between Android components. writeToParcel writes the fields
 * in a fixed sequence, and CREATOR.createFromParcel reads them back in exactly that sequence, so
 * the two methods must be changed together. Maps and lists go out as a count followed by their
 * entries, the nullable shuttle times get a 0 or 1 presence flag, and nested types use their own
 * parcel code. Reading uses non-null assertions in several places, so a parcel not written by
 * writeToParcel can throw.
 */
package com.ixlarix.android.sdk.quote.purchaseoptions

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.bookings.parkingpass.shuttle.ShuttleTimes
import com.ixlarix.android.sdk.common.Amenity
import com.ixlarix.android.sdk.common.CancellableStatus
import com.ixlarix.android.sdk.quote.Fee
import com.ixlarix.android.sdk.quote.PricingSegment
import com.ixlarix.android.sdk.quote.SpaceAvailability
import com.ixlarix.android.sdk.quote.addon.AddOns
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When a key is absent from the JSON, properties that have Kotlin defaults take them: empty lists,
 * fresh AddOns, Validation and Restrictions, false for the shuttle flag and an empty name.
 */
@JsonClass(generateAdapter = true)
data class PurchaseOption(
    @Json(name = "id") val id: String,
    @Json(name = "start_time") val startTime: String?,
    @Json(name = "end_time") val endTime: String?,
    @Json(name = "min_start") val minStart: String?,
    @Json(name = "max_end") val maxEnd: String?,
    @Json(name = "base_price") val basePrice: Map<String, String>,
    @Json(name = "price") val price: Map<String, String>,
    @Json(name = "fees") val fees: List<Fee> = listOf(),
    @Json(name = "add_ons") val addOns: AddOns = AddOns(),
    @Json(name = "pricing_segments") val pricingSegments: List<PricingSegment>,
    @Json(name = "space_availability") val spaceAvailability: SpaceAvailability,
    @Json(name = "amenities") val amenities: List<Amenity>,
    @Json(name = "shuttle") val hasShuttle: Boolean = false,
    @Json(name = "name") val name: String = "",
    @Json(name = "shuttle_times") val shuttleTimes: ShuttleTimes?,
    @Json(name = "pickup_instructions") val pickUpInstructions: String?,
    @Json(name = "dropoff_instructions") val dropOffInstructions: String?,
    @Json(name = "validation") val validation: Validation = Validation(),
    @Json(name = "restrictions") val restrictions: Restrictions = Restrictions(),
    @Json(name = "disclaimers") val disclaimers: List<String> = listOf(),
    @Json(name = "cancellable_status") val cancellableStatus: CancellableStatus,
) : Parcelable {

    /**
     * Returns 0 because none of the written content is flagged as special, such as a file
     * descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(minStart)
        parcel.writeString(maxEnd)
        // Each map is written as its entry count followed by alternating key and value strings. A
        // two-entry map becomes 2, key1, value1, key2, value2, and the reader loops on that count.
        parcel.writeInt(basePrice.size)
        for ((key, value) in basePrice) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeInt(price.size)
        for ((key, value) in price) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        // Fees, segments and amenities are written inline with no class header, so the reader must
        // call each type's CREATOR directly in the same position.
        parcel.writeInt(fees.size)
        for (fee in fees) {
            fee.writeToParcel(parcel, flags)
        }
        addOns.writeToParcel(parcel, flags)
        parcel.writeInt(pricingSegments.size)
        for (segment in pricingSegments) {
            segment.writeToParcel(parcel, flags)
        }
        spaceAvailability.writeToParcel(parcel, flags)
        parcel.writeInt(amenities.size)
        for (amenity in amenities) {
            amenity.writeToParcel(parcel, flags)
        }
        // The boolean is stored as an int, where 1 means true, and is read back as true for any
        // nonzero value.
        parcel.writeInt(if (hasShuttle) 1 else 0)
        parcel.writeString(name)
        // A presence flag comes before the nested object so the reader knows whether to build a
        // ShuttleTimes or leave it null. A 0 flag writes nothing more.
        if (shuttleTimes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            shuttleTimes.writeToParcel(parcel, flags)
        }
        parcel.writeString(pickUpInstructions)
        parcel.writeString(dropOffInstructions)
        validation.writeToParcel(parcel, flags)
        restrictions.writeToParcel(parcel, flags)
        // Writes the list size and then each string, which createStringArrayList reads back as a
        // new list.
        parcel.writeStringList(disclaimers)
        cancellableStatus.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseOption> = object : Parcelable.Creator<PurchaseOption> {

            override fun createFromParcel(parcel: Parcel): PurchaseOption {
                // Every read below must match the write order above. Adding, removing or
                // reordering a field on one side shifts all later reads and corrupts the result.
                val id = parcel.readString()
                val startTime = parcel.readString()
                val endTime = parcel.readString()
                val minStart = parcel.readString()
                val maxEnd = parcel.readString()
                val basePriceSize = parcel.readInt()
                val basePrice = mutableMapOf<String, String>()
                for (i in 0 until basePriceSize) {
                    // The key is read before the value, matching the write order. The !!
                    // assertions fail if either string came back null. The map keeps entries in
                    // parcel order.
                    basePrice[parcel.readString()!!] = parcel.readString()!!
                }
                val priceSize = parcel.readInt()
                val price = mutableMapOf<String, String>()
                for (i in 0 until priceSize) {
                    price[parcel.readString()!!] = parcel.readString()!!
                }
                val feeSize = parcel.readInt()
                val fees = mutableListOf<Fee>()
                for (i in 0 until feeSize) {
                    fees.add(Fee.CREATOR.createFromParcel(parcel))
                }
                val addOns = AddOns.CREATOR.createFromParcel(parcel)
                val pricingSegmentsSize = parcel.readInt()
                val pricingSegments = mutableListOf<PricingSegment>()
                for (i in 0 until pricingSegmentsSize) {
                    pricingSegments.add(PricingSegment.CREATOR.createFromParcel(parcel))
                }
                // parcelableCreator looks up the CREATOR of SpaceAvailability, which must read
                // exactly what its writeToParcel wrote.
                val spaceAvailability = parcelableCreator<SpaceAvailability>().createFromParcel(parcel)
                val amenitiesSize = parcel.readInt()
                val amenities = mutableListOf<Amenity>()
                for (i in 0 until amenitiesSize) {
                    amenities.add(Amenity.CREATOR.createFromParcel(parcel))
                }
                val hasShuttle = parcel.readInt() != 0
                // name is non-null when written, with an empty string as its default, so the
                // assertion holds for parcels produced by writeToParcel.
                val name = parcel.readString()!!
                val shuttleTimes =
                    if (parcel.readInt() == 0) null else ShuttleTimes.CREATOR.createFromParcel(parcel)
                val pickUpInstructions = parcel.readString()
                val dropOffInstructions = parcel.readString()
                val validation = Validation.CREATOR.createFromParcel(parcel)
                val restrictions = Restrictions.CREATOR.createFromParcel(parcel)
                // The assertion relies on the list always having been written, even when it is
                // empty.
                val disclaimers = parcel.createStringArrayList()!!
                val cancellableStatus = parcelableCreator<CancellableStatus>().createFromParcel(parcel)

                // id was written from a non-null property, so the assertion only fails on a parcel
                // from a different writer.
                return PurchaseOption(
                    id = id!!,
                    startTime = startTime,
                    endTime = endTime,
                    minStart = minStart,
                    maxEnd = maxEnd,
                    basePrice = basePrice,
                    price = price,
                    fees = fees,
                    addOns = addOns,
                    pricingSegments = pricingSegments,
                    spaceAvailability = spaceAvailability,
                    amenities = amenities,
                    hasShuttle = hasShuttle,
                    name = name,
                    shuttleTimes = shuttleTimes,
                    pickUpInstructions = pickUpInstructions,
                    dropOffInstructions = dropOffInstructions,
                    validation = validation,
                    restrictions = restrictions,
                    disclaimers = disclaimers,
                    cancellableStatus = cancellableStatus
                )
            }

            // Gives the Parcelable framework a typed array of the requested size, with every slot
            // null.
            override fun newArray(size: Int): Array<out PurchaseOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
