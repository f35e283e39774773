/*
 * A closed set of authentication states in which only Success carries data: the integration type,
 * token and token expiry, all as strings.
 */
package unnamed

sealed class AuthResult {
    object Idle : AuthResult()
    data class Success(
        val integrationType: String,
        val token: String,
        val tokenExpiration: String
    ) : AuthResult()

    object Loading : AuthResult()
    object Cancelled : AuthResult()
    object Failure : AuthResult()
    object Expired : AuthResult()
    object Unknown : AuthResult()
}
