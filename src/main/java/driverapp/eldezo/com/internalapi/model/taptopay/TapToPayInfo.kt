/*
 * Holds a quote id, a pricing access code and an exclusivity flag. Moshi reads it from JSON with
 * snake_case keys, and it is passed between Android components as a Parcelable. writeToParcel and
 * the creator must use the same field order.
 */
package driverapp.eldezo.com.internalapi.model.taptopay

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class TapToPayInfo(
        @Json(name = "quote_id") val quoteId: String,
        @Json(name = "pricing_access_code") val pricingAccessCode: String,
        @Json(name = "pricing_access_code_exclusive") val pricingAccessCodeExclusive: Boolean) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(quoteId)
        out.writeString(pricingAccessCode)
        // The flag is stored as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (pricingAccessCodeExclusive) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TapToPayInfo> = TapToPayInfoParcelCreator()

        private class TapToPayInfoParcelCreator : Parcelable.Creator<TapToPayInfo> {
            override fun createFromParcel(p: Parcel) =
                    with(p) {
                        // Arguments are read in constructor order, and a null string read back
                        // throws.
                        TapToPayInfo(readString()!!, readString()!!, readInt() != 0)
                    }

            override fun newArray(size: Int): Array<TapToPayInfo?> =
                    arrayOfNulls(size)
        }
    }
}
