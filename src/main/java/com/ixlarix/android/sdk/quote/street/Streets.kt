/*
 * Holds a street id and its partitions, read from the JSON keys id and partitions with empty
 * defaults, and writes itself into an Android Parcel and back. The parcel layout is the id, then
 * the partition count, then each partition in list order.
 */
package com.ixlarix.android.sdk.quote.street

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Streets(
    val id: String = "",
    val partitions: List<Partition> = emptyList()
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * createFromParcel uses the count written before the partitions to know how many to read;
     * without it, the reader could not tell where the list ends.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(partitions.size)
        for (partition in partitions){
            partition.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Streets> {
        override fun createFromParcel(parcel: Parcel): Streets {
            val id = parcel.readString()
            val size = parcel.readInt()
            val partitions = ArrayList<Partition>(size)
            repeat(size){
                partitions.add(Partition.CREATOR.createFromParcel(parcel))
            }
            // id!! throws if the parcel held a null string in that position. writeToParcel never
            // writes one, because id is non-null.
            return Streets(
                id!!, partitions
            )
        }

        override fun newArray(size: Int): Array<Streets?> {
            return arrayOfNulls(size)
        }
    }
}
