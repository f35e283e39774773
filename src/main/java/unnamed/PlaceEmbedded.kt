/*
 * Immutable record of a place: identifiers, names, a coordinate list, optional address parts and
 * timezone, and a mustResolve flag.
 */
package unnamed

data class PlaceEmbedded(
        val id: String,
        val resultType: String,
        val fullName: String,
        val shortName: String,
        val coordinates: List<Float>,
        val slug: String?,
        val address: String?,
        val city: String?,
        val state: String?,
        val postalCode: String?,
        val country: String?,
        val timezone: String?,
        val mustResolve: Boolean
)
