/*
 * Builds a localized duration text from day, hour and minute counts using plural abbreviation
 * resources; formatDuration splits a Long with the toDays, toHours and toMinutes extensions and
 * passes the parts on.
 */
package unnamed

import android.content.Context
import com.lorvivik.R

internal fun Context.formatDurationParts(
    days: Int,
    hours: Int,
    mins: Int
): String {
    return with(StringBuilder()) {
        if (days > 0) {
            val daysNumber = resources.getQuantityString(
                R.plurals.abbr_numberOfDays,
                days,
                days
            )
            append(daysNumber)
        }
        if (hours > 0) {
            val hoursNumber = resources.getQuantityString(
                R.plurals.abbr_numberOfHours,
                hours,
                hours
            )
            // A space goes in only after an earlier part, so days=0, hours=2, mins=5 gives the
            // hours text, a space, then the minutes text.
            if (length > 0) append(" ")
            append(hoursNumber)
        }
        if (mins > 0) {
            val minutesNumber = resources.getQuantityString(
                R.plurals.abbr_numberOfMinutes,
                mins,
                mins
            )
            if (length > 0) append(" ")
            append(minutesNumber)
        }
        // Counts of zero or below are skipped, so all zeros give the less-than-a-minute message
        // instead of an empty string.
        if (isEmpty()) {
            append(getString(R.string.msg_lessThanAMinute))
        }
        toString()
    }
}

internal fun Context.formatDuration(time: Long): String =
    formatDurationParts(time.toDays, time.toHours, time.toMinutes)
