/*
 * Holds an optional Token under the JSON name oauth_credentials and carries it through Parcels.
 * The parcel form is an int marker, 0 when absent and 1 when present, followed by the Token's own
 * parcel data when present. createFromParcel and writeToParcel must keep this layout in step.
 */
package com.ixlarix.android.sdk.bookings

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.auth.token.Token
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Session(
    @Json(name = "oauth_credentials") val oauthCredentials: Token?
) : Parcelable {
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Session> {

            override fun createFromParcel(source: Parcel): Session {
                // A 0 marker means no Token was written; otherwise the Token's data follows and is
                // read by Token.CREATOR.
                val oauthCredentials = if (source.readInt() == 0) null
                    else Token.CREATOR.createFromParcel(source)
                return Session(
                    oauthCredentials = oauthCredentials
                )
            }

            override fun newArray(size: Int): Array<Session?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (oauthCredentials == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            oauthCredentials.writeToParcel(dest, flags)
        }
    }
}
