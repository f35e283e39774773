package com.ixlarix.android.sdk.common

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * Represents if cancellation can be performed and informational text associated
 * with that [code].
 *
 * @param isCancellableNow true if cancellation can be performed now; false if not
 * @param code associated with [message]
 * @param message informational text
 */
@Parcelize
@JsonClass(generateAdapter = true)
public data class CancellableStatus(
    @Json(name = "cancellable_now") val isCancellableNow: Boolean,
    @Json(name = "code") val code: String,
    @Json(name = "message") val message: String
) : Parcelable
