/*
 * Parcelable holder of a single coupon-error flag for a preview. The flag is written as an int, 1
 * for true and 0 for false, and any non-zero int reads back as true.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PreviewWarningModel(
    val hasCouponError: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasCouponError) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PreviewWarningModel> {
        override fun createFromParcel(parcel: Parcel): PreviewWarningModel {
            return PreviewWarningModel(parcel)
        }

        override fun newArray(size: Int): Array<PreviewWarningModel?> {
            return arrayOfNulls(size)
        }
    }
}
