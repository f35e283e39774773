/*
 * Appends text, inserting one space only when both sides are non-blank.
 */
package com.ixlarix.android.sdk.internal

@Suppress("NOTHING_TO_INLINE")
internal inline fun StringBuilder.appendWithSpace(item: String): StringBuilder = apply {
    if (!isBlank() && !item.isBlank()) {
        append(" ")
    }
    append(item)
}
