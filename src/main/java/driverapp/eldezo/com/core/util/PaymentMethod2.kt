/*
 * Enumerates five payment methods, from credit card to business profile.
 */
package driverapp.eldezo.com.core.util

enum class PaymentMethod2 {
    CREDIT_CARD, PAYPAL, GOOGLE_PAY, ENTERPRISE, BUSINESS_PROFILE
}
