/*
 * Describes a guest booking by id, authorization code and duration, and carries it through JSON
 * and Android parcels. Parceling writes the id, then the code, then the duration's fields inline,
 * and createFromParcel must read them back in that same order.
 */
package com.eldezo.driverApp.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class LegacyGuestBookingModel(
    @Json(name = "id")
    val id: Long,
    @Json(name = "authorization_code")
    val authorizationCode: String,
    @Json(name = "duration")
    val duration: DurationModel
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LegacyGuestBookingModel> = LegacyGuestBookingParcelCreator()

        private class LegacyGuestBookingParcelCreator : Parcelable.Creator<LegacyGuestBookingModel> {
            // The duration fields carry no marker of their own, so DurationModel's creator reads
            // on from wherever the code string ended.
            override fun createFromParcel(parcel: Parcel) = LegacyGuestBookingModel(
                id = parcel.readLong(),
                authorizationCode = parcel.readString()!!,
                duration = DurationModel.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<LegacyGuestBookingModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeLong(id)
            writeString(authorizationCode)
            duration.writeToParcel(out, flags)
        }
    }
}
