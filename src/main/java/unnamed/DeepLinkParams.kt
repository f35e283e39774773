/*
 * Read typed query parameters from a deep link Uri and derive a start and end time window from it.
 * Nullable parsers return null on a missing or malformed value, and each require variant turns
 * that null into MissingDeepLinkParamException.
 */
package unnamed

import android.net.Uri
import com.eldezo.driverApp.core.deeplink.MissingDeepLinkParamException
import java.time.ZonedDateTime

/** Utility functions for parsing deep link parameters. */

fun Uri.requireStringParam(key: String): String =
    getQueryParameter(key) ?: throw MissingDeepLinkParamException(key)

fun Uri.parseLongParam(key: String): Long? =
    try {
        getQueryParameter(key)?.toLong()
    } catch (ex: NumberFormatException) {
        null
    }

/**
 * A present but non-numeric value also throws MissingDeepLinkParamException, because
 * parseLongParam maps it to null.
 */
fun Uri.requireLongParam(key: String): Long =
    parseLongParam(key) ?: throw MissingDeepLinkParamException(key)

fun Uri.parseDoubleParam(key: String): Double? =
    try {
        getQueryParameter(key)?.toDouble()
    } catch (ex: NumberFormatException) {
        null
    }

fun Uri.requireDoubleParam(key: String): Double =
    parseDoubleParam(key) ?: throw MissingDeepLinkParamException(key)

fun Uri.getStringParam(key: String): String? = getQueryParameter(key)

val Uri.startTime: ZonedDateTime
    get() = getStringParam("start_time")?.let {
        ZonedDateTime.parse(it)
    } ?: roundedStartTime()

val Uri.endTime: ZonedDateTime
    get() {
        // Reading startTime here parses start_time again, or computes the rounded default, on
        // every endTime access.
        val defaultStart = startTime
        val parsedEndTime = getStringParam("end_time")?.let {
            ZonedDateTime.parse(it)
        } ?: roundedEndTime()

        // If end_time is not after the start_time, fall back to the start_time
        return if (parsedEndTime.isAfter(defaultStart)) {
            parsedEndTime
        } else {
            defaultStart
        }
    }
