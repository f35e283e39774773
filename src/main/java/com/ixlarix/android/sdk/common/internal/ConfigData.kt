/*
 * Holds the integration tokens read from JSON and passes them between components as a Parcelable.
 * writeToParcel writes the token count and then each token, and CREATOR reads the count and then
 * that many tokens, so both sides must keep this order.
 */
package com.ixlarix.android.sdk.common.internal

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.common.integration.IntegrationToken
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class ConfigData(
    @Json(name = "tokens") val tokens: List<IntegrationToken> = emptyList()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many tokens to read back; an empty
        // list writes only 0.
        parcel.writeInt(tokens.size)
        tokens.forEach { token ->
            token.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfigData> {
            override fun createFromParcel(parcel: Parcel): ConfigData {
                val size = parcel.readInt()
                val tokens = ArrayList<IntegrationToken>(size)
                repeat(size) {
                    tokens.add(IntegrationToken.CREATOR.createFromParcel(parcel))
                }
                return ConfigData(tokens)
            }

            override fun newArray(size: Int): Array<ConfigData?> = arrayOfNulls(size)
        }
    }
}
