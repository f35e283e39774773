/*
 * Holds one device node, including its Bluetooth identifier and a list of beacons, and flattens it
 * into an Android Parcel and back. writeToParcel and createFromParcel must stay in lockstep,
 * because the Parcel is read strictly by position. The order is four strings, then the beacon
 * count, then each beacon.
 */
package com.ixlarix.android.sdk.location.ondemand.bleinugo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class DalmedexNode(
    @Json(name = "node_id")
    val nodeId: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "access_type")
    val accessType: String,
    @Json(name = "bluetooth_id")
    val bluetoothId: String,
    @Json(name = "beacons")
    val beacons: List<DalmedexBeacon>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nodeId)
        parcel.writeString(name)
        parcel.writeString(accessType)
        parcel.writeString(bluetoothId)
        parcel.writeInt(beacons.size)
        // Beacons are written inline after the count. For example, a node with 2 beacons adds its
        // four strings, then the int 2, then the data for both beacons.
        for (beacon in beacons) {
            beacon.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DalmedexNode> {
            override fun createFromParcel(parcel: Parcel): DalmedexNode {
                val nodeId = parcel.readString()
                val name = parcel.readString()
                val accessType = parcel.readString()
                val bluetoothId = parcel.readString()
                val beaconsSize = parcel.readInt()
                // The count sizes the list up front, and repeat reads exactly that many beacons
                // through DalmedexBeacon's CREATOR. A count of 0 gives an empty list.
                val beacons = ArrayList<DalmedexBeacon>(beaconsSize)
                repeat(beaconsSize) {
                    beacons.add(DalmedexBeacon.CREATOR.createFromParcel(parcel))
                }
                return DalmedexNode(
                    nodeId!!,
                    name!!,
                    accessType!!,
                    bluetoothId!!,
                    beacons
                )
            }

            override fun newArray(size: Int): Array<DalmedexNode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
