/*
 * Converts display-status strings to DisplayStatus and back for properties marked with
 * DisplayStatusQualifier. Moshi picks up both methods once the object is registered.
 */
package com.ixlarix.android.sdk.internal.adapters

import com.ixlarix.android.sdk.validation.DisplayStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object DisplayStatusAdapter {
    @FromJson
    @DisplayStatusQualifier
    fun fromJson(status: String?) : DisplayStatus {
        // Null or unrecognised text, such as "Required", falls back to HIDDEN, so an unknown
        // status hides the field.
        return when (status) {
            "required" -> DisplayStatus.REQUIRED
            "optional" -> DisplayStatus.OPTIONAL
            "hidden" -> DisplayStatus.HIDDEN
            else -> DisplayStatus.HIDDEN
        }
    }

    @ToJson
    fun toJson(@DisplayStatusQualifier displayStatus: DisplayStatus) : String {
        return when (displayStatus) {
            DisplayStatus.REQUIRED -> "required"
            DisplayStatus.OPTIONAL -> "optional"
            DisplayStatus.HIDDEN -> "hidden"
        }
    }
}
