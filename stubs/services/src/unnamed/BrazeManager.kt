package unnamed

/**
 * Stand-in for the marketing SDK's user identification (that service is not rebuilt here): it keeps
 * the id of the user the app identified after signing in.
 */
class BrazeManager {
    var identifiedUserId: String? = null
        private set

    fun identifyUser(account: UserAccount) {
        identifiedUserId = account.id.toString()
    }
}
