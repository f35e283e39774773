/*
 * Pairs a searched place with its search term and a database id defaulting to 0.
 */
package unnamed

data class RecentSearchEntity(
    val dbId: Int = 0,
    val place: PlaceEmbedded,
    val searchTerm: String = ""
)
