/*
 * Holds a geometry as a type string plus a list of coordinate lists, which Moshi reads from JSON
 * and Android can pass between components as a Parcelable. writeToParcel flattens the nested list
 * into size-prefixed doubles followed by the type. The private creator behind CREATOR reads that
 * same sequence back in the same order, so the two methods must change together.
 */
package com.ixlarix.android.sdk.quote.recommendations

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Geometry(
    @Json(name = "coordinates")
    val coordinates: List<List<Double>>,
    @Json(name = "type")
    val type: String
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout example: coordinates [[1.0, 2.0], [3.0]] with type "Point" writes 2, then 2, 1.0,
     * 2.0, then 1, 3.0, and last the string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            val outerList: List<List<Double>> = coordinates
            writeInt(outerList.size)
            for (innerList in outerList) {
                writeInt(innerList.size)
                for (value in innerList) {
                    writeDouble(value)
                }
            }
            // The type goes last because createFromParcel reads it after all coordinates, so
            // moving this write shifts every read.
            writeString(type)
        }
    }

    companion object {
        private class GeometryParcelCreator : Parcelable.Creator<Geometry> {
            override fun createFromParcel(parcel: Parcel): Geometry {
                return Geometry(
                    coordinates = parcel.run {
                        // Each size read here must match the count writeToParcel wrote, or every
                        // later read lands on the wrong bytes.
                        val outerListSize: Int = readInt()
                        val outerList: MutableList<List<Double>> = ArrayList(outerListSize)
                        for (index: Int in 0 until outerListSize) {
                            val innerListSize: Int = readInt()
                            val innerList: MutableList<Double> = ArrayList(innerListSize)
                            for (innerIndex: Int in 0 until innerListSize) {
                                innerList.add(readDouble())
                            }
                            outerList.add(innerList)
                        }
                        outerList
                    },
                    type = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Geometry?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Geometry> = GeometryParcelCreator()
    }
}
