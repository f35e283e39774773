/*
 * Immutable record of one authorized service for a user, holding its tokens, provider and active
 * flag; expirationDate is kept as an unparsed String.
 */
package unnamed

data class AuthorizedServiceEntity(val id: String,
                                   val userId: Long,
                                   val accessToken: String,
                                   val provider: String,
                                   val isActive: Boolean,
                                   val expirationDate: String,
                                   val refreshToken: String) {
    companion object {}
}
