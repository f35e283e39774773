package unnamed

import java.time.ZonedDateTime

fun ZonedDateTime.isPast(): Boolean = isBefore(ZonedDateTime.now(zone))

fun ZonedDateTime.isToday(): Boolean = toLocalDate() == ZonedDateTime.now(zone).toLocalDate()

fun ZonedDateTime.isTomorrow(): Boolean = toLocalDate() == ZonedDateTime.now(zone).toLocalDate().plusDays(1)

/**
 * True when the end is at or before this start, i.e. the range is empty or reversed.
 */
fun ZonedDateTime.isEndNotAfterStart(end: ZonedDateTime): Boolean = !end.isAfter(this)
