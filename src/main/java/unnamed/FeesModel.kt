/*
 * Carries two Money amounts and moves them through an Android Parcel. writeToParcel writes the
 * convenience fee and then the goodwill credit, and the private constructor reads them back in
 * that same order. The CREATOR companion builds instances from a parcel.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class FeesModel(
    val convenienceFee: Money,
    val goodwillCredit: Money
) : Parcelable {
    /**
     * Reads must follow the order used by writeToParcel, or the two amounts would come back
     * swapped.
     */
    private constructor(parcel: Parcel) : this(
        Money.CREATOR.createFromParcel(parcel),
        Money.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        convenienceFee.writeToParcel(dest, flags)
        goodwillCredit.writeToParcel(dest, flags)
    }

    /**
     * Named CREATOR because Android looks up a static field of that name to unparcel the class.
     */
    companion object CREATOR : Parcelable.Creator<FeesModel> {
        override fun createFromParcel(parcel: Parcel): FeesModel {
            return FeesModel(parcel)
        }

        override fun newArray(size: Int): Array<FeesModel?> {
            return arrayOfNulls(size)
        }
    }
}
