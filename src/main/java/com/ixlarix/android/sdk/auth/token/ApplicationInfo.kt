package com.ixlarix.android.sdk.auth.token

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A missing uid key leaves uid at its constructor default. A null value throws.
 */
@JsonClass(generateAdapter = true)
// Moshi model of the application info json.
@Parcelize
data class ApplicationInfo(
        @Json(name = "uid") val uid: String = ""
    ) : Parcelable
