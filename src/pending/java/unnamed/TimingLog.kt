/*
 * Formats and logs timing entries. logTiming writes one fine-level line of the context name, the
 * label padded to 22 columns, and the timing name. formatDuration treats its input as nanoseconds
 * and returns a rounded six-column string in µs, ms or s.
 */
@file:JvmName("TimingLog")

package unnamed

fun logTiming(timing: Timing, context: TimingContext, label: String) {
    writeLogLine(timing, context, label)
}

// Rounds to the nearest unit and right-aligns the result in six columns
fun formatDuration(duration: Long): String {
    // Each cut-off sits half a unit below the next one, so rounding never gives 1000 of the
    // smaller unit. Example: 999_499 gives 999 µs, while 999_500 gives (999_500 + 500_000) /
    // 1_000_000 = 1 ms. Negative values subtract half a unit, so -1_500 gives -2 µs. The seconds
    // text has a trailing space so it is as wide as ms and µs.
    val countStr = when {
        duration <= -999_500_000L ->
            "${(duration - 500_000_000L) / 1_000_000_000L} s "
        duration <= -999_500L ->
            "${(duration - 500_000L) / 1_000_000L} ms"
        duration <= 0L ->
            "${(duration - 500L) / 1_000L} µs"
        duration < 999_500L ->
            "${(duration + 500L) / 1_000L} µs"
        duration < 999_500_000L ->
            "${(duration + 500_000L) / 1_000_000L} ms"
        else ->
            "${(duration + 500_000_000L) / 1_000_000_000L} s "
    }
    return String.format("%6s", countStr)
}

private fun writeLogLine(timing: Timing, context: TimingContext, label: String) {
    val logger = TimingLogSource.logger
    val prefix = context.name
    // Longer labels are not cut, only shorter ones are padded.
    val labelStr = String.format("%-22s", label)
    logger.fine("$prefix $labelStr: ${timing.name}")
}
