/*
 * Carries the error a server returns: a code, an optional message, a required HTTP-style status
 * and an optional uuid. Moshi reads it from JSON, and it is passed as a Parcelable. code defaults
 * to an empty string, so it is never null. message and uuid may be null, so they are written with
 * writeString, which accepts null.
 */
package com.ixlarix.android.sdk.common

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class ApiError constructor(
        @Json(name = "code")
        val code: String = "",
        @Json(name = "message")
        val message: String? = null,
        @Json(name = "status")
        val status: Int,
        @Json(name = "uuid")
        val uuid: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(code)
        writeString(message)
        writeInt(status)
        writeString(uuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApiError> = object : Parcelable.Creator<ApiError> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // Reads in the order code, message, status, uuid, as writeToParcel wrote them.
                // Only code is asserted non-null.
                ApiError(readString()!!, readString(), readInt(), readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<ApiError>(size)
        }
    }
}
