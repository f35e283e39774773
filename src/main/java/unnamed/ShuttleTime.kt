package unnamed

/**
 * One shuttle service time of a pass or a location, as the shuttle lists show it: its title, its
 * hours, and how often it runs (every min to max minutes, or on demand).
 */
data class ShuttleTime(
    val title: String,
    val startTime: String,
    val endTime: String,
    val isOnDemand: Boolean,
    val minFrequencyInMinutes: Int,
    val maxFrequencyInMinutes: Int?
)
