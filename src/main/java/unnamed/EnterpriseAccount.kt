package unnamed

/**
 * The enterprise account a payment method is billed to, as the payment_methods table keeps it.
 */
data class EnterpriseAccount(
    val id: Long,
    val name: String
)
