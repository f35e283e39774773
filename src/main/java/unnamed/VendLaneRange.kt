package unnamed

import android.os.Parcel
import android.os.Parcelable

/** The signal range of one beacon of a vend gate lane (min and max strength at which the lane is near). */
data class VendLaneRange(val beaconId: String, val max: Int, val min: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(beaconId)
        out.writeInt(max)
        out.writeInt(min)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VendLaneRange> {
            override fun createFromParcel(parcel: Parcel) = VendLaneRange(parcel.readString()!!, parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<VendLaneRange>(size)
        }
    }
}
