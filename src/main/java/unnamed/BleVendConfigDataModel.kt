/*
 * Carries a garage's vend configuration through Android Parcels, writing the lane list as a count
 * followed by each lane's own parcel data.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class BleVendConfigDataModel(
    val garageId: String,
    val laneInfo: List<VendLaneInfoModel>,
    val name: String,
    val slug: String
): Parcelable {

    /**
     * The write order must match createFromParcel: garageId, lane count, lanes, name, slug.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(garageId)
        out.writeInt(laneInfo.size)
        for (lane in laneInfo) {
            lane.writeToParcel(out, flags)
        }
        out.writeString(name)
        out.writeString(slug)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BleVendConfigDataModel> {
        override fun createFromParcel(parcel: Parcel): BleVendConfigDataModel {
            // Each !! throws if a string was written as null.
            return BleVendConfigDataModel(
                parcel.readString()!!,
                mutableListOf<VendLaneInfoModel>().apply {
                    // readInt runs once to fix the range, and then the lanes are read in order.
                    for (i in 0 until parcel.readInt()) {
                        add(VendLaneInfoModel.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BleVendConfigDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
