/*
 * A Parcelable, Moshi-serialisable holder for an entrance's coordinate list. The parcel layout is
 * the list size as an int, followed by each float in order. The creator reads that same layout
 * back, so the writer and reader must change together.
 */
package com.ixlarix.android.sdk.location

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The coordinates of an entrance.
 */
@JsonClass(generateAdapter = true)
data class Entrance(
    @Json(name = "coordinates") val coordinates: List<Float>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count prefix tells createFromParcel how many floats to read; for example, [1.5, 2.0]
        // is written as 2, 1.5, 2.0.
        parcel.writeInt(this.coordinates.size)
        this.coordinates.forEach {
            parcel.writeFloat(it)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable machinery looks
         * up by reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Entrance> = EntranceCreator()
    }

    private class EntranceCreator : Parcelable.Creator<Entrance> {
        override fun createFromParcel(parcel: Parcel): Entrance {
            val size = parcel.readInt()
            val coordinates = (0 until size).map {
                parcel.readFloat()
            }
            return Entrance(coordinates)
        }

        override fun newArray(size: Int): Array<Entrance?> {
            return arrayOfNulls(size)
        }
    }
}
