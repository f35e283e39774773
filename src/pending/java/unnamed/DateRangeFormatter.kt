/*
 * Builds short time labels, adding a day prefix that is either the tomorrow label or a month-day
 * date.
 */
package unnamed

import java.time.ZonedDateTime

class DateRangeFormatter(private val tomorrow: String) {

  fun formatRange(startDateTime: ZonedDateTime,
                  endDateTime: ZonedDateTime): String {
    // For an end on the same day as the start, only the end time is returned.
    var result = endDateTime.formatTime()
    if (!endDateTime.isSameDay(startDateTime)) {
      // With a start today and an end tomorrow, the result is the tomorrow label, a space and the
      // end time; later days get the month-day, a comma and the time.
      result = if (endDateTime.isTomorrow) {
        "$tomorrow $result"
      } else {
        "${endDateTime.formatMonthDay()}, $result"
      }
    }
    return result
  }

  fun formatStart(startDateTime: ZonedDateTime): String {
    var result = startDateTime.formatTime()
    // Starts today or yesterday get only the time, with no day prefix.
    if (!startDateTime.isToday && !startDateTime.isYesterday) {
      result = if (startDateTime.isTomorrow) {
        "$tomorrow $result"
      } else {
        "${startDateTime.formatMonthDay()}, $result"
      }
    }
    return result
  }
}
