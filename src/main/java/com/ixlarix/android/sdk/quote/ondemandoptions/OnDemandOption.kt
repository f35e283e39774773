/*
 * Holds one option decoded from JSON and lets it travel between Android components as a
 * Parcelable. Moshi builds instances from JSON through a generated adapter. writeToParcel flattens
 * the fields into a Parcel, and the private creator rebuilds them by reading in exactly the same
 * order. That shared order is the only contract between the two sides, so any field change must be
 * made in both places.
 */
package com.ixlarix.android.sdk.quote.ondemandoptions

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.common.Amenity
import com.ixlarix.android.sdk.quote.PricingSegment
import com.ixlarix.android.sdk.quote.SpaceAvailability
import com.ixlarix.android.sdk.quote.addon.AddOns
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With the generated adapter, a JSON key that is absent takes the Kotlin default where one exists.
 * A missing non-null field without a default fails decoding.
 */
@JsonClass(generateAdapter = true)
data class OnDemandOption(
    @Json(name = "id") val id: String,
    @Json(name = "arrive_by") val arriveBy: String?,
    @Json(name = "depart_after") val departAfter: String?,
    @Json(name = "start_time") val startTime: String?,
    @Json(name = "end_time") val endTime: String?,
    @Json(name = "min_start") val minStart: String?,
    @Json(name = "max_end") val maxEnd: String?,
    @Json(name = "early_bird") val isEarlyBird: Boolean = false,
    @Json(name = "price") val price: Map<String, String>,
    @Json(name = "add_ons") val addOns: AddOns = AddOns(),
    @Json(name = "space_availability") val spaceAvailability: SpaceAvailability,
    @Json(name = "disclaimers") val disclaimers: List<String> = listOf(),
    @Json(name = "pricing_segments") val pricingSegments: List<PricingSegment>,
    @Json(name = "amenities") val amenities: List<Amenity>,
    @Json(name = "price_advisory") val priceAdvisory: String = "",
    @Json(name = "openable_window_start") val openableWindowStart: String?,
    @Json(name = "openable_window_end") val openableWindowEnd: String?,
    @Json(name = "closable_window_start") val closableWindowStart: String?,
    @Json(name = "closable_window_end") val closableWindowEnd: String?,
    @Json(name = "min_parking_hours") val minParkingHours: Int = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order is the wire layout. createFromParcel reads the values back positionally,
     * with no names or tags, so adding, removing or reordering a line here needs the same change
     * there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(arriveBy)
            writeString(departAfter)
            writeString(startTime)
            writeString(endTime)
            writeString(minStart)
            writeString(maxEnd)
            // The boolean is written as 1 or 0 and read back as any non-zero value meaning true.
            writeInt(if (isEarlyBird) 1 else 0)
            // The map is written as a count followed by alternating keys and values. An empty map
            // writes just 0.
            writeInt(price.size)
            for ((k, v) in price) {
                writeString(k)
                writeString(v)
            }
            // The nested objects write themselves inline into the same parcel without a class
            // header. The reader must therefore call each matching creator directly, in this
            // order.
            addOns.writeToParcel(parcel, flags)
            spaceAvailability.writeToParcel(parcel, flags)
            writeStringList(disclaimers)
            // Pricing segments and amenities each get a count prefix so the reader knows how many
            // nested records follow.
            writeInt(pricingSegments.size)
            for (pricingSegment in pricingSegments) {
                pricingSegment.writeToParcel(parcel, flags)
            }
            writeInt(amenities.size)
            for (amenity in amenities) {
                amenity.writeToParcel(parcel, flags)
            }
            writeString(priceAdvisory)
            writeString(openableWindowStart)
            writeString(openableWindowEnd)
            writeString(closableWindowStart)
            writeString(closableWindowEnd)
            writeInt(minParkingHours)
        }
    }

    companion object {
        private object OnDemandOptionCreator : Parcelable.Creator<OnDemandOption> {
            /**
             * readString returns nullable values, so the list of pairs becomes a Map<String,
             * String> only through an unchecked cast.
             */
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): OnDemandOption {
                parcel.run {
                    // Each count-prefixed list is read with (1..readInt()). A count of 0 gives the
                    // empty range 1..0 and reads nothing, and a count of 2 reads two entries. The
                    // !! on id and priceAdvisory relies on those values having been written from
                    // non-null properties.
                    return OnDemandOption(
                        id = readString()!!,
                        arriveBy = readString(),
                        departAfter = readString(),
                        startTime = readString(),
                        endTime = readString(),
                        minStart = readString(),
                        maxEnd = readString(),
                        isEarlyBird = readInt() != 0,
                        price = (1..readInt()).map { Pair(readString(), readString()) }.toMap() as Map<String, String>,
                        addOns = AddOns.CREATOR.createFromParcel(this),
                        spaceAvailability = parcelableCreator<SpaceAvailability>().createFromParcel(this),
                        disclaimers = createStringArrayList()!!,
                        pricingSegments = (1..readInt()).map {
                            PricingSegment.CREATOR.createFromParcel(
                                this
                            )
                        },
                        amenities = (1..readInt()).map { Amenity.CREATOR.createFromParcel(this) },
                        priceAdvisory = readString()!!,
                        openableWindowStart = readString(),
                        openableWindowEnd = readString(),
                        closableWindowStart = readString(),
                        closableWindowEnd = readString(),
                        minParkingHours = readInt()
                    )
                }
            }

            /**
             * This method only allocates an array of nulls of the requested size for the framework
             * to fill.
             */
            override fun newArray(size: Int): Array<OnDemandOption?> {
                return arrayOfNulls(size)
            }
        }

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<OnDemandOption> = OnDemandOptionCreator
    }
}
