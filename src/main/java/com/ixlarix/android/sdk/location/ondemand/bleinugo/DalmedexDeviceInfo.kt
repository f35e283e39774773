/*
 * Holds one device record parsed from JSON, including its list of nodes, and flattens it into an
 * Android Parcel and back. A Parcel carries no field names, so the write and read sides must visit
 * fields in the same order.
 */
package com.ixlarix.android.sdk.location.ondemand.bleinugo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class DalmedexDeviceInfo(
    @Json(name = "name")
    val name: String,
    @Json(name = "is_operational")
    val isOperational: Boolean,
    @Json(name = "site_id")
    val siteId: String,
    @Json(name = "nodes")
    val nodes: List<DalmedexNode>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The boolean is written as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (isOperational) 1 else 0)
        parcel.writeString(siteId)
        // The count comes before the nodes so createFromParcel knows how many to read. Each node
        // then writes itself inline.
        parcel.writeInt(nodes.size)
        for (node in nodes) {
            node.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DalmedexDeviceInfo> {
            override fun createFromParcel(parcel: Parcel): DalmedexDeviceInfo {
                val name = parcel.readString()
                val isOperational = parcel.readInt() != 0
                val siteId = parcel.readString()
                val nodesSize = parcel.readInt()
                val nodes = ArrayList<DalmedexNode>(nodesSize)
                repeat(nodesSize) {
                    nodes.add(DalmedexNode.CREATOR.createFromParcel(parcel))
                }
                // If a string read from the parcel is null, this line throws a
                // NullPointerException instead of building a record with null fields.
                return DalmedexDeviceInfo(name!!, isOperational, siteId!!, nodes)
            }

            override fun newArray(size: Int): Array<DalmedexDeviceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
