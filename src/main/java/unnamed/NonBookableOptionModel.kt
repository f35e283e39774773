/*
 * Wraps a single price as a Parcelable, with value equality written by hand. Equality, hash and
 * string form depend only on the price, and the parcel holds nothing but the price's own parcelled
 * form.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class NonBookableOptionModel(val price: Money): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two instances are equal exactly when their prices are equal, which keeps equals consistent
     * with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NonBookableOptionModel) return false

        if (price != other.price) return false

        return true
    }

    override fun hashCode(): Int {
        return price.hashCode()
    }

    override fun toString(): String {
        return "NonBookableOptionModel(price=$price)"
    }


    override fun writeToParcel(out: Parcel, flags: Int) {
        price.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NonBookableOptionModel> {
            // Reads the price back through Money's CREATOR, mirroring writeToParcel, since nothing
            // else is in the stream for this object.
            override fun createFromParcel(parcel: Parcel): NonBookableOptionModel {
                return NonBookableOptionModel(
                    Money.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<NonBookableOptionModel>(size)
        }
    }
}
