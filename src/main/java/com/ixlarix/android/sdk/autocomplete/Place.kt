/*
 * Holds one place result (identifiers, names, coordinates, optional address parts and a
 * must-resolve flag), with Moshi annotations mapping each property to its snake_case JSON key. It
 * also implements Parcelable: writeToParcel writes the fields in a fixed order and ParcelCreator
 * reads them back in that same order. Adding, removing or reordering a property therefore means
 * changing both methods together.
 */
package com.ixlarix.android.sdk.autocomplete

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Place(
    @Json(name = "id") val id: String,
    @Json(name = "result_type") val resultType: String,
    @Json(name = "full_name") val fullName: String,
    @Json(name = "short_name") val shortName: String = "",
    @Json(name = "coordinates") val coordinates: List<Float>,
    @Json(name = "slug") val slug: String?,
    @Json(name = "address") val address: String?,
    @Json(name = "city") val city: String?,
    @Json(name = "state") val state: String?,
    @Json(name = "postal_code") val postalCode: String?,
    @Json(name = "country") val country: String?,
    @Json(name = "timezone") val timezone: String?,
    @Json(name = "must_resolve") val mustResolve: Boolean,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(resultType)
        parcel.writeString(fullName)
        parcel.writeString(shortName)
        // The list is written as its length followed by each float, so the reader knows how many
        // floats follow; for example, [1.5, 2.5] becomes 2, 1.5, 2.5.
        parcel.writeInt(coordinates.size)
        coordinates.forEach { parcel.writeFloat(it) }
        parcel.writeString(slug)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(postalCode)
        parcel.writeString(country)
        parcel.writeString(timezone)
        // Boolean is stored as an int, 1 or 0; createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (mustResolve) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Place> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<Place> {
        override fun createFromParcel(parcel: Parcel): Place {
            val id = parcel.readString()
            val resultType = parcel.readString()
            val fullName = parcel.readString()
            val shortName = parcel.readString()
            val coordinatesSize = parcel.readInt()
            val coordinates = ArrayList<Float>(coordinatesSize)
            // Reads exactly the count written before the floats, so the parcel position lines up
            // with slug afterwards.
            repeat(coordinatesSize) { coordinates.add(parcel.readFloat()) }
            val slug = parcel.readString()
            val address = parcel.readString()
            val city = parcel.readString()
            val state = parcel.readString()
            val postalCode = parcel.readString()
            val country = parcel.readString()
            val timezone = parcel.readString()
            val mustResolve = parcel.readInt() != 0

            // The four non-null string properties are unwrapped with !!, so a null read for any of
            // them throws NullPointerException instead of building a Place.
            return Place(
                id!!,
                resultType!!,
                fullName!!,
                shortName!!,
                coordinates,
                slug,
                address,
                city,
                state,
                postalCode,
                country,
                timezone,
                mustResolve,
            )
        }

        /**
         * Gives Android a typed array of the requested size, with every slot null, for use when
         * unparcelling arrays.
         */
        override fun newArray(size: Int): Array<Place?> = arrayOfNulls(size)
    }
}
