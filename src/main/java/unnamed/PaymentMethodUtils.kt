/*
 * Builds Google Pay and PayPal payment models with the fixed ids "0" and "1", and answers type and
 * card-brand questions about a PaymentMethodModel. Brand checks compare creditCard.type with a
 * brand name, ignoring case, and give false when the card or its type is null.
 */
package unnamed

import driverapp.eldezo.com.core.util.PaymentMethod2

fun createGooglePay(isPreferred: Boolean = false) =
    PaymentMethodModel("0", isPreferred, PaymentMethod2.GOOGLE_PAY)

fun createPayPal(isPreferred: Boolean = false) =
    PaymentMethodModel("1", isPreferred, PaymentMethod2.PAYPAL)

/**
 * For example, a card type of "AMERICAN EXPRESS" matches, while a null creditCard gives false.
 */
fun PaymentMethodModel.isAmex() = this.creditCard?.type?.let(::isAmexType) ?: false

fun isAmexType(cardType: String) =
    cardType.equals("american express", ignoreCase = true)

fun PaymentMethodModel.isBusinessProfile() = type == PaymentMethod2.BUSINESS_PROFILE

fun PaymentMethodModel.isCreditCard() = type == PaymentMethod2.CREDIT_CARD

fun PaymentMethodModel.isDiscover() = this.creditCard?.type?.let(::isDiscoverType) ?: false

fun isDiscoverType(cardType: String) = cardType.equals("discover", ignoreCase = true)

fun PaymentMethodModel.isCreditOrBusiness() = isCreditCard() || isBusinessProfile()

fun PaymentMethodModel.isEnterprise() = type == PaymentMethod2.ENTERPRISE

fun PaymentMethodModel.isBusinessOrEnterprise() = isBusinessProfile() || isEnterprise()

fun PaymentMethodModel.isGooglePay() = PaymentMethod2.GOOGLE_PAY == type

fun PaymentMethodModel.isMastercard() = this.creditCard?.type?.let(::isMastercardType) ?: false

fun isMastercardType(cardType: String) = cardType.equals("mastercard", ignoreCase = true)

fun PaymentMethodModel.isPayPal() = PaymentMethod2.PAYPAL == type

/**
 * True for every type except Google Pay and PayPal, so credit card, business profile and
 * enterprise all count.
 */
fun PaymentMethodModel.isCardPayment() = !isGooglePay() && !isPayPal()

fun PaymentMethodModel.isVisa() = this.creditCard?.type?.let(::isVisaType) ?: false

fun isVisaType(cardType: String) = cardType.equals("visa", ignoreCase = true)
