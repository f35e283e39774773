package unnamed

/**
 * Immutable record of a recommended location; only imageUrl may be null, and id defaults to 0.
 */
data class RecommendedLocationEntity(
    val id: Int = 0,
    val locationId: String,
    val name: String,
    val address: String,
    val imageUrl: String?,
    val startTime: String,
    val endTime: String
)
