/*
 * Builds display text and drawable resources for payment methods. Google Pay and PayPal get fixed
 * strings and icons, and enterprise accounts use the account name. Cards get a brand abbreviation
 * plus the last four digits. The PaymentMethodModel extensions check wallet and enterprise types
 * before card brands. The subtitle and description helpers reuse getPaymentMethodTitle, which
 * calls formatCardLabel.
 */
package unnamed

import android.content.Context

import com.lorvivik.R

object CardDisplayUtils {

    @JvmStatic
    fun formatCardLabel(context: Context, cardType: String, lastFour: String): String {
        // Discover is checked before Mastercard and Amex; an unrecognised type keeps its raw text,
        // e.g. ("Visa", "1234") gives "Visa 1234".
        return when {
            isDiscoverType(cardType) -> context.getString(R.string.title_discover_abbreviation) + " " + lastFour
            isMastercardType(cardType) -> context.getString(R.string.title_mastercard_abbreviation) + " " + lastFour
            isAmexType(cardType) -> context.getString(R.string.title_americanExpress_abbreviation) + " " + lastFour
            else -> cardType + " " + lastFour
        }
    }

    @JvmStatic
    fun PaymentMethodModel.getPaymentMethodTitle(context: Context): String {
        return if (this.isGooglePay()) {
            context.getString(R.string.title_googlePay)
        } else if (this.isPayPal()) {
            context.getString(R.string.title_payPal)
        } else if (this.isEnterprise()) {
            // An enterprise method without an account yields an empty title rather than throwing.
            enterpriseAccount?.name.orEmpty()
        } else {
            // Missing card data becomes empty strings instead of throwing, unlike the subtitle and
            // description helpers.
            val cardType = this.creditCard?.type.orEmpty()
            val last4 = this.creditCard?.lastFour.orEmpty()
            formatCardLabel(context, cardType, last4)
        }
    }

    @JvmStatic
    fun getCardIconRes(cardType: String): Int {
        // Unrecognised card types fall back to the Visa icon.
        return when {
            isVisaType(cardType) -> R.drawable.ic_card_visa_small
            isMastercardType(cardType) -> R.drawable.ic_card_mastercard_small
            isDiscoverType(cardType) -> R.drawable.ic_card_discover_small
            isAmexType(cardType) -> R.drawable.ic_card_amex_small
            else -> R.drawable.ic_card_visa_small
        }
    }

    @JvmStatic
    fun PaymentMethodModel.getPaymentSubtitle(context: Context): String {
        return when {
            // Wallet and enterprise methods get no subtitle. A card shows its title here only when
            // it has a non-blank label, because the description then shows that label instead.
            this.isGooglePay() || this.isPayPal() || this.isEnterprise() -> ""
            this.isBusinessProfile() -> getPaymentMethodTitle(context)
            this.isCreditCard() -> {
                // A method that reports itself as a credit card but has no card object throws
                // IllegalArgumentException.
                val creditCard = this.creditCard ?: throw IllegalArgumentException("Required value was null.")
                if (creditCard.label.isBlank())
                    ""
                else
                    getPaymentMethodTitle(context)
            }
            else -> ""
        }
    }

    @JvmStatic
    fun PaymentMethodModel.getPaymentDescription(context: Context): String {
        return when {
            this.isGooglePay() -> context.getString(R.string.title_googlePay)
            this.isPayPal() -> context.getString(R.string.title_payPal)
            this.isEnterprise() -> {
                (enterpriseAccount ?: throw IllegalArgumentException("Required value was null.")).name
            }
            // Business profile is checked after enterprise, so a method matching both is described
            // by its account name.
            this.isBusinessProfile() -> context.getString(R.string.title_businessProfile)
            this.isCreditCard() -> {
                val creditCard = this.creditCard ?: throw IllegalArgumentException("Required value was null.")
                if (creditCard.label.isBlank()) {
                    getPaymentMethodTitle(context)
                } else {
                    creditCard.label
                }
            }
            else -> ""
        }
    }

    @JvmStatic
    fun PaymentMethodModel.getPaymentIconRes(): Int {
        return when {
            this.isGooglePay() -> R.drawable.ic_card_google_pay
            this.isPayPal() -> R.drawable.ic_paypal_button_small
            // Business profiles and enterprise accounts share one icon; card brands are checked
            // only after these, and unknown brands get the Visa icon.
            this.isBusinessProfile() || this.isEnterprise() -> R.drawable.ic_business_profile_small
            this.isVisa() -> R.drawable.ic_card_visa_small
            this.isMastercard() -> R.drawable.ic_card_mastercard_small
            this.isDiscover() -> R.drawable.ic_card_discover_small
            this.isAmex() -> R.drawable.ic_card_amex_small
            else -> R.drawable.ic_card_visa_small
        }
    }
}
