package com.ixlarix.android.sdk.account

import android.os.Parcelable
import com.ixlarix.android.sdk.common.Warning
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Moshi generates GateAuthorizationJsonAdapter from this class. A missing warnings key gives the
 * empty-list default, while an explicit null is rejected.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class GateAuthorization(
    /** Whether the action was authorized. */
    @param:Json(name = "action_authorized") val actionAuthorized: Boolean,

    /** The transaction type. */
    @param:Json(name = "transaction_type") val transactionType: String,

    /** Defaults to an empty list. */
    @param:Json(name = "warnings") val warnings: List<Warning> = emptyList()
) : Parcelable
