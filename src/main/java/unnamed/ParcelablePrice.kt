package unnamed

import android.os.Parcel
import android.os.Parcelable

/** A non-bookable option's price as the quote model carries it through a parcel. */
data class ParcelablePrice(val price: Price) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = price.writeToParcel(out, flags)

    companion object CREATOR : Parcelable.Creator<ParcelablePrice> {
        override fun createFromParcel(parcel: Parcel) = ParcelablePrice(Money.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int) = arrayOfNulls<ParcelablePrice>(size)
    }
}
