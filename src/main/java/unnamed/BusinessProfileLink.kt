/*
 * Parcelable pair of a business profile's id and e-mail, so it can travel in Intents and Bundles.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The business profile a payment method belongs to, as the screens show it.
 */
data class BusinessProfileLink(val id: Long, val email: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(email)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BusinessProfileLink> {
            // Reads fields in the order writeToParcel wrote them, id then e-mail; a null string
            // makes !! throw NullPointerException.
            override fun createFromParcel(parcel: Parcel) = BusinessProfileLink(parcel.readLong(), parcel.readString()!!)
            override fun newArray(size: Int): Array<BusinessProfileLink?> = arrayOfNulls(size)
        }
    }
}
