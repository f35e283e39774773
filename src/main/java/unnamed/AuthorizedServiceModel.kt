package unnamed

/**
 * A service the account has authorized, such as the expense provider ("expensify").
 */
data class AuthorizedServiceModel(
    val id: String,
    val provider: String,
    val isActive: Boolean,
    val expirationDate: String
)
