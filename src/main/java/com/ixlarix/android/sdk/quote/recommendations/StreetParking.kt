/*
 * Holds a street-parking recommendation that Moshi builds from JSON with snake_case keys and that
 * Android can carry through a Parcel. writeToParcel and StreetParkingCreator.createFromParcel
 * visit the fields in the same order. Each nullable nested object is preceded by a 0/1 presence
 * int, and the segment count comes before the segments. Any change to the order or to the set of
 * fields on one side must be made on the other, or every later value is read out of place.
 */
package com.ixlarix.android.sdk.quote.recommendations

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * The defaults let the generated adapter fill absent keys with empty lists, 0 or empty strings;
 * origin, stoploss and walkingDistance have no default.
 */
@JsonClass(generateAdapter = true)
data class StreetParking(
    @Json(name = "itinerary")
    val itinerary: List<String> = emptyList(),
    @Json(name = "origin")
    val origin: Origin?,
    @Json(name = "potential_spots")
    val potentialSpots: Int = 0,
    @Json(name = "probability")
    val probability: Int = 0,
    @Json(name = "segments")
    val segments: List<Segment> = emptyList(),
    @Json(name = "stoploss")
    val stoploss: Stoploss?,
    @Json(name = "streets")
    val streets: List<String> = emptyList(),
    @Json(name = "timezone")
    val timezone: String = "",
    @Json(name = "type")
    val type: String = "",
    @Json(name = "walking_distance")
    val walkingDistance: WalkingDistance?
) : Parcelable {
    /**
     * No file descriptors are written into the parcel, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(itinerary)
        // A presence int of 0 means null; 1 is followed by the origin's own fields, which
        // Origin.CREATOR reads back.
        if (origin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            origin.writeToParcel(parcel, flags)
        }
        parcel.writeInt(potentialSpots)
        parcel.writeInt(probability)
        // The count is written first so the reader knows how many records follow: for example, 3
        // segments are written as the int 3 and then three segment records.
        parcel.writeInt(segments.size)
        for (obj in segments) {
            obj.writeToParcel(parcel, flags)
        }
        if (stoploss == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            stoploss.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(streets)
        // timezone and type are non-null, so they are written without a presence marker, and the
        // reader's !! depends on that.
        parcel.writeString(timezone)
        parcel.writeString(type)
        if (walkingDistance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            walkingDistance.writeToParcel(parcel, flags)
        }

    }

    companion object {
        private class StreetParkingCreator : Parcelable.Creator<StreetParking> {
            override fun createFromParcel(parcel: Parcel): StreetParking {
                // !! holds because writeToParcel never writes a null list, since itinerary cannot
                // be null.
                val itinerary = parcel.createStringArrayList()!!
                var origin: Origin? = null
                if (parcel.readInt() != 0) {
                    origin = Origin.CREATOR.createFromParcel(parcel)
                }
                val parkingSpots = parcel.readInt()
                val probability = parcel.readInt()
                // The count also presizes the list, so no resizing happens while the segments are
                // read.
                val segmentCount = parcel.readInt()
                val arrayList = ArrayList<Segment>(segmentCount)
                for (index in 0 until segmentCount) {
                    arrayList.add(Segment.CREATOR.createFromParcel(parcel))
                }
                var stoploss: Stoploss? = null
                if (parcel.readInt() != 0) {
                    stoploss = Stoploss.CREATOR.createFromParcel(parcel) }
                val streets = parcel.createStringArrayList()!!
                // Despite their names, stringList holds timezone and stringSecond holds type,
                // matching the order in which they were written.
                val stringList = parcel.readString()!!
                val stringSecond = parcel.readString()!!
                var walkingDistance: WalkingDistance? = null
                if (parcel.readInt() != 0) {
                    walkingDistance = WalkingDistance.CREATOR.createFromParcel(parcel)
                }
                return StreetParking(
                    itinerary = itinerary,
                    origin = origin,
                    potentialSpots = parkingSpots,
                    probability = probability,
                    segments =  arrayList,
                    stoploss = stoploss,
                    streets = streets,
                    timezone = stringList,
                    type = stringSecond,
                    walkingDistance = walkingDistance
                )
            }


            /**
             * Returns an array of nulls of the requested size, which the framework fills when it
             * unparcels arrays of StreetParking.
             */
            override fun newArray(size: Int): Array<StreetParking?> {
                return arrayOfNulls<StreetParking>(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<StreetParking> = StreetParkingCreator()
    }

}
