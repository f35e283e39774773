/*
 * Immutable holder for a card's last digits, type, expiry and label.
 */
package unnamed

data class CreditCardEmbedded(
        val lastFour: String,
        val type: String,
        val expirationMonth: Int,
        val expirationYear: Int,
        val postalCode: String,
        val label: String
)
