/*
 * Segment is a value Moshi maps from JSON that can also pass through an Android Parcel.
 * writeToParcel puts the fields in a fixed order, with a 0 or 1 flag ahead of each nullable object
 * and a count ahead of the partitions. CREATOR.createFromParcel reads them back in exactly that
 * order, so the two must change together.
 */
package com.ixlarix.android.sdk.quote.recommendations

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.quote.Distance
import com.ixlarix.android.sdk.quote.street.Partition
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * id, osmId and partitions default when the JSON omits them; capacity, distance and geometry have
 * no default and may be null.
 */
@JsonClass(generateAdapter = true)
data class Segment(
    @Json(name = "capacity") val capacity: Capacity?,
    @Json(name = "distance") val distance: Distance?,
    @Json(name = "geometry") val geometry: Geometry?,
    @Json(name = "id") val id: String = "",
    @Json(name = "osm_id") val osmId: String = "",
    @Json(name = "partitions") val partitions: List<Partition> = emptyList(),
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 0 means null; 1 means the object's own data follows.
        if (capacity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            capacity.writeToParcel(parcel, flags)
        }

        if (distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            distance.writeToParcel(parcel, flags)
        }

        if (geometry == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            geometry.writeToParcel(parcel, flags)
        }

        parcel.writeString(id)
        parcel.writeString(osmId)

        // Count first, so createFromParcel knows how many Partition entries to read.
        parcel.writeInt(partitions.size)
        partitions.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Segment> {
        override fun createFromParcel(parcel: Parcel): Segment {
            // Argument order mirrors writeToParcel; the !! holds because both strings were written
            // from non-null properties.
            return Segment(
                if (parcel.readInt() == 0) null else Capacity.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Distance.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Geometry.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                MutableList(parcel.readInt()) { Partition.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<Segment?> {
            return arrayOfNulls(size)
        }
    }
}
