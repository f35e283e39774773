package com.ixlarix.android.sdk.internal

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Converts Into JSON format suitable to send to the backend
 * Example input: 2022-11-29T17:03:04.258007Z
 * Example output: 2022-11-29T17:03:04
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun ZonedDateTime.formatDateTime(): String =
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").format(this)
