/*
 * Holds the business profiles embedded under the JSON key "pw:business_profiles" and lets them
 * travel in a Parcel. Moshi maps the JSON through a generated adapter, while parceling is written
 * by hand. writeToParcel emits a count followed by each profile. The CREATOR reads the same count
 * and rebuilds that many profiles in the same order, so both sides must change together.
 */
package com.ixlarix.android.sdk.payments.internal

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.payments.paymentmethod.BusinessProfile
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class PaymentMethodEmbedded(
        @Json(name = "pw:business_profiles")
        val businessProfiles: List<BusinessProfile>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodEmbedded> = PaymentMethodEmbeddedCreator()

        private class PaymentMethodEmbeddedCreator : Parcelable.Creator<PaymentMethodEmbedded> {
            override fun createFromParcel(parcel: Parcel): PaymentMethodEmbedded {
                // The count read first sizes the list, and a count of 0 yields an empty list.
                val businessProfilesSize = parcel.readInt()
                val businessProfiles = ArrayList<BusinessProfile>(businessProfilesSize)
                for (i in 0 until businessProfilesSize)
                    businessProfiles += parcelableCreator<BusinessProfile>().createFromParcel(parcel)

                return PaymentMethodEmbedded(businessProfiles)
            }

            override fun newArray(size: Int): Array<PaymentMethodEmbedded?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size must be written before the profiles, because createFromParcel relies on it to
        // know how many entries to read.
        parcel.writeInt(businessProfiles.size)
        for (businessProfile in businessProfiles)
            businessProfile.writeToParcel(parcel, flags)
    }
}
