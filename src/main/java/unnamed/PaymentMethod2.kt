/*
 * Describes a payment method. It is available only when it is enabled and not hidden.
 */
package unnamed

import io.reactivex.Observable

interface PaymentMethod2 {
    fun getPaymentType(): String?
    fun setPaymentType(value: String?)
    fun isEnabled(): Boolean
    fun isRestricted(): Boolean
    fun observePaymentType(): Observable<String?>
    fun isHidden(): Boolean

    fun isAvailable(): Boolean {
        return isEnabled() && !isHidden()
    }

    /**
     * The type check is case-sensitive, and a null type matches neither wallet.
     */
    fun isAndroidPay(): Boolean {
        return "ANDROID_PAY".equals(getPaymentType())
    }

    fun isPayPal(): Boolean {
        return "PAYPAL".equals(getPaymentType())
    }
}
