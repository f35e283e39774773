/*
 * Splits a comma-joined id string into a list, and joins it back, for properties marked
 * StringIdsListQualifier.
 */
package com.ixlarix.android.sdk.internal.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object StringIdsListAdapter {
    @FromJson
    @StringIdsListQualifier
    fun fromJson(addOnIds: String?) : List<String>? {
        return addOnIds?.split(",")
    }

    @ToJson
    fun toJson(@StringIdsListQualifier addOnIds: List<String>?) : String? {
        // An empty list writes null, while reading "" gives [""], so the two directions differ on
        // empty input.
        return if (addOnIds.isNullOrEmpty()) null else addOnIds.joinToString(",")
    }
}
