/*
 * Carries one add-on's id, name, price and availability between Android components as a
 * Parcelable. Its fields are written in a fixed order, and the CREATOR reads them back in that
 * same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.quote.AvailabilityStatus

data class AddOnModel(
        val id: String,
        val name: String,
        val price: Money,
        val availability: AvailabilityStatus
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel exactly. The price writes itself inline through
     * its own writeToParcel, and availability is stored as its enum constant name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        price.writeToParcel(out, flags)
        out.writeString(availability.name)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddOnModel> {

            // valueOf throws if the stored name matches no AvailabilityStatus constant.
            override fun createFromParcel(parcel: Parcel): AddOnModel {
                return AddOnModel(
                    parcel.readString(),
                    parcel.readString(),
                    Money.CREATOR.createFromParcel(parcel),
                    AvailabilityStatus.valueOf(parcel.readString())
                )
            }

            override fun newArray(size: Int): Array<AddOnModel?> = arrayOfNulls(size)
        }
    }
}
