/*
 * Makes a list of authorized services, read from the "pw:authorized_services" JSON key, passable
 * through an Android Parcel. The writer stores the list size as an int and then each service in
 * order. The creator reads back exactly that layout, so the two must change together.
 */
package com.ixlarix.android.sdk.account.internal.authorizedservices

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.account.authorizedservices.AuthorizedService
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthorizedServicesEmbedded(
    @Json(name = "pw:authorized_services") val authorizedServices: List<AuthorizedService>
) : Parcelable {
    /**
     * Zero means no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count must come first, because the creator reads it to know how many services to
        // rebuild before reading any of them.
        dest.writeInt(authorizedServices.size)
        authorizedServices.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AuthorizedServicesEmbedded> = AuthorizedServicesCreator()

        private class AuthorizedServicesCreator : Parcelable.Creator<AuthorizedServicesEmbedded> {
            override fun createFromParcel(source: Parcel): AuthorizedServicesEmbedded {
                val size = source.readInt()
                return AuthorizedServicesEmbedded(ArrayList<AuthorizedService>(size).apply {
                    for (i in 0 until size) {
                        add(AuthorizedService.CREATOR.createFromParcel(source))
                    }
                })
            }

            override fun newArray(size: Int): Array<AuthorizedServicesEmbedded?> =
                arrayOfNulls(size)
        }
    }
}
