/*
 * True when a date-time lies after now, read in its own zone.
 */
package unnamed

import java.time.ZonedDateTime

object DateTimeUtils {

    fun isInFuture(time: ZonedDateTime): Boolean = time.isAfter(ZonedDateTime.now(time.zone))
}
