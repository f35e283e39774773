package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One shuttle service time of a pass or a location, as the shuttle lists show it: its title, its
 * hours, and how often it runs (every min to max minutes, or on demand).
 */
@Parcelize
data class ShuttleTime(
    val title: String,
    val startTime: String,
    val endTime: String,
    val isOnDemand: Boolean,
    val minFrequencyInMinutes: Int,
    val maxFrequencyInMinutes: Int?
) : Parcelable
