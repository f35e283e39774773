/*
 * Parcelable price preview made of several Money amounts, an optional coupon code and a warning,
 * written and read back in one fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PreviewModel(
    val quotePrice: Money,
    val subtotal: Money,
    val finalPrice: Money,
    val userCreditAmount: Money,
    val couponAmount: Money,
    val couponCode: String?,
    val priorPayment: Money,
    val warning: PreviewWarningModel
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order is the wire format: quote, subtotal, final, user credit, coupon amount, code,
        // prior payment, warning. createFromParcel reads by position, so reordering or adding a
        // field here needs the same change there.
        quotePrice.writeToParcel(parcel, flags)
        subtotal.writeToParcel(parcel, flags)
        finalPrice.writeToParcel(parcel, flags)
        userCreditAmount.writeToParcel(parcel, flags)
        couponAmount.writeToParcel(parcel, flags)
        // Parcel.writeString accepts null and readString returns null for it, so a missing coupon
        // code survives the round trip.
        parcel.writeString(couponCode)
        priorPayment.writeToParcel(parcel, flags)
        warning.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewModel> =
            object : Parcelable.Creator<PreviewModel> {
                override fun createFromParcel(parcel: Parcel): PreviewModel {
                    // Kotlin evaluates arguments left to right, so the first five Money reads fill
                    // quotePrice through couponAmount in write order, and the sixth, after the
                    // string, fills priorPayment.
                    return PreviewModel(
                        Money.CREATOR.createFromParcel(parcel),
                        Money.CREATOR.createFromParcel(parcel),
                        Money.CREATOR.createFromParcel(parcel),
                        Money.CREATOR.createFromParcel(parcel),
                        Money.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        Money.CREATOR.createFromParcel(parcel),
                        PreviewWarningModel.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<PreviewModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
