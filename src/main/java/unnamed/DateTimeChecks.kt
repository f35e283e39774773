package unnamed

import java.time.LocalDate
import java.time.ZonedDateTime

// Calendar checks of a date-time against now, in the date-time's own zone.

fun ZonedDateTime.isPast(): Boolean = isBefore(ZonedDateTime.now(zone))

fun ZonedDateTime.isToday(): Boolean = toLocalDate() == LocalDate.now(zone)

fun ZonedDateTime.isTomorrow(): Boolean = toLocalDate() == LocalDate.now(zone).plusDays(1)

/** True when [end] is not after this start. */
fun ZonedDateTime.isEndNotAfterStart(end: ZonedDateTime): Boolean = !end.isAfter(this)

/** True when [other] falls on the same calendar day, in this date-time's zone. */
fun ZonedDateTime.isSameDay(other: ZonedDateTime): Boolean = toLocalDate() == other.withZoneSameInstant(zone).toLocalDate()
