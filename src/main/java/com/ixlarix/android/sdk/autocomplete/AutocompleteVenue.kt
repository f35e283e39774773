/*
 * Models one place in an autocomplete result, with empty or false defaults for the display fields,
 * and moves it between Android processes as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, or the reader will take one
 * field's bytes for another.
 */
package com.ixlarix.android.sdk.autocomplete

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A simple description for describing place within an autocomplete result.
 */
@JsonClass(generateAdapter = true)
data class AutocompleteVenue(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String = "",
    @Json(name = "city") val city: String = "",
    @Json(name = "state") val state: String = "",
    @Json(name = "enhanced_airport") val isEnhancedAirport: Boolean = false,
    @Json(name = "coordinates") val coordinates: List<Float>
) : Parcelable {

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(id)
            writeString(name)
            writeString(city)
            writeString(state)
            // Parcel has no boolean write here, so the flag travels as 1 or 0 and is read back as
            // any nonzero value being true.
            writeInt(if (isEnhancedAirport) 1 else 0)
            // The count goes before the floats so the reader knows how many to read, for example 2
            // followed by two floats.
            writeInt(coordinates.size)
            coordinates.forEach {
                writeFloat(it)
            }
        }
    }

    companion object {

        @field:Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<AutocompleteVenue> =
            object : Parcelable.Creator<AutocompleteVenue> {
                override fun createFromParcel(parcel: Parcel): AutocompleteVenue {
                    val id = parcel.readString()
                    val name = parcel.readString()
                    val city = parcel.readString()
                    val state = parcel.readString()
                    val isEnhancedAirport = parcel.readInt() != 0
                    val size = parcel.readInt()
                    // Capacity is set from the count read, so the floats are added without
                    // resizing.
                    val coordinates = ArrayList<Float>(size).apply {
                        for (i in 0 until size) {
                            add(parcel.readFloat())
                        }
                    }

                    return AutocompleteVenue(
                        id, name, city, state, isEnhancedAirport, coordinates
                    )
                }

                // Android calls this to size arrays when unparcelling collections of venues.
                override fun newArray(size: Int): Array<AutocompleteVenue?> =
                    arrayOfNulls(size)
            }
    }
}
