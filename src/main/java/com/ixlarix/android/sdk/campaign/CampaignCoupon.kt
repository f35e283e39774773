/*
 * Holds a campaign's coupon codes and its registration flag. Moshi reads it from JSON, and Android
 * passes it between components as a Parcelable. writeToParcel and CREATOR must keep the same field
 * order: first the string list, then the flag as an int.
 */
package com.ixlarix.android.sdk.campaign

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class CampaignCoupon(
    @Json(name = "coupon_codes")
    val coupons: List<String> = emptyList(),

    @Json(name = "can_register_with_campaign")
    val canRegisterWithCampaign: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeStringList(coupons)
        // Writes true as 1 and false as 0, because Parcel has no boolean write here.
        writeInt(if (canRegisterWithCampaign) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CampaignCoupon> = object : Parcelable.Creator<CampaignCoupon> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // Reads the fields in the order writeToParcel wrote them, and any nonzero int
                // counts as true.
                CampaignCoupon(createStringArrayList()!!, readInt() != 0)
            }

            override fun newArray(size: Int) = arrayOfNulls<CampaignCoupon>(size)
        }
    }
}
