package com.ixlarix.android.sdk.ticket

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Holds ticket add ons details.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class TicketAddOnOption(
    /**
     * Id of an add on option
     */
    @Json(name = "id") val id: String,

    /**
     * Name of an add on option
     */
    @Json(name = "name") val name: String = "",

    /**
     * Items of an add on option
     */
    @Json(name = "items") val items: List<String> = emptyList(),
): Parcelable
