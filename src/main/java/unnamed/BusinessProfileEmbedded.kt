/*
 * Holds a business profile's numeric id and email address as value data.
 */
package unnamed

data class BusinessProfileEmbedded(
    val id: Long,
    val email: String
)
