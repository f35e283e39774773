/*
 * Groups the vehicle-size and general add-ons and parcels them by writing each AddOn in turn,
 * vehicleSize first. AddOnsCreator must read them in that same order, since a Parcel carries no
 * field names.
 */
package com.ixlarix.android.sdk.quote.addon

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * The vehicle-size and general [AddOn]s; each is an empty [AddOn] by default.
 *
 * @see AddOn
 */
@JsonClass(generateAdapter = true)
data class AddOns(
    @Json(name = "vehicle_size") val vehicleSize: AddOn = AddOn(),
    @Json(name = "general") val general: AddOn = AddOn()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        vehicleSize.writeToParcel(out, flags)
        general.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddOns> = AddOnsCreator()
    }
}
