/*
 * Holds three share-link strings, each defaulting to empty when it is not given, and carries them
 * through JSON and Android parcels. The parcel holds email, facebook and twitter in that order,
 * and createFromParcel must read them back in the same order.
 */
package com.eldezo.driverApp.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class SaasquatchLinksModel(
    @Json(name = "mobileEmailShareLink") val email: String = "",
    @Json(name = "mobileFacebookShareLink") val facebook: String = "",
    @Json(name = "mobileTwitterShareLink") val twitter: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaasquatchLinksModel> = SaasquatchLinksParcelCreator()

        private class SaasquatchLinksParcelCreator : Parcelable.Creator<SaasquatchLinksModel> {
            // Defaults do not apply here: all three strings are read from the parcel, and any null
            // slot throws.
            override fun createFromParcel(parcel: Parcel) = SaasquatchLinksModel(
                email = parcel.readString()!!,
                facebook = parcel.readString()!!,
                twitter = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<SaasquatchLinksModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(email)
            writeString(facebook)
            writeString(twitter)
        }
    }
}
