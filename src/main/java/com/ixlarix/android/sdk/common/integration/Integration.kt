/*
 * Pairs an integration type string with its ConfigData, read from the JSON keys integration_type
 * and config_data through a Moshi-generated adapter, and passed between Android components as a
 * Parcelable. The parcel holds the type string first, then whatever ConfigData writes, and CREATOR
 * reads them back in that order.
 */
package com.ixlarix.android.sdk.common.integration

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.common.internal.ConfigData
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Integration details kept with their configuration data. This class provides methods to
 * retrieve the [Integration.integrationType] and [Integration.getTokens]
 */
@JsonClass(generateAdapter = true)
data class Integration(
    @Json(name = "integration_type")
    val integrationType: String,

    @Json(name = "config_data")
    internal val configData: ConfigData
) : Parcelable {

    /**
     * Exposes the tokens held inside configData, which stays internal to the module.
     */
    fun getTokens() = configData.tokens

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(integrationType)
        configData.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Integration> {
            // Reads in the same order as writeToParcel; any change to one side must be mirrored
            // here.
            override fun createFromParcel(parcel: Parcel): Integration = Integration(
                parcel.readString()!!,
                ConfigData.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int): Array<Integration?> = arrayOfNulls(size)
        }
    }
}
