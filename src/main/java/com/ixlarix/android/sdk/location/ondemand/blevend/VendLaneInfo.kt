/*
 * VendLaneInfo holds one lane's gateway id and public key, its entry flag, lane number and ranges.
 * It travels as JSON through VendLaneInfoJsonAdapter and also in an Android Parcel.
 */
package com.ixlarix.android.sdk.location.ondemand.blevend

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * @property gatewayId The id of the gateway.
 * @property gatewayPublicKey The public key of the gateway.
 * @property isEntry Does the information match an entry lane?
 * @property laneNumber The lane number.
 * @property ranges List of [VendRange]s of the lane.
 */
@JsonClass(generateAdapter = true)
data class VendLaneInfo(
    @Json(name = "gateway_id") val gatewayId: String,
    @Json(name = "gateway_public_key") val gatewayPublicKey: String,
    @Json(name = "is_entry") val isEntry: Boolean,
    @Json(name = "lane_number") val laneNumber: String,
    @Json(name = "ranges") val ranges: List<VendRange> = emptyList()
) : Parcelable {

    /**
     * Returns 0 because nothing written below is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match createFromParcel exactly, because a Parcel is read back by
     * position. The Boolean goes as 1 or 0, and ranges goes as a count followed by each VendRange.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(gatewayId)
            writeString(gatewayPublicKey)
            writeInt(if (isEntry) 1 else 0)
            writeString(laneNumber)
            writeInt(ranges.size)
            ranges.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VendLaneInfo> = object : Parcelable.Creator<VendLaneInfo> {
            override fun createFromParcel(parcel: Parcel): VendLaneInfo {
                with(parcel) {
                    // readString()!! throws if the parcel holds a null here; writeToParcel writes
                    // these non-null fields as they are.
                    val gatewayId = readString()!!
                    val gatewayPublicKey = readString()!!
                    val isEntry = readInt() != 0
                    val laneNumber = readString()!!
                    // The count written before the ranges sizes the list and sets how many
                    // VendRange entries are read, each from the same parcel.
                    val size = readInt()
                    val ranges = ArrayList<VendRange>(size)
                    repeat(size) {
                        ranges.add(VendRange.CREATOR.createFromParcel(parcel))
                    }
                    return VendLaneInfo(gatewayId, gatewayPublicKey, isEntry, laneNumber, ranges)
                }
            }

            override fun newArray(size: Int): Array<VendLaneInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
