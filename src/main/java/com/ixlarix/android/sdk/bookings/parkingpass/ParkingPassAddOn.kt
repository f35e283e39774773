/*
 * Holds one add-on as a Moshi-serialisable value and lets it pass between Android components as a
 * Parcelable, writing and reading its fields in one fixed order.
 */
package com.ixlarix.android.sdk.bookings.parkingpass

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A data object representing an add-on item of a parking pass, with its name, price and included items.
 */
@JsonClass(generateAdapter = true)
data class ParkingPassAddOn(
    @Json(name = "name") val name: String,
    @Json(name = "price") val price: Map<String, String>,
    @Json(name = "items") val items: List<String> = listOf()
) : Parcelable {

    /**
     * Reads fields back in the exact order writeToParcel wrote them: name, pair count, that many
     * key/value pairs, then items; LinkedHashMap keeps the written pair order.
     */
    private constructor(parcel: Parcel) : this(
        name = parcel.readString()!!,
        price = (0 until parcel.readInt()).associateTo(LinkedHashMap(), { parcel.readString()!! to parcel.readString()!! }),
        items = parcel.createStringArrayList()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        // The count tells the reader how many pairs follow, e.g. a map {a=1} writes 1, "a", "1".
        writeInt(price.size)
        price.forEach { (key, value) ->
            writeString(key)
            writeString(value)
        }
        writeStringList(items)
    }

    companion object CREATOR : Parcelable.Creator<ParkingPassAddOn> {
        override fun createFromParcel(parcel: Parcel) = ParkingPassAddOn(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ParkingPassAddOn>(size)
    }
}
