/*
 * Wraps the embedded list of authorized services, exposes it through services, and parcels by
 * delegating entirely to the embedded object.
 */
package com.ixlarix.android.sdk.account.authorizedservices

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.account.internal.authorizedservices.AuthorizedServicesEmbedded
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class AuthorizedServices(@Json(name = "_embedded") internal val embedded: AuthorizedServicesEmbedded) : Parcelable {
    /**
     * Callers must handle null, which is passed through unchanged from the embedded object.
     */
    val services: List<AuthorizedService>?
        get() = embedded.authorizedServices

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        embedded.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<AuthorizedServices> {
        override fun createFromParcel(parcel: Parcel): AuthorizedServices {
            // Reads with the embedded type's CREATOR, which matches writeToParcel because that
            // method writes nothing of its own around the embedded data.
            return AuthorizedServices(AuthorizedServicesEmbedded.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<AuthorizedServices?> {
            return arrayOfNulls(size)
        }
    }
}
