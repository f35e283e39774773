/*
 * Holds a bearing, a flat coordinate list, a heading and a street, which Moshi parses from JSON
 * and which can be parceled on Android. writeToParcel emits the fields in declaration order, with
 * the list prefixed by its size. The private creator exposed as CREATOR reads them back in that
 * same order.
 */
package com.ixlarix.android.sdk.quote.recommendations

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Origin(
    @Json(name = "bearing")
    val bearing: Int,
    @Json(name = "coordinates")
    val coordinates: List<Double>,
    @Json(name = "heading")
    val heading: String,
    @Json(name = "street")
    val street: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: bearing 90, coordinates [1.5, 2.5], heading "N" and street "Main" write 90, 2, 1.5,
     * 2.5, "N", "Main" in that order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(bearing)
            val list: List<Double> = coordinates
            writeInt(list.size)
            for (element: Double in list) {
                writeDouble(element)
            }
            writeString(heading)
            writeString(street)
        }
    }

    companion object {
        private class OriginParcelCreator : Parcelable.Creator<Origin> {
            /**
             * Named arguments are evaluated in the order written, which matches the write order;
             * each !! throws if a null string is read.
             */
            override fun createFromParcel(parcel: Parcel): Origin {
                return Origin(
                    bearing = parcel.readInt(),
                    coordinates = parcel.run {
                        // The size written first sets how many doubles are read, so an empty list
                        // reads 0 and no doubles.
                        val size: Int = readInt()
                        val list: MutableList<Double> = ArrayList(size)
                        for (index: Int in 0 until size) {
                            list.add(readDouble())
                        }
                        list
                    },
                    heading = parcel.readString()!!,
                    street = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Origin?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Origin> = OriginParcelCreator()
    }
}
