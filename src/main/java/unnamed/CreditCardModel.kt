/*
 * Holds the display details of a saved card, passable between Android components as a Parcelable.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CreditCardModel(
    val lastFour: String,
    val type: String,
    val expirationMonth: Int,
    val expirationYear: Int,
    val postalCode: String,
    val label: String
) : Parcelable
