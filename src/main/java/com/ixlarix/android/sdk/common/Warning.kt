package com.ixlarix.android.sdk.common

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * Represents an informational warning message and its code.
 *
 * @param message describing the warning
 * @param code associated with the warning
 */
@Parcelize
@JsonClass(generateAdapter = true)
public data class Warning(
    @Json(name = "message") val message: String,
    @Json(name = "code") val code: String
) : Parcelable
