/*
 * Holds a geometry as a type tag plus a list of coordinate lists. Moshi's generated adapter reads
 * it from JSON, and it passes between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must mirror each other: first the type, then the outer count, then each
 * inner list's size followed by its doubles.
 */
package com.ixlarix.android.sdk.quote.street

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Geometry(
    val type: GeometryType = GeometryType.None,
    @Json(name = "coordinates")
    val latLong: List<List<Double>> = listOf()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        type.writeToParcel(dest, flags)

        // Each size is written before its elements so the reader can presize its lists and knows
        // when to stop; for example, [[1.0, 2.0]] is written as the type, then 1, 2, 1.0, 2.0.
        dest.writeInt(latLong.size)
        latLong.forEach {
            dest.writeInt(it.size)
            it.forEach { l ->
                dest.writeDouble(l)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Geometry> = object : Parcelable.Creator<Geometry> {
            override fun createFromParcel(source: Parcel): Geometry {
                val type = GeometryType.CREATOR.createFromParcel(source)
                val outerLength = source.readInt()
                val array = ArrayList<List<Double>>(outerLength)

                for (i in 0 until outerLength) {
                    val innerSize = source.readInt()
                    val innerArray = ArrayList<Double>(innerSize)
                    for (j in 0 until innerSize) {
                        innerArray.add(source.readDouble())
                    }
                    array.add(innerArray)
                }
                return Geometry(type, array)
            }

            override fun newArray(size: Int): Array<Geometry?> {
                return arrayOfNulls(size)
            }
        }
    }
}
