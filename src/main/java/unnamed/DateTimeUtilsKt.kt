/*
 * Extension and top-level helpers for java.time values: they turn durations into whole days, hours
 * or minutes, round the current time to a half-hour slot, format dates with fixed patterns, and
 * pick a display label for a date. Each formatting call builds its own formatter from a pattern,
 * so month, weekday and AM/PM text follow the default locale. The clamping helpers at the end rely
 * on the rounding helpers and on isPast, isToday, isTomorrow and isEndNotAfterStart.
 */
package unnamed

import java.time.Duration
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

/**
 * Returns only the minutes left after whole hours, not the total: 90 minutes gives 30, and -90
 * minutes gives -30.
 */
fun ZonedDateTime.minutesBetween(end: ZonedDateTime): Int {
    return millisToMinutes(Duration.between(this, end).toMillis())
}

/**
 * Total whole hours, truncated toward zero, unlike minutesBetween, which drops the whole hours.
 */
fun ZonedDateTime.hoursBetween(end: ZonedDateTime): Int {
    return Duration.between(this, end).toHours().toInt()
}

fun ZonedDateTime.daysBetween(end: ZonedDateTime): Int {
    return millisToDays(Duration.between(this, end).toMillis())
}

fun millisToDays(millisUntilFinished: Long): Int {
    return TimeUnit.MILLISECONDS.toDays(millisUntilFinished).toInt()
}

/**
 * Hours left after whole days: 26 hours gives 2.
 */
fun millisToHours(millisUntilFinished: Long): Int {
    return (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 24).toInt()
}

fun millisToMinutes(millisUntilFinished: Long): Int {
    return (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60).toInt()
}

/**
 * Minutes 1 to 29 snap back to the hour, while minute 0 and minutes 30 to 59 go to half past, so
 * 14:00 becomes 14:30 and 14:45 becomes 14:30. Seconds and nanoseconds are kept.
 */
fun roundedStartTime(): ZonedDateTime {
    val now = ZonedDateTime.now()
    return if (now.minute in 1..29) {
        now.withMinute(0)
    } else {
        now.withMinute(30)
    }
}

/**
 * Same minute rule as roundedStartTime, applied three hours ahead: at 14:10 the result is 17:00,
 * and at 14:40 it is 17:30.
 */
fun roundedEndTime(): ZonedDateTime {
    val now = ZonedDateTime.now()
    val plusThreeHours = ZonedDateTime.now().plusHours(3)
    return if (now.minute in 1..29) {
        plusThreeHours.withMinute(0)
    } else {
        plusThreeHours.withMinute(30)
    }
}

fun ZonedDateTime.toEpochMillis(): Long {
    return this.toInstant().toEpochMilli()
}

fun ZonedDateTime.formatMonthDayTime(militaryTime: Boolean = false): String {
    val pattern = if (militaryTime) {
        "MMM d, HH:mm"
    } else {
        "MMM d, h:mma"
    }
    val formatter =
        DateTimeFormatter.ofPattern(pattern)
    return formatter.format(this)
}

fun LocalTime.formatLocalTime(militaryTime: Boolean = false): String {
    val pattern = if (militaryTime) {
        "HH:mm"
    } else {
        "h:mma"
    }
    val formatter = DateTimeFormatter.ofPattern(pattern)
    return formatter.format(this)
}

fun ZonedDateTime.formatTime(militaryTime: Boolean = false): String {
    val pattern = if (militaryTime) {
        "HH:mm"
    } else {
        "h:mma"
    }
    val formatter = DateTimeFormatter.ofPattern(pattern)
    return formatter.format(this)
}

fun ZonedDateTime.formatWeekday(abbrev: Boolean = true): String {
    val pattern = if (abbrev) {
        "EEE"
    } else {
        "EEEE"
    }
    val formatter = DateTimeFormatter.ofPattern(pattern)
    return formatter.format(this)
}

/**
 * With combine set, the hour is two-digit 24-hour, such as 15; otherwise it takes a form like 3PM.
 */
fun ZonedDateTime.formatHour(combine: Boolean = false): String {
    val pattern = if (combine) {
        "HH"
    } else {
        "ha"
    }
    val formatter = DateTimeFormatter.ofPattern(pattern)
    return formatter.format(this)
}

fun ZonedDateTime.formatDayDateTime(militaryTime: Boolean = false): String {
    val pattern = if (militaryTime) {
        "EEE MMM d, HH:mm"
    } else {
        "EEE MMM d, h:mma"
    }
    val formatter = DateTimeFormatter.ofPattern(pattern)
    return formatter.format(this)
}

fun ZonedDateTime.formatMonthDay(): String {
    val pattern = "MMM d"
    val formatter = DateTimeFormatter.ofPattern(pattern)
    return formatter.format(this)
}

fun ZonedDateTime.formatIsoDateTime(): String {
    val pattern = "yyyy-MM-dd'T'HH:mm:ss"
    val formatter = DateTimeFormatter.ofPattern(pattern)
    return formatter.format(this)
}

/**
 * XXX writes the offset as +02:00, or Z for a zero offset, whereas formatIsoDateTime writes
 * neither an offset nor a fraction.
 */
fun ZonedDateTime.formatIsoWithMillis(): String {
    val pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    val formatter = DateTimeFormatter.ofPattern(pattern)
    return formatter.format(this)
}

fun getSystemTimeZoneId(): String {
    return ZoneId.systemDefault().id.toString()
}

/**
 * The window ends six days from now at 23:59, with seconds kept from now. The date must also not
 * count as past by isPast.
 */
fun ZonedDateTime.isWithinNextWeek(): Boolean {
    val endOfWeek = ZonedDateTime.now().plusDays(6)
        .withHour(23)
        .withMinute(59)
    return !isPast() && isBefore(
        endOfWeek
    )
}

fun ZonedDateTime.resolveLabel(
    todayText: String?,
    tomorrowText: String?
): String? {
    // Checked in order, so today wins over tomorrow. A null text skips its case, and dates beyond
    // the week window fall through to month and day.
    return when {
        todayText != null && isToday() -> todayText
        tomorrowText != null && isTomorrow() -> tomorrowText
        isWithinNextWeek() -> formatWeekday(abbrev = true)
        else -> formatMonthDay()
    }
}

fun ZonedDateTime.isBeforeFromNow(
    day: Long = 0L,
    hour: Long = 0L,
    minute: Long = 0L
): Boolean {
    return isBefore(ZonedDateTime.now().plusDays(day).plusHours(hour).plusMinutes(minute))
}

/**
 * When isEndNotAfterStart reports true for this pair, the end is replaced by start plus three
 * hours; otherwise the given end is kept.
 */
fun ensureEndAfterStart(startDateTime: ZonedDateTime, endDateTime: ZonedDateTime): ZonedDateTime {
    if (!startDateTime.isEndNotAfterStart(endDateTime)) {
        return endDateTime
    }
    return startDateTime.plusHours(3)
}

fun ensureNotBeforeNow(startDateTime: ZonedDateTime): ZonedDateTime {
    // Compares with the rounded current slot, which can lie up to 30 minutes ahead of or behind
    // now. At 14:10, a start of 13:50 becomes 14:00.
    return if (startDateTime.isBefore(roundedStartTime())) {
        roundedStartTime()
    } else {
        startDateTime
    }
}
