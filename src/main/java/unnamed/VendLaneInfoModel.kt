/*
 * Carries one lane's gateway id, public key, entry flag, lane number and ranges through an Android
 * Parcel. A Parcel is read back by position, so writeToParcel and createFromParcel must keep the
 * same order: gatewayId, gatewayPublicKey, isEntry, laneNumber, range count, then each range.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class VendLaneInfoModel(val gatewayId: String,
                             val gatewayPublicKey: String,
                             val isEntry: Boolean,
                             val laneNumber: String,
                             val ranges: List<VendLaneRange>) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VendLaneInfoModel> = object : Parcelable.Creator<VendLaneInfoModel> {
            override fun createFromParcel(source: Parcel): VendLaneInfoModel {
                // If the parcel holds a null string here, !! fails with a NullPointerException
                // instead of building a model.
                val gatewayId = source.readString()!!
                val gatewayPublicKey = source.readString()!!
                val isEntry = source.readInt() != 0
                val laneNumber = source.readString()!!
                // This is the count written by writeToParcel. For example, 2 means that two
                // VendLaneRange records follow, and each is read by VendLaneRange.CREATOR.
                val size = source.readInt()
                val ranges = ArrayList<VendLaneRange>(size)
                for (i in 0 until size) {
                    ranges.add(VendLaneRange.CREATOR.createFromParcel(source))
                }
                return VendLaneInfoModel(gatewayId, gatewayPublicKey, isEntry, laneNumber, ranges)
            }

            override fun newArray(size: Int): Array<VendLaneInfoModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(gatewayId)
        writeString(gatewayPublicKey)
        // The Boolean is written as 1 or 0, and the reader treats any nonzero value as true.
        writeInt((if (isEntry) 1 else 0))
        writeString(laneNumber)
        writeInt(ranges.size)
        for (range in ranges) {
            range.writeToParcel(this, flags)
        }
    }
}
