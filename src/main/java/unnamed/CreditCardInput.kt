package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A card as it was typed, before it is tokenized: the business profile form takes it back from
 * the add-card screen and sends it with the profile.
 */
@Parcelize
data class CreditCardInput(
    val cardNumber: String,
    val cvv: String,
    val expirationDate: String,
    val postalCode: String
) : Parcelable {

    val lastFour: String get() = cardNumber.takeLast(4)

    /** The brand, by the number's leading digits. */
    val cardType: String
        get() = when {
            cardNumber.startsWith("4") -> "Visa"
            cardNumber.matches(Regex("5[1-5].*|2[2-7].*")) -> "MasterCard"
            cardNumber.matches(Regex("3[47].*")) -> "American Express"
            cardNumber.matches(Regex("6(011|5).*")) -> "Discover"
            else -> "Card"
        }
}
