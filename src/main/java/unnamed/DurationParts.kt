package unnamed

import java.util.concurrent.TimeUnit

/** Whole days in a duration of this many milliseconds. */
val Long.toDays: Int
    get() = TimeUnit.MILLISECONDS.toDays(this).toInt()

/** The hours left over after whole days, 0 to 23. */
val Long.toHours: Int
    get() = (TimeUnit.MILLISECONDS.toHours(this) % 24).toInt()

/** The minutes left over after whole hours, 0 to 59. */
val Long.toMinutes: Int
    get() = (TimeUnit.MILLISECONDS.toMinutes(this) % 60).toInt()
