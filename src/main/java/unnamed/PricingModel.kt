/*
 * Carries one pricing option across Android components as a Parcelable. writeToParcel writes the
 * fields in declaration order, and createFromParcel must read them back in that same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalTime

data class PricingModel(
    val id: Long,
    val isEarlyBird: Boolean,
    val arriveBy: LocalTime?,
    val departAfter: LocalTime?,
    val minParkingHours: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // Parcel has no boolean here, so true is written as 1 and read back as any non-zero value.
        parcel.writeInt(if (isEarlyBird) 1 else 0)
        // Null times survive the round trip, which is why the reads cast to nullable LocalTime.
        parcel.writeSerializable(arriveBy)
        parcel.writeSerializable(departAfter)
        parcel.writeInt(minParkingHours)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PricingModel> {
        override fun createFromParcel(parcel: Parcel): PricingModel = PricingModel(
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readSerializable() as LocalTime?,
            parcel.readSerializable() as LocalTime?,
            parcel.readInt()
        )
        override fun newArray(size: Int): Array<PricingModel?> = arrayOfNulls(size)
    }
}
